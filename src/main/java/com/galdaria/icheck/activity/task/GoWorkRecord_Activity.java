/*
 * Takes the user's clock-in photo and uploads it with the location data for the job. initView
 * reads the Job, Photo, GPSData, coordinates and store name from the intent and builds a
 * two-button distance warning dialog; initData takes the store record held by ICheckApplication.
 * Tapping the preview opens the camera to write temp.jpg, onActivityResult decodes it into
 * curentbmp, and the confirm button checks the distance to the store before photoup compresses and
 * posts it. A successful upload sets result 16 so the caller closes as well, and cancelling from
 * the dialog sets 15.
 */
package com.galdaria.icheck.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.Common2Dialog;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.ImageCompressUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.ICheckApplication;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.BaseMode;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.PhotoMode;
import com.galdaria.icheck.mode.StoreMode2;
import com.makeramen.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 去上班 或者下班 去程 打卡类
 * 
 */
public class GoWorkRecord_Activity extends BaseActivity {
	private JobMode.Job job;
	private GPSData gpsData;
	private String mti_id;
	private RoundedImageView phone;
	private TextView desc;
	private TextView phone_text;
	private Button btn_ok;
	/**
	 * Request code for the camera intent, though onActivityResult checks only the result code, not
	 * this value.
	 */
	private static final int PHOTO_GRAPH = 1;// 拍照
	private PhotoMode.Photo photo;
	private String storename;
	private String lng;
	private String lat;

	/**
	 * Folder for temp.jpg, found again on each preview tap; onActivityResult reads the photo only
	 * when this is non-empty.
	 */
	private String ALBUM_PATH;
	/**
	 * The scaled camera photo; null means no photo yet, which blocks the confirm button. It is
	 * recycled and cleared after a successful upload, on cancel and in onDestroy.
	 */
	private Bitmap curentbmp = null;
	private Common2Dialog dialog;
	/**
	 * The store whose position gpsData measures its distance from, read from the application-wide
	 * field when the screen starts.
	 */
	private StoreMode2 storeMode2;
	private TextView storename_tv;
	private CustomProgressDialog progressDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_work_record);
		gpsData = (GPSData) getIntent().getExtras().get("gpsData");
		progressDialog = new CustomProgressDialog(context, "正在上传数据...");
		job = (JobMode.Job) getIntent().getExtras().get("Job");
		photo = (PhotoMode.Photo) getIntent().getExtras().get("Photo");
		storename = getIntent().getStringExtra("storename");
		lng = getIntent().getStringExtra("lng");
		lat = getIntent().getStringExtra("lat");
		mti_id = getIntent().getStringExtra("mti_id");
		desc = (TextView) findViewById(R.id.desc);
		// The Photo extra must be present; the sample screen opens this one only after its Photo
		// has loaded.
		desc.setText("拍照说明："+photo.desc);
		storename_tv = (TextView) findViewById(R.id.storename);
		storename_tv.setText(storename);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		phone = (RoundedImageView) findViewById(R.id.phone);
		phone.setOnClickListener(this);
		phone_text = (TextView) findViewById(R.id.phone_text);

		// The dialog takes this activity as its listener, so its buttons come back to onClick as
		// the cancle and ok cases.
		dialog = new Common2Dialog(context, this);
		dialog.setLeftText("重新定位");
		dialog.setRightText("继续打卡");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(job.task_name);
	}

	@Override
	protected void initData() {
		storeMode2 = ICheckApplication.storeMode2;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			if (curentbmp == null) {
				CommonUtil.showToast(context, "请拍照!");
				return;
			} else {

				// A distance of -1.0 or more than 1000 asks the user before uploading: 1200 shows
				// the dialog, while 350 uploads at once. Other negative values pass this check and
				// are sent with an empty distance.
				if (gpsData.getDistance(storeMode2) == -1.0
						|| gpsData.getDistance(storeMode2) > 1000) {
					dialog.setText("定位失败");
					dialog.show();
					return;
				} else {
					// Compresses at quality 15 into the string that photoup sends as img1.
					String imgStr = ImageCompressUtil.compressByQuality2(
							curentbmp, 15);
					photoup(imgStr);
				}

			}
			break;
		// The user chose to locate again: result 15 goes back to the sample screen, which stays
		// open for a new fix.
		case R.id.cancle:
			dialog.hide();
			setResult(15);
			curentbmp.recycle();
			curentbmp = null;
			finish();
			break;
		// The user chose to clock in despite the distance, so the same upload runs without
		// checking again.
		case R.id.ok:
			dialog.hide();
			String imgStr = ImageCompressUtil.compressByQuality2(curentbmp, 15);
			photoup(imgStr);
			break;
		case R.id.phone:
			// The camera opens only when the folder is found; each shot is written to the same
			// temp.jpg, replacing the one before.
			ALBUM_PATH = ImageCompressUtil.getPath(context,
					ImageCompressUtil.recordpath);
			if (!TextUtils.isEmpty(ALBUM_PATH)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(ALBUM_PATH,
								"temp.jpg")));
				intent.putExtra("camerasensortype", 1); // 调用前置摄像头
				startActivityForResult(intent, PHOTO_GRAPH);
			}
			break;
		default:
			break;
		}
	}

	private void photoup(String img) {
		Map<String, String> map = new HashMap<String, String>();
		// gps_states reports whether GPS is switched on at upload time (1 or 0), apart from
		// whether a fix was ever obtained.
		if (CommonUtil.isGpsEnable(context)) {
			map.put("gps_states", "1");
		} else {
			map.put("gps_states", "0");
		}
		map.put("key", SharePrefUtil.getString(context, "key",SharePrefUtil.defuat_Value));
		map.put("mti_id", mti_id);
		map.put("task_type", job.task_type);
		map.put("task_inid", job.task_inid);
		map.put("img1", img);
		// The coordinates come from gpsData as the location listener left it, not from the lng/lat
		// extras.
		map.put("lng", String.valueOf(gpsData.lontitude));
		map.put("lat", String.valueOf(gpsData.latitude));
		// A negative distance is sent as an empty string; otherwise the distance field is cut to a
		// whole number, so 523.8 becomes 523.
		if (gpsData.getDistance(storeMode2) < 0) {
			map.put("distance", "");
		} else {
			map.put("distance",String.valueOf((int) gpsData.distance));
		}
		// Sends the status text the previous screen set while locating.
		map.put("dingwei_status", gpsData.reason);
		StringPostRequest request = HttpTools.loadData(context,
				Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=task&op=photoup", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Returning early here still hides the progress dialog, through the
							// finally block.
							if (TextUtils.isEmpty(response) || isFinishing()) {
								return;
							}
							Gson gson = new Gson();
							BaseMode baseMode = gson.fromJson(response,
									BaseMode.class);
							if (baseMode.code == 1) {
								CommonUtil.showToastShort(getApplicationContext(), baseMode.msg);
							} else if (baseMode.code == 200) {
								CommonUtil.showToastShort(context, baseMode.msg);
								curentbmp.recycle();
								curentbmp = null;
								// Result 16 tells the sample screen to finish too, and
								// onBackPressed then closes this one.
								setResult(16);
								onBackPressed();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							progressDialog.hide();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtil.showToastShort(context, "请求超时稍后再试！");
						progressDialog.hide();
					}
				});
		// The progress dialog appears only when a request was really queued, and each response
		// path hides it again.
		if (request != null) {
			mQueue.add(request);
			progressDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any RESULT_OK decodes temp.jpg, scaled to the
		// preview view's current size.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (!TextUtils.isEmpty(ALBUM_PATH)) {
				curentbmp = ImageCompressUtil.getImage2(ALBUM_PATH + "/"
						+ "temp.jpg", phone.getWidth(),
						phone.getHeight());
				phone.setImageBitmap(curentbmp);
				phone_text.setVisibility(View.INVISIBLE);
			}
			break;
		// Clearing curentbmp makes the confirm button ask for a new photo.
		case Activity.RESULT_CANCELED: // 返回重拍功能
			phone.setImageBitmap(null);
			curentbmp = null;
			phone_text.setVisibility(View.VISIBLE);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Releases the dialogs and the bitmap this screen owns before its window goes away.
		progressDialog.dismiss();
		if (curentbmp != null) {
			curentbmp.recycle();
			curentbmp = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
}
