/*
 * Drives the Me tab's screens under Robolectric and checks both what they show and what they send.
 * Each test signs in as an account, starts an activity, and reads the views that its adapters
 * build. The request tests then sign in as a second account and read the stored applications back
 * through post, to check the fields the form sent. menu collects the role's menu labels, while
 * cell and row index into the schedule's nested grid. Gallery serves one image path so that the
 * feedback picker has a real file to load.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdaria.icheck.Utils.DateUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.MainActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.activity.me.AdjustWorkActivity;
import com.galdaria.icheck.activity.me.FeedbackActivity;
import com.galdaria.icheck.activity.me.OverWorkActivity;
import com.galdaria.icheck.activity.me.QueryRecordActivity;
import com.galdaria.icheck.activity.me.ScheduleActivity;
import com.galdaria.icheck.activity.me.StoresActivity;
import com.galdaria.icheck.fragment.MeFragment;
import com.galdaria.icheck.mode.MeMode;
import com.galdaria.icheck.view.EditPictureView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The Me tab: the role menu, schedule, stores, overtime and shift-change requests, check-in
 * records and feedback. A tall screen lays out every row of the request forms.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class MeTest extends AppTest {

	/**
	 * Signs in, opens the Me tab and returns the menu labels in order. Along the way it checks
	 * that the header shows the stored member_name, and that the feedback and list entries open
	 * their activities. Every role passed in is therefore expected to have both of those entries.
	 */
	private static List<String> menu(String mobile) throws IOException {
		signIn(mobile);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.meau_me).performClick();
		// The fragment is added after the click rather than at once, so the code waits for the
		// fragment and then for its view before looking anything up.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("meFragment") != null);
		MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("meFragment");
		waitFor(() -> me.getView() != null);
		ListView list = (ListView) me.getView().findViewById(R.id.list);
		assertEquals(SharePrefUtil.getString(context(), "member_name", ""),
				((TextView) me.getView().findViewById(R.id.member_name)).getText().toString());
		List<String> names = new ArrayList<String>();
		// Adapter item 0 is skipped because it is the header row, so label i-1 sits at list
		// position i; that is why the clicks below add 1. For example, the sixth label (index 5)
		// is clicked at position 6.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			names.add(((MeMode) list.getAdapter().getItem(i)).name);
		}
		list.performItemClick(null, names.indexOf("意见反馈") + 1, 0);
		// started reports which activity the click launched; it is checked after each click so
		// each launch is seen on its own.
		assertEquals(FeedbackActivity.class.getName(), started(main));
		list.performItemClick(null, names.indexOf("我的清单") + 1, 0);
		assertEquals(StoresActivity.class.getName(), started(main));
		return names;
	}

	@Test
	public void menuFollowsTheRole() throws IOException {
		// These two accounts have different roles: the first also gets the shift-change and
		// overtime entries, while the second gets the four common ones only.
		assertEquals(List.of("查看排班", "我的清单", "申请调班", "申请加班", "打卡查询", "意见反馈"), menu("13800000001"));
		assertEquals(List.of("查看排班", "我的清单", "打卡查询", "意见反馈"), menu("13800000004"));
	}

	/** The text of the schedule grid's cell, at that member row and column. */
	private static TextView cell(ListView schedule, int member, int column) {
		// Position 1 of the schedule list is the grid. getView is called with no view to reuse, so
		// each call builds fresh views that show the adapter's current state.
		ListView grid = (ListView) schedule.getAdapter().getView(1, null, schedule).findViewById(R.id.list);
		ViewGroup row = (ViewGroup) grid.getAdapter().getView(member, null, grid).findViewById(R.id.layout);
		View view = row.getChildAt(column);
		// Some columns wrap their text in a layout; in that case the TextView is the layout's
		// first child.
		return (TextView) (view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view);
	}

	/** The grid row of that member (rows come in no set order). */
	private static int row(ListView schedule, String name) {
		ListView grid = (ListView) schedule.getAdapter().getView(1, null, schedule).findViewById(R.id.list);
		// The loop starts at 1 because grid row 0 is the header of weekday labels. A missing name
		// throws an AssertionError that carries that name.
		for (int i = 1; i < grid.getAdapter().getCount(); i++) {
			if (cell(schedule, i, 0).getText().toString().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void scheduleShowsShiftsTimesAndDetails() throws IOException {
		signIn("13800000003");
		ScheduleActivity activity = start(ScheduleActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The header cell stays empty until the schedule has loaded, so its text is the signal to
		// wait for.
		waitFor(() -> cell(list, 0, 2).getText().length() > 0);
		assertEquals(DateUtil.getWeekDays()[2], cell(list, 0, 2).getText().toString());
		int zhang = row(list, "张三");
		assertEquals("A班", cell(list, zhang, 2).getText().toString());
		assertEquals("休", cell(list, zhang, 5).getText().toString());
		assertEquals("B班", cell(list, row(list, "李四"), 2).getText().toString());
		// The grid button switches the cells from shift names to times. "A班" becomes start, bar
		// and end on three lines, and a rest day "休" becomes "--".
		list.getAdapter().getView(1, null, list).findViewById(R.id.button).performClick();
		assertEquals("09:00\n|\n18:00", cell(list, zhang, 2).getText().toString());
		assertEquals("--", cell(list, zhang, 5).getText().toString());
		// Position 2 is the details panel. It stays invisible until a cell is tapped, and then it
		// shows that day, the member, the store and the note.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).getVisibility());
		cell(list, zhang, 2).performClick();
		View details = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals(DateUtil.getWeek(DateUtil.getCurrentDate()) + "   张三 乐华食品 穿工装",
				((TextView) details.findViewById(R.id.detail)).getText().toString());
		assertEquals("上班时间：09:00", ((TextView) details.findViewById(R.id.work_start)).getText().toString());
		// 王五 has two stores: picking 家乐福望京店 shows its one member
		list.getAdapter().getView(0, null, list).findViewById(R.id.store).performClick();
		// Drags the store wheel by one step, then confirms. The second argument of dragWheel is
		// the step count, and the third is the step height it is given.
		dragWheel(popup().getContentView().findViewById(R.id.wheel_shop), 1, Utils.dip2px(context(), 15) + 60);
		popup().getContentView().findViewById(R.id.text_ok).performClick();
		// For the chosen store the grid holds the header plus one member row, so its count becomes
		// 2.
		waitFor(() -> ((ListView) list.getAdapter().getView(1, null, list).findViewById(R.id.list)).getAdapter().getCount() == 2);
		assertEquals("王五", cell(list, 1, 0).getText().toString());
		assertEquals("家乐福望京店",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.store_name)).getText().toString());
	}

	@Test
	public void storesListsThePlannedStores() throws IOException {
		signIn("13800000004");
		StoresActivity activity = start(StoresActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// This account plans three stores; position 2 is checked by its name.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("雨润新街口店",
				((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.si_name)).getText().toString());
	}

	@Test
	public void overtimeRequestIsCheckedAndSent() throws IOException {
		signIn("13800000001");
		OverWorkActivity activity = start(OverWorkActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The form has four rows: calendar, hours, reasons and the send row. The tall screen set
		// on the class keeps all four laid out as children.
		waitFor(() -> list.getChildCount() == 4);
		View send = list.getChildAt(3).findViewById(R.id.send_over);
		send.performClick();
		// Validation runs in a fixed order: a missing reason is reported first, and a missing
		// duration only once a reason is ticked.
		assertEquals("请勾选理由", ShadowToast.getTextOfLatestToast());
		list.getChildAt(2).findViewById(R.id.radio3).performClick();
		send.performClick();
		assertEquals("请选择加班时长", ShadowToast.getTextOfLatestToast());
		// today is the earliest day: a tap before it keeps today, a tap on tomorrow takes it
		GridView calendar = (GridView) list.getChildAt(0).findViewById(R.id.grid);
		// Today's cell in the calendar grid: seven cells come before this week's Sunday, and
		// dayForWeekCurrent counts from Sunday as 0. On a Wednesday this gives 3 + 7 = 10.
		int today = DateUtil.dayForWeekCurrent() + 7;
		// every date shows: the grid is as tall as all its rows
		assertEquals(calendar.getAdapter().getCount(), calendar.getChildCount());
		// A tap on yesterday is ignored and today stays picked; the tap on tomorrow replaces it,
		// and that is the overdate checked below.
		calendar.performItemClick(calendar.getChildAt(today - 1), today - 1, 0);
		calendar.performItemClick(calendar.getChildAt(today + 1), today + 1, 0);
		EditPictureView hours = (EditPictureView) list.getChildAt(1).findViewById(R.id.editPictureView);
		hours.edit_text.performClick();
		// Three wheel steps give a duration of "2.0" hours.
		dragWheel(popup().getContentView().findViewById(R.id.wheel_houes), 3, Utils.dip2px(context(), 18) + 60);
		popup().getContentView().findViewById(R.id.text_ok).performClick();
		assertEquals("2.0", hours.getText());
		send.performClick();
		waitForToast("申请成功");
		// A successful send finishes the activity.
		assertTrue(activity.isFinishing());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The first account's key is kept before signing in again; the last assertion checks that
		// this first sign-in produced a key.
		String key = key();
		signIn("13800000003");
		JsonObject request = post("act=worktime&op=overtime_apply", "key",
				key()).getAsJsonArray("datas").get(0).getAsJsonObject();
		// overdate uses "yyyy-MM-d", so the day has no leading zero, and the pattern here must
		// match it.
		assertEquals(new SimpleDateFormat("yyyy-MM-d").format(tomorrow.getTime()), request.get("overdate").getAsString());
		assertEquals("2.0", request.get("overtime").getAsString());
		// The third reason radio is sent as "其他".
		assertEquals("其他", request.get("reason").getAsString());
		assertFalse(key.isEmpty());
	}

	@Test
	public void shiftChangeShowsThePickersItsTypeNeeds() throws IOException {
		signIn("13800000001");
		AdjustWorkActivity activity = start(AdjustWorkActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Three rows: the form, the reasons and the buttons.
		waitFor(() -> list.getChildCount() == 3);
		View form = list.getChildAt(0);
		GridView calendar = (GridView) form.findViewById(R.id.grid);
		assertEquals(calendar.getAdapter().getCount(), calendar.getChildCount());
		// By default only the first time picker shows. The first type radio shows the second
		// picker as well.
		assertEquals(View.VISIBLE, form.findViewById(R.id.adjust_time01).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.adjust_time02).getVisibility());
		form.findViewById(R.id.radio1).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.adjust_time02).getVisibility());
		list.getChildAt(1).findViewById(R.id.radio2).performClick();
		// send_and_continue keeps the activity open and rebuilds the form, which is why the test
		// waits for three rows again. The rebuilt form has no reason ticked, so send_and_back then
		// stops with a toast.
		list.getChildAt(2).findViewById(R.id.send_and_continue).performClick();
		waitForToast("申请成功");
		assertFalse(activity.isFinishing());
		waitFor(() -> list.getChildCount() == 3);
		list.getChildAt(2).findViewById(R.id.send_and_back).performClick();
		waitForToast("请勾选理由");
		list.getChildAt(1).findViewById(R.id.radio1).performClick();
		list.getChildAt(2).findViewById(R.id.send_and_continue).performClick();
		waitForToast("申请成功");
		waitFor(() -> list.getChildCount() == 3);
		// The second type radio hides the time pickers.
		list.getChildAt(0).findViewById(R.id.radio2).performClick();
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.adjust_time01).getVisibility());
		list.getChildAt(1).findViewById(R.id.radio1).performClick();
		list.getChildAt(2).findViewById(R.id.send_and_back).performClick();
		waitFor(activity::isFinishing);
		signIn("13800000003");
		JsonArray requests = post("act=worktime&op=worktime_apply", "key",
				key()).getAsJsonArray("datas");
		// The three requests come back in the order they were sent. Radio choices map to
		// adjust_type like this: first radio "2" with both times joined by a comma, the default
		// "1", and the second radio "3" with an empty work_time.
		assertEquals(3, requests.size());
		JsonObject first = requests.get(0).getAsJsonObject();
		assertEquals("2", first.get("adjust_type").getAsString());
		assertEquals("09:00,09:00", first.get("work_time").getAsString());
		assertEquals("海报换挡", first.get("reason").getAsString());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-d").format(tomorrow.getTime()), first.get("adjust_date").getAsString());
		assertEquals("1", requests.get(1).getAsJsonObject().get("adjust_type").getAsString());
		assertEquals("3", requests.get(2).getAsJsonObject().get("adjust_type").getAsString());
		assertEquals("", requests.get(2).getAsJsonObject().get("work_time").getAsString());
	}

	@Test
	public void checkInRecordsOfTheStore() throws IOException {
		signIn("13800000001");
		QueryRecordActivity none = start(QueryRecordActivity.class);
		// An account with no check-ins sees the no-record message, and its store button stays
		// hidden.
		waitFor(() -> "今天无打卡记录".equals(((TextView) none.findViewById(R.id.tv_norecord)).getText().toString()));
		assertEquals(View.INVISIBLE, none.findViewById(R.id.button).getVisibility());
		String key = key();
		// With the first account's key, dojob starts a task for store S001 and recup reports it.
		// This leaves one finished record for the second account to see.
		String mti = post("act=task&op=dojob", "key", key, "tem_id", "3", "store_code", "S001", "child_ids", "")
				.getAsJsonObject("datas").get("mti_id").getAsString();
		post("act=task&op=recup", "key", key, "mti_id", mti, "task_inid", "201", "task_type", "2");
		signIn("13800000004");
		QueryRecordActivity records = start(QueryRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, records.findViewById(R.id.button).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		ViewGroup record = (ViewGroup) ((ViewGroup) row.findViewById(R.id.layout_record)).getChildAt(0);
		// The record row's third child shows its status as finished.
		assertEquals("已完成", ((TextView) record.getChildAt(2)).getText().toString());
		records.findViewById(R.id.button).performClick();
		// Choosing another store with two wheel steps empties the list and shows the store's
		// no-record message.
		dragWheel(popup().getContentView().findViewById(R.id.wheel_shop), 2, Utils.dip2px(context(), 15) + 60);
		popup().getContentView().findViewById(R.id.text_ok).performClick();
		waitFor(() -> "该门店今天无打卡记录".equals(((TextView) records.findViewById(R.id.tv_norecord)).getText().toString()));
		assertEquals("雨润新街口店", ((TextView) records.findViewById(R.id.tv_store)).getText().toString());
	}

	/** The gallery: one picture, found by its id under content://media/. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The URI, projection, selection and sort are all ignored: every query returns exactly
			// one row, with path in the DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void feedbackSendsTopicsAndPictures() throws IOException {
		signIn("13800000001");
		// Writes a real 40×30 JPEG into the cache, so the path that Gallery returns points to a
		// file that can be decoded.
		File picture = new File(context().getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Gallery.path = picture.getPath();
		Robolectric.buildContentProvider(Gallery.class).create("media");
		FeedbackActivity activity = start(FeedbackActivity.class);
		assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		GridView topics = (GridView) activity.findViewById(R.id.grid_radio);
		((CheckBox) topics.getAdapter().getView(1, null, topics).findViewById(R.id.checkbox)).setChecked(true);
		((CheckBox) topics.getAdapter().getView(7, null, topics).findViewById(R.id.checkbox)).setChecked(true);
		GridView pictures = (GridView) activity.findViewById(R.id.grid);
		// Tapping the first picture tile opens the popup, and its pick button starts an
		// ACTION_PICK intent. Feeding back a result makes the picture grid grow from one tile to
		// two.
		pictures.performItemClick(null, 0, 0);
		popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		assertEquals(2, pictures.getAdapter().getCount());
		activity.findViewById(R.id.ok).performClick();
		waitForToast("反馈成功");
		Map<String, String> sent = backend.feedback.get(0);
		assertEquals("E.任务", sent.get("text1"));
		assertEquals("H.其他", sent.get("text2"));
		assertTrue(sent.get("pictures").startsWith("upload"));
	}

	@Test
	public void dateRules() {
		Calendar calendar = Calendar.getInstance();
		assertEquals(calendar.get(Calendar.DAY_OF_WEEK) - 1, DateUtil.dayForWeekCurrent());
		List<Date> dates = DateUtil.dateToWeek(calendar.getTime());
		Calendar first = Calendar.getInstance();
		first.setTime(dates.get(0));
		assertEquals(Calendar.SUNDAY, first.get(Calendar.DAY_OF_WEEK));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()),
				new SimpleDateFormat("yyyy-MM-dd").format(dates.get(DateUtil.dayForWeekCurrent())));
		assertTrue(dates.size() >= 14);
		assertEquals("周二", DateUtil.getWeek("2026-12-15"));
		assertEquals("", DateUtil.getWeek("明天"));
		assertEquals(DateUtil.getCurrentDate(), DateUtil.getWeekDay()[0]);
		assertEquals(8, DateUtil.getWeekDay().length);
		assertEquals(10, DateUtil.getWeekDays().length);
	}
}
