/*
 * Lets the user take photos for one job task, add a note, and send the photos with location fields
 * in a single POST. initView reads the job, mti_id, store name, description and GPS data from the
 * intent and seeds the grid with one empty slot. Tapping a slot starts the camera with an output
 * file named after its position. onActivityResult then loads that file as a scaled bitmap into the
 * slot, or clears the slot's path on cancel. The OK button compresses every slot that holds both a
 * path and a bitmap and passes the strings to photoup, which closes the screen on a 200 reply.
 */
package com.galdaria.icheck.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.ImageCompressUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.GridAdapter;
import com.galdaria.icheck.mode.BaseMode;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.PictureMode;
import com.galdaria.icheck.view.EditPictureView;
import com.galdaria.icheck.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Take_PictureActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Request code matched in onActivityResult to pick out camera results.
	 */
	private static final int PHOTO_GRAPH = 1;
	/**
	 * Folder from ImageCompressUtil.getPath, refreshed on each tap; when it is empty the camera is
	 * not launched and onActivityResult skips loading.
	 */
	private String ALBUM_PATH;
	private GPSData gpsData;
	/**
	 * Slots shared with gridAdapter by reference; each holds a file path and, once a photo
	 * returns, its bitmap.
	 */
	List<PictureMode> list = new ArrayList<PictureMode>();
	private MyGridView grid;
	private GridAdapter gridAdapter;
	/**
	 * The slot waiting for a camera result; onActivityResult uses this single index to find the
	 * slot to fill.
	 */
	private int currentposition = 0;
	private TextView tv_desc;
	private String desc;
	private JobMode.Job job;
	private String mti_id;
	private Button btn_ok;
	private TextView tv_title;
	private TextView tv_storename;
	private String storename;
	private EditPictureView editPictureView;
	private CustomProgressDialog progressDialog;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_take_picture);
		progressDialog = new CustomProgressDialog(context, "正在上传数据...");
		gpsData=(GPSData) getIntent().getExtras().get("gpsData");
		job = (JobMode.Job) getIntent().getExtras().get("Job");
		mti_id = getIntent().getStringExtra("mti_id");
		storename= getIntent().getStringExtra("storename");
		desc = getIntent().getStringExtra("desc");
		grid = (MyGridView) findViewById(R.id.grid);
		tv_desc = (TextView) findViewById(R.id.desc);
		tv_desc.setText("拍照说明:"+desc);
		tv_storename = (TextView) findViewById(R.id.storename);
		tv_storename.setText(storename);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(job.task_name);
		editPictureView=(EditPictureView) findViewById(R.id.editPictureView);
		
		// Seeds exactly one slot, labelled with its 1-based number; more slots come from taps on
		// the last one.
		for (int i = 0; i < 1; i++) {
			list.add(new PictureMode("照片" + (i + 1), null));
		}

		gridAdapter = new GridAdapter(context, list);
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// The activity handles the button itself through its onClick override.
		btn_ok.setOnClickListener(this);
	}
	
	protected void initTitle() {
		super.initTitle();
		title.setText(this.job.task_name);
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Tapping the last slot while the count is below the adapter's maximum first appends a new
		// empty slot, then shoots into the tapped one. For example, with a count of 1, tapping
		// position 0 adds a second slot and captures temp0.jpg for slot 0; tapping any other slot
		// just retakes it.
		if (position + 1 == gridAdapter.getCount()
				&& gridAdapter.getCount() < gridAdapter.getMax()) {
			list.add(new PictureMode("照片" + (gridAdapter.getCount() + 1), null));
			currentposition = position;
			ALBUM_PATH = ImageCompressUtil.getPath(context,
					ImageCompressUtil.path);
			if (!TextUtils.isEmpty(ALBUM_PATH)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						ALBUM_PATH, "temp" + currentposition + ".jpg")));
				list.get(position).path = ALBUM_PATH + "temp" + currentposition
						+ ".jpg";
				intent.putExtra("camerasensortype", 1);
				startActivityForResult(intent, PHOTO_GRAPH);
			}
			// The refresh runs even when no folder was found, so the appended slot shows either
			// way.
			gridAdapter.notifyDataSetChanged();
		} else {
			currentposition = position;
			ALBUM_PATH = ImageCompressUtil.getPath(context,
					ImageCompressUtil.path);
			if (!TextUtils.isEmpty(ALBUM_PATH)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						ALBUM_PATH, "temp" + currentposition + ".jpg")));
				list.get(position).path = ALBUM_PATH + "temp" + currentposition
						+ ".jpg";
				intent.putExtra("camerasensortype", 1);
				startActivityForResult(intent, PHOTO_GRAPH);
			}
		}
	}
	
	
	

	/**
	 * Builds the upload form: photo_type fixed at "1" and wuxiao at "0", gps_states from whether
	 * GPS is on, location fields from gpsData, an optional txt1 note, and the images in list
	 * order.
	 */
	private void photoup(List<String> imageStrList) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key",SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		map.put("mti_id", mti_id);
		map.put("task_type", job.task_type);
		map.put("task_inid", job.task_inid);
		map.put("photo_type", "1");
		map.put("wuxiao", "0");
		if (CommonUtil.isGpsEnable(context)) {
			map.put("gps_states", "1");
		}else {
			map.put("gps_states", "0");
		}
		// When the template does not use GPS, all four location fields are still sent, as empty
		// strings.
		if (gpsData.tem_use_gps) {
				map.put("lng", gpsData.lontitude+"");
				map.put("lat", gpsData.latitude+"");
				// A negative distance is sent empty; for example -1 gives "" while 35.5 gives
				// "35.5".
				if (gpsData.distance < 0) {
					map.put("distance", "");
				}else {
					map.put("distance", gpsData.distance+"");
				}
				map.put("dingwei_status", gpsData.reason);
		}else {
			map.put("lng", "");
			map.put("lat","");
			map.put("distance", "");
			map.put("dingwei_status","");
		}
		if (!TextUtils.isEmpty(editPictureView.getText())) {
			map.put("txt1", editPictureView.getText());
		}
		// Keys are 1-based and consecutive: three images give img1, img2 and img3, whichever grid
		// slots they came from.
		for (int i = 0; i < imageStrList.size(); i++) {
			map.put("img"+(i+1), imageStrList.get(i));
		}
		StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=task&op=photoup", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							// Returning early still runs the finally block, so the progress dialog
							// is hidden for empty replies too.
							if (TextUtils.isEmpty(arg0) || isFinishing()) {
								return;
							}
							Gson gson = new Gson();
							BaseMode mode = gson.fromJson(arg0, BaseMode.class);
							if (mode.code == 1) {
								CommonUtil.showToastShort(getApplicationContext(), mode.msg);
							} else if (mode.code == 200) {
								CommonUtil.showToastShort(context, mode.msg);
								// On success the screen closes through onBackPressed, and
								// onDestroy then recycles the bitmaps.
								onBackPressed();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// finally covers success, failure codes and parse errors alike; the
							// error listener hides the dialog on its own.
							progressDialog.hide();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						progressDialog.hide();
						CommonUtil.showToastShort(context, "请求超时稍后再试！");
					}
				});
		if (request != null) {
			mQueue.add(request);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_GRAPH:// 如果是调用相机拍照时
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Loads the file at the slot's stored path, with 480 and 800 as the size arguments
				// to getImage2, and attaches the bitmap to the same slot.
				if (!TextUtils.isEmpty(ALBUM_PATH)) {
					Bitmap bitmap = ImageCompressUtil.getImage2(
							list.get(currentposition).path, 480, 800);
					((PictureMode) gridAdapter.getItem(currentposition)).bitmap = bitmap;
					gridAdapter.notifyDataSetChanged();
				}
				break;

			case Activity.RESULT_CANCELED:
				PictureMode mode = (PictureMode) gridAdapter.getItem(currentposition);
				// A cancel keeps the path of an earlier photo; only a slot without a bitmap loses
				// its path, which keeps it out of the upload.
				if (mode.bitmap == null) {
					list.get(currentposition).path = "";
				}
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// The dialog goes up before compression runs, and photoup's listeners take it down.
			progressDialog.show();
			List<String> imageStrList=new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				// A slot counts only with both a path and a bitmap, so cancelled or untouched
				// slots, including the trailing empty one, are skipped.
				if (!TextUtils.isEmpty(list.get(i).path)&&list.get(i).bitmap!=null) {
					String imgStr=ImageCompressUtil.compressByQuality2(list.get(i).bitmap, 150);
					imageStrList.add(imgStr);
				}
			}
			photoup(imageStrList);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Bitmaps are recycled only here, once the grid no longer draws them; clearing the list
		// afterwards drops the slot references.
		progressDialog.dismiss();
		if (list!=null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).bitmap != null) {
					list.get(i).bitmap.recycle();
				}
			}
			list.clear();
		}
		super.onDestroy();
	}
}
