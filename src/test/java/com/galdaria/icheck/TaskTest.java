/*
 * Drives the task screens end to end against the server the tests post to. Each test signs a
 * member in, looks up a task from task/index, and goes through the shop choice with a simulated
 * GPS fix. It then opens one job screen, fills it in and checks what the server recorded for that
 * job. The static helpers chain in order: task feeds shopTaskIntent, shopTask starts that intent,
 * and openJob and done read the JobMode extra it carries. A helper called without its predecessor
 * therefore finds no extras to work from.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.activity.MainActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.activity.task.GoWorkRecordSample_Activity;
import com.galdaria.icheck.activity.task.GoWorkRecord_Activity;
import com.galdaria.icheck.activity.task.ImageBrows_Activity;
import com.galdaria.icheck.activity.task.NumberReportActivity;
import com.galdaria.icheck.activity.task.PeopleFollow_Activity;
import com.galdaria.icheck.activity.task.PeopleUpdate_Activity;
import com.galdaria.icheck.activity.task.ShopSelect_Activity;
import com.galdaria.icheck.activity.task.ShopTask_Activity;
import com.galdaria.icheck.activity.task.Take_PictureActivity;
import com.galdaria.icheck.activity.task.TextRecord_Activity;
import com.galdaria.icheck.activity.task.Track_Perform_Activity;
import com.galdaria.icheck.activity.task.WorkRecord_Activity;
import com.galdaria.icheck.db.TaskDao;
import com.galdaria.icheck.fragment.TaskFragment;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.PictureMode;
import com.galdaria.icheck.mode.StoreMode2;
import com.galdaria.icheck.mode.Task;
import com.galdaria.icheck.mode.TaskMode;
import com.galdaria.icheck.view.EditPictureView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The task tab: the tree, the shop choice and each kind of shop job, against the backend stand-in.
 */
public class TaskTest extends AppTest {

	/** 家乐福中关村店, and a point about 1.6 km from it. */
	static final double[] STORE = { 39.9836, 116.3164 }, FAR = { 39.9980, 116.3164 };

	/**
	 * Runs before every test, so each test starts with a fresh session key from signIn, later read
	 * back through key(). Both location permissions are granted on the application shadow, which
	 * is what Robolectric consults for permission checks.
	 */
	@Before
	public void signInAndAllowLocation() throws IOException {
		signIn("13800000001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** Feeds the location stand-in a GPS fix. */
	static void fix(double[] at) {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// Enables the GPS provider before the fix is sent, so a screen that checks the provider's
		// state finds it on.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(at[0]);
		location.setLongitude(at[1]);
		// Stamps the fix with the current time; with time zero it would look very old to any code
		// that compares Location.getTime with now.
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
	}

	/** The task of that tem_id, as task/index gives it. */
	static Task task(String temId) throws IOException {
		// Each call posts a fresh task/index with the current session key, so the task comes from
		// the server and not from any copy the app stored.
		TaskMode mode = new Gson().fromJson(post("act=task&op=index", "key", key()), TaskMode.class);
		// Searches only the top level and one level of child; a tem_id nested deeper fails the
		// lookup.
		for (Task task : mode.datas.values()) {
			if (task.tem_id.equals(temId)) {
				return task;
			}
			if (task.child != null && task.child.containsKey(temId)) {
				return task.child.get(temId);
			}
		}
		// An unknown tem_id fails the test with the id as its message instead of returning null.
		throw new AssertionError(temId);
	}

	/** Opens the task's shop choice, picks the member's store and gives the intent of the ShopTask_Activity it opens. */
	static Intent shopTaskIntent(String temId, double[] at) throws IOException {
		// The Task goes in under the "task" extra, the same key the tree's leaf button was seen to
		// use in treeLoadsExpandsCollapsesAndIsStored.
		ShopSelect_Activity select = start(ShopSelect_Activity.class, new Intent().putExtra("task", task(temId)));
		// The fix is simulated after the activity has started, so the running screen receives it
		// as an update.
		fix(at);
		ListView stores = (ListView) select.findViewById(R.id.list);
		// The signed-in member has exactly one store, so waiting for a count of 1 also waits out
		// the asynchronous store request.
		waitFor(() -> stores.getAdapter().getCount() == 1);
		stores.performItemClick(null, 0, 0);
		// getNextStartedActivity removes the intent it returns, so the intent is stored in the
		// same expression that tests it; calling it twice would lose the intent. The one-element
		// array lets the lambda write it out.
		Intent[] opened = new Intent[1];
		waitFor(() -> (opened[0] = shadowOf(select).getNextStartedActivity()) != null);
		return opened[0];
	}

	/**
	 * Starts the job list on the intent that the shop choice built, so it carries the JobMode,
	 * gpsData and storename extras that the later assertions read.
	 */
	static ShopTask_Activity shopTask(String temId, double[] at) throws IOException {
		return start(ShopTask_Activity.class, shopTaskIntent(temId, at));
	}

	/** Taps the button of the job row and gives the screen it opens. */
	static <T extends Activity> T openJob(ShopTask_Activity shopTask, int row, Class<T> clazz) {
		ListView jobs = (ListView) shopTask.findViewById(R.id.list);
		// The row does not exist until the job list has loaded, so the poll waits for more than
		// row items.
		waitFor(() -> jobs.getAdapter().getCount() > row);
		// getView with a null convertView builds a fresh row from the adapter, so the button keeps
		// the adapter's listener even though the row is never attached to the ListView.
		jobs.getAdapter().getView(row, null, jobs).findViewById(R.id.button).performClick();
		// Reads the started intent right after the click, with no wait, so the button must start
		// the activity synchronously.
		Intent intent = shadowOf(shopTask).getNextStartedActivity();
		// Checks the target before starting it, so a wrong screen fails here rather than as a cast
		// error in the caller.
		assertEquals(clazz.getName(), intent.getComponent().getClassName());
		return start(clazz, intent);
	}

	/** What the backend holds for the job, or null while it isn't done. */
	static Map<String, String> done(ShopTask_Activity shopTask, String taskInid) {
		JobMode mode = (JobMode) shopTask.getIntent().getSerializableExtra("JobMode");
		// The key joins the visit's mti_id from the JobMode extra and the job's task_inid with a
		// colon. For example, mti_id 1 and job 201 give "1:201".
		return backend.done.get(mode.datas.mti_id + ":" + taskInid);
	}

	/** Answers the camera intent that the activity started with a picture at its EXTRA_OUTPUT. */
	static void takePhoto(Activity activity) throws IOException {
		// Takes the next started intent, so the camera intent must be the activity's oldest start
		// not yet read.
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Treats the Uri's path as a local file, which holds only for a file: Uri.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 64x48 bitmap compressed as JPEG still gives a decodable image, so the code
			// that loads the photo gets a bitmap.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result comes back with null data, as a camera returns when it has written to
		// EXTRA_OUTPUT, so the activity has to read the picture from the file.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * The counts trace as follows: 4 rows at first; tapping position 1 expands that node to 7, so
	 * it has three children; tapping it again brings the count back to 4.
	 */
	@Test
	public void treeLoadsExpandsCollapsesAndIsStored() {
		MainActivity main = start(MainActivity.class);
		TaskFragment fragment = (TaskFragment) main.getSupportFragmentManager().findFragmentByTag("taskFragment");
		waitFor(() -> fragment.getView() != null);
		PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.list);
		ListView list = pull.getRefreshableView();
		// between the pull header and footer: 张三 leads no one, so 门店巡检 and 人员跟进, no 审批
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Position 1 is the first task, because position 0 is the pull header.
		list.performItemClick(null, 1, 0);
		assertEquals(7, list.getAdapter().getCount());
		// A parent row hides its button with INVISIBLE, which keeps the row's layout, while a leaf
		// row shows its button.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.button).getVisibility());
		// Position 3 is the second child of the expanded node, and it is a leaf.
		View leaf = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, leaf.findViewById(R.id.button).getVisibility());
		leaf.findViewById(R.id.button).performClick();
		// The leaf button passes its Task straight to the shop choice under "task".
		Intent shopSelect = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopSelect_Activity.class.getName(), shopSelect.getComponent().getClassName());
		assertEquals("上班打卡", ((Task) shopSelect.getSerializableExtra("task")).tem_name);
		list.performItemClick(null, 1, 0);
		assertEquals(4, list.getAdapter().getCount());
		// Loading the tree also wrote it to the local database, where task "3" keeps its remind
		// and can_exe flags.
		Task stored = new TaskDao(main).get("3");
		assertEquals("1", stored.getRemind());
		assertEquals("1", stored.can_exe);
		// a pull shows the refreshing header and calls the fragment's listener
		pull.setRefreshing(false);
		fragment.onRefresh(pull);
		waitFor(() -> !pull.isRefreshing() && list.getAdapter().getCount() == 4);
		// a failed pull ends too, with the cleared list shown
		serverDown();
		pull.setRefreshing(false);
		fragment.onRefresh(pull);
		// The timeout toast marks the failure path; after it the header must be gone, or the list
		// would stay stuck in the refreshing state.
		waitForToast("请求超时稍后再试！");
		assertFalse(pull.isRefreshing());
		// ListView.getCount includes the header and footer, so 2 means the tasks were cleared and
		// only those two rows remain.
		assertEquals(2, list.getCount());
	}

	@Test
	public void shopChoiceMeasuresTheDistanceAndOpensTheJobs() throws IOException {
		ShopTask_Activity shopTask = shopTask("3", STORE);
		GPSData gps = (GPSData) shopTask.getIntent().getSerializableExtra("gpsData");
		assertTrue(gps.tem_use_gps);
		assertEquals("gps 定位成功", gps.reason);
		// A fix at the store's own point gives under 1 metre, and also not the -1 that marks an
		// unknown distance.
		assertTrue(gps.distance >= 0 && gps.distance < 1);
		assertEquals("家乐福中关村店", shopTask.getIntent().getStringExtra("storename"));
		assertEquals("上班打卡", ((TextView) shopTask.findViewById(R.id.title)).getText().toString());
		assertEquals(1, ((ListView) shopTask.findViewById(R.id.list)).getAdapter().getCount());
		// the back dialog's OK answers 1, which closes the shop choice too
		ShopSelect_Activity select = start(ShopSelect_Activity.class, new Intent().putExtra("task", task("3")));
		shadowOf(select).receiveResult(new Intent(context(), ShopTask_Activity.class), 1, null);
		assertTrue(select.isFinishing());
	}

	@Test
	public void aDoneJobIsDisabledAndAllDoneShowsTheTips() throws IOException {
		Intent intent = shopTaskIntent("3", STORE);
		// Built with a controller instead of start, so the test can later run pause, stop, restart
		// and resume on the same instance.
		ActivityController<ShopTask_Activity> controller = Robolectric.buildActivity(ShopTask_Activity.class, intent).setup();
		ListView jobs = (ListView) controller.get().findViewById(R.id.list);
		assertTrue(jobs.getAdapter().getView(0, null, jobs).findViewById(R.id.button).isEnabled());
		JobMode mode = (JobMode) intent.getSerializableExtra("JobMode");
		// Marks job 201 done directly on the server, without its job screen, using the mti_id that
		// the job list was given.
		post("act=task&op=recup", "key", key(), "mti_id", mode.datas.mti_id, "task_inid", "201", "task_type", "2");
		// Coming back to the foreground reloads the list, whose only job is now done.
		controller.pause().stop().restart().resume();
		waitFor(() -> jobs.getAdapter().getCount() == 1);
		// A done job's button is disabled, not hidden.
		assertFalse(jobs.getAdapter().getView(0, null, jobs).findViewById(R.id.button).isEnabled());
		// When every job is done, the list shows the tips text in a dialog. That dialog's OK sets
		// result 1 and finishes the activity.
		Dialog tips = ShadowDialog.getLatestDialog();
		assertTrue(tips.isShowing());
		assertEquals("任务已全部完成,退回任务首页", ((TextView) tips.findViewById(R.id.text)).getText().toString());
		tips.findViewById(R.id.ok).performClick();
		assertEquals(1, shadowOf(controller.get()).getResultCode());
		assertTrue(controller.get().isFinishing());
	}

	/**
	 * Task 5 has a fixed job (401) and two people jobs (501 and 502, rows 1 and 2). With 401 and
	 * only 501 done, the all-done dialog must stay closed, because 502 is still open.
	 */
	@Test
	public void dynamicTipsWaitForEveryPeopleJob() throws IOException {
		// Only the mti_id is kept from this first pass. The second pass through the shop choice
		// must land on the same mti_id, or the posted states would not show.
		String mtiId = ((JobMode) shopTaskIntent("5", STORE).getSerializableExtra("JobMode")).datas.mti_id;
		post("act=task&op=recup", "key", key(), "mti_id", mtiId, "task_inid", "401", "task_type", "5");
		post("act=task&op=recup", "key", key(), "mti_id", mtiId, "task_inid", "501", "task_type", "10");
		ShopTask_Activity shopTask = shopTask("5", STORE);
		ListView jobs = (ListView) shopTask.findViewById(R.id.list);
		waitFor(() -> jobs.getAdapter().getCount() == 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog is null when no dialog was ever made, so either case passes.
		assertFalse(dialog != null && dialog.isShowing());
	}

	@Test
	public void photosAreTakenAndUploaded() throws IOException {
		ShopTask_Activity shopTask = shopTask("2", STORE);
		// Row 0 of task 2 is the photo job 101.
		Track_Perform_Activity track = openJob(shopTask, 0, Track_Perform_Activity.class);
		TextView desc = (TextView) track.findViewById(R.id.desc);
		// The description arrives asynchronously, so waiting for it also makes sure the job has
		// loaded before OK is tapped.
		waitFor(() -> desc.getText().toString().equals("拍照说明：拍摄货架陈列全景"));
		track.findViewById(R.id.btn_ok).performClick();
		Take_PictureActivity take = start(Take_PictureActivity.class, shadowOf(track).getNextStartedActivity());
		GridView grid = (GridView) take.findViewById(R.id.grid);
		// Tapping the first grid cell starts the camera, which takePhoto then answers.
		grid.performItemClick(null, 0, 0);
		takePhoto(take);
		assertNotNull(((PictureMode) grid.getAdapter().getItem(0)).bitmap);
		// After one photo the grid holds two cells, with the taken picture at position 0.
		assertEquals(2, grid.getAdapter().getCount());
		take.findViewById(R.id.btn_ok).performClick();
		waitForToast("提交成功");
		// img1 must hold the name that the upload got, not the picture data itself.
		assertTrue(done(shopTask, "101").get("img1").startsWith("upload"));
		// The GPS status from the shop choice's fix is posted with the photos.
		assertEquals("gps 定位成功", done(shopTask, "101").get("dingwei_status"));
	}

	/** Opens the sample-photo job and waits for its sample photo. */
	static GoWorkRecordSample_Activity openSample(ShopTask_Activity shopTask) {
		GoWorkRecordSample_Activity sample = openJob(shopTask, 0, GoWorkRecordSample_Activity.class);
		ImageView phone = (ImageView) sample.findViewById(R.id.phone);
		// The sample photo is loaded over the network, so the poll waits until a drawable is set.
		waitFor(() -> phone.getDrawable() != null);
		return sample;
	}

	/** With a fix there, taps 打卡 and gives the check-in screen it opens. */
	static GoWorkRecord_Activity checkIn(GoWorkRecordSample_Activity sample, double[] at) {
		// The fix is sent before the tap, so the check-in screen starts with it.
		fix(at);
		sample.findViewById(R.id.btn_dk).performClick();
		return start(GoWorkRecord_Activity.class, shadowOf(sample).getNextStartedActivity());
	}

	@Test
	public void sampleCheckInNearTheStoreUploadsAtOnce() throws IOException {
		ShopTask_Activity shopTask = shopTask("3", STORE);
		GoWorkRecordSample_Activity sample = openSample(shopTask);
		sample.findViewById(R.id.phone).performClick();
		// Tapping the sample opens the full-size browser on the same file URL.
		Intent browse = shadowOf(sample).getNextStartedActivity();
		assertEquals(ImageBrows_Activity.class.getName(), browse.getComponent().getClassName());
		assertTrue(browse.getStringExtra("imageUrl").endsWith("/files/sample.png"));
		GoWorkRecord_Activity record = checkIn(sample, STORE);
		assertEquals("定位成功", ((TextView) sample.findViewById(R.id.text_wx)).getText().toString());
		record.findViewById(R.id.phone).performClick();
		takePhoto(record);
		record.findViewById(R.id.btn_ok).performClick();
		waitForToast("提交成功");
		// Result code 16 is what the check-in screen returns after a successful upload; at the
		// store itself the posted distance rounds to 0.
		assertEquals(16, shadowOf(record).getResultCode());
		assertEquals("0", done(shopTask, "201").get("distance"));
	}

	@Test
	public void sampleCheckInFarFromTheStoreAsksFirst() throws IOException {
		ShopTask_Activity shopTask = shopTask("3", FAR);
		GoWorkRecord_Activity record = checkIn(openSample(shopTask), FAR);
		// OK without a photo only shows a warning toast and posts nothing.
		record.findViewById(R.id.btn_ok).performClick();
		assertEquals("请拍照!", ShadowToast.getTextOfLatestToast());
		record.findViewById(R.id.phone).performClick();
		takePhoto(record);
		record.findViewById(R.id.btn_ok).performClick();
		// Far from the store, OK opens a dialog instead of posting. Its cancel button offers to
		// locate again, and nothing is posted until its OK is tapped.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("定位失败", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		assertEquals("重新定位", ((Button) dialog.findViewById(R.id.cancle)).getText().toString());
		assertNull(done(shopTask, "201"));
		dialog.findViewById(R.id.ok).performClick();
		waitForToast("提交成功");
		// The posted distance is in whole metres, about 1600 for FAR.
		assertTrue(Integer.parseInt(done(shopTask, "201").get("distance")) > 1000);
	}

	@Test
	public void checkListSendsEachOption() throws IOException {
		ShopTask_Activity shopTask = shopTask("2", STORE);
		WorkRecord_Activity record = openJob(shopTask, 1, WorkRecord_Activity.class);
		LinearLayout group = (LinearLayout) record.findViewById(R.id.group);
		// The three options are shown as one CheckBox each.
		waitFor(() -> group.getChildCount() == 3);
		((CheckBox) group.getChildAt(1)).setChecked(true);
		record.findViewById(R.id.btn_ok).performClick();
		waitForToast("提交成功");
		Map<String, String> posted = done(shopTask, "102");
		// Every option is sent, a ticked one as "2" and an unticked one as "1", so here only opt2
		// is 2.
		assertEquals("1", posted.get("opt1"));
		assertEquals("2", posted.get("opt2"));
		assertEquals("1", posted.get("opt3"));
		assertTrue(record.isFinishing());
	}

	@Test
	public void countsAreSentFromThePickers() throws IOException {
		ShopTask_Activity shopTask = shopTask("4", STORE);
		NumberReportActivity report = openJob(shopTask, 0, NumberReportActivity.class);
		ListView list = (ListView) report.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(0, null, list);
		// Three adds and one reduce leave the count at 2.
		row.findViewById(R.id.add).performClick();
		row.findViewById(R.id.add).performClick();
		row.findViewById(R.id.add).performClick();
		row.findViewById(R.id.reduce).performClick();
		// the field shows the count and takes no typing, which the count would not get
		TextView number = (TextView) row.findViewById(R.id.number);
		assertEquals("2", number.getText().toString());
		assertFalse(number.isFocusable());
		// Reducing row 1 from 0 keeps it at 0, as the posted opt2 shows, so the count does not go
		// below zero.
		list.getAdapter().getView(1, null, list).findViewById(R.id.reduce).performClick();
		// The submit button sits in row 3, the last of the four rows.
		list.getAdapter().getView(3, null, list).findViewById(R.id.ok).performClick();
		waitForToast("提交成功");
		assertEquals("2", done(shopTask, "301").get("opt1"));
		assertEquals("0", done(shopTask, "301").get("opt2"));
	}

	@Test
	public void textRecordIsSent() throws IOException {
		ShopTask_Activity shopTask = shopTask("4", STORE);
		TextRecord_Activity text = openJob(shopTask, 1, TextRecord_Activity.class);
		// Waits for the description, so the job has loaded before the note is typed.
		waitFor(() -> ((TextView) text.findViewById(R.id.desc)).getText().length() > 0);
		((EditPictureView) text.findViewById(R.id.beizhu)).setText("今日销量良好");
		text.findViewById(R.id.btn_ok).performClick();
		waitForToast("提交成功");
		assertEquals("今日销量良好", done(shopTask, "302").get("beizhu"));
	}

	@Test
	public void peopleJobsRefuseNothingTicked() throws IOException {
		ShopTask_Activity shopTask = shopTask("5", STORE);
		ListView jobs = (ListView) shopTask.findViewById(R.id.list);
		waitFor(() -> jobs.getAdapter().getCount() == 3);
		PeopleFollow_Activity follow = openJob(shopTask, 1, PeopleFollow_Activity.class);
		LinearLayout group = (LinearLayout) follow.findViewById(R.id.group);
		waitFor(() -> group.getChildCount() == 2);
		// Submitting with nothing ticked only shows a toast and posts nothing.
		follow.findViewById(R.id.btn_ok).performClick();
		assertEquals("请勾选选项在提交", ShadowToast.getTextOfLatestToast());
		((CheckBox) group.getChildAt(0)).setChecked(true);
		follow.findViewById(R.id.btn_ok).performClick();
		waitForToast("提交成功");
		// A ticked box is sent as "2".
		assertEquals("2", done(shopTask, "501").get("opt1"));
		PeopleUpdate_Activity update = openJob(shopTask, 2, PeopleUpdate_Activity.class);
		LinearLayout group2 = (LinearLayout) update.findViewById(R.id.group);
		waitFor(() -> group2.getChildCount() == 3);
		((CheckBox) group2.getChildAt(2)).setChecked(true);
		update.findViewById(R.id.btn_ok).performClick();
		// This screen is waited on until it finishes, not through a toast.
		waitFor(update::isFinishing);
		assertEquals("2", done(shopTask, "502").get("opt3"));
	}

	@Test
	public void refusedPeopleJobsShowTheirOwnReason() throws IOException {
		Intent intent = shopTaskIntent("5", STORE);
		// Removing the stored key after the shop choice makes the job list request with no
		// session, so the server's refusal message appears as the toast.
		SharePrefUtil.remove(context(), "key");
		start(ShopTask_Activity.class, intent);
		waitForToast("请登录");
	}

	/**
	 * A GPSData built from a failure reason gives -1 whatever the store. FAR lies 0.0144 degrees
	 * of latitude north of the store's point, and 0.0144 × about 111,200 m per degree ≈ 1601 m,
	 * asserted within 2. A store with an empty lat gives -1 and appends a note to the reason.
	 */
	@Test
	public void distanceNeedsAFixAndTheStoresPlace() {
		StoreMode2 store = new Gson().fromJson(
				"{code:200,datas:{lat:'39.9836',lng:'116.3164'}}", StoreMode2.class);
		GPSData noFix = new GPSData("定位失败");
		assertEquals(-1, noFix.getDistance(store), 0);
		GPSData fixed = new GPSData("gps 定位成功");
		fixed.latitude = FAR[0];
		fixed.lontitude = FAR[1];
		assertEquals(1601, fixed.getDistance(store), 2);
		// Blanking lat leaves the store with no readable place, although the fix itself reports
		// success.
		store.datas.lat = "";
		GPSData unknownStore = new GPSData("gps 定位成功");
		assertEquals(-1, unknownStore.getDistance(store), 0);
		assertEquals("gps 定位成功(店铺 gps 信息有误)", unknownStore.reason);
	}
}
