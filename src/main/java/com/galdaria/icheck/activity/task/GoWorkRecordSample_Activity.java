/*
 * Shows the sample photo and its instructions for a clock-in task, and waits for a GPS fix before
 * the user may go on to take their own photo. initView reads the Job, GPSData, mti_id and
 * storename extras. initData starts GPSService, whose listener fills lng/lat and updates the
 * shared gpsData, and loadData fetches the sample Photo. The clock button goes on only when both a
 * fix and the Photo are present, then starts GoWorkRecord_Activity for a result; a result of 16
 * from it finishes this screen too.
 */
package com.galdaria.icheck.activity.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.CommonDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.LogUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.GPSMode;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.PhotoMode;
import com.galdaria.icheck.service.lbs.GPSService;
import com.galdaria.icheck.service.lbs.LocationListener;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 去上班 或者下班 去程 查看样本拍照 类
 * 
 */
public class GoWorkRecordSample_Activity extends BaseActivity {

	/**
	 * Both stay empty until the first location callback, and the clock button treats an empty
	 * value as having no fix yet.
	 */
	private String lng = "", lat = "";// 定位数据

	/**
	 * Must be present in the intent: its task_name becomes the title and its task_id keys the
	 * sample request.
	 */
	private JobMode.Job job;
	/**
	 * Received from the caller, changed in place by the location listener and passed on to the
	 * clock screen, which reads its coordinates, reason and distance.
	 */
	private GPSData gpsData;
	private String mti_id;
	private Button btn_dk;
	private RoundedImageView phone;
	private TextView desc, text_msg, text_wx;
	private String storename;
	/**
	 * Set only after a successful sample response; tapping the photo shows a toast while it is
	 * still empty.
	 */
	private String bitmapurl;
	private GPSService gpsService;
	private TextView storename_tv;

	/**
	 * Stays null until loadData gets a 200 response, so it also tells the clock button whether the
	 * sample data has loaded.
	 */
	protected PhotoMode.Photo photo;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_work_recordsample);
		job = (JobMode.Job) getIntent().getExtras().get("Job");
		gpsData = (GPSData) getIntent().getExtras().get("gpsData");
		mti_id = getIntent().getStringExtra("mti_id");
		storename = getIntent().getStringExtra("storename");
		btn_dk = (Button) findViewById(R.id.btn_dk);
		btn_dk.setOnClickListener(this);
		phone = (RoundedImageView) findViewById(R.id.phone);
		phone.setOnClickListener(this);
		desc = (TextView) findViewById(R.id.desc);
		storename_tv = (TextView) findViewById(R.id.storename);
		storename_tv.setText(storename);
		text_wx = (TextView) findViewById(R.id.text_wx);
		text_msg = (TextView) findViewById(R.id.text_msg);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(job.task_name);
	}

	@Override
	protected void initData() {
		// The dialog is only a warning: the GPS service still starts and the sample is still
		// requested whatever the setting.
		if (!CommonUtil.isGpsEnable(context)) {
			new CommonDialog(context, "请打开GPS定位功能").show();
		}
		gpsService = new GPSService(getApplicationContext(), locationListener);
		loadData();
	}

	/**
	 * Each fix overwrites lng/lat and gpsData, so the latest callback wins. lng/lat are filled
	 * even when the coordinates carry the failure value, so the clock button's empty check passes
	 * and the failure travels only in gpsData.reason.
	 */
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onReceiveData(GPSMode gpsMode) {
			lng = String.valueOf(gpsMode.getLontitude());
			lat = String.valueOf(gpsMode.getLatitude());
			LogUtil.d(gpsMode.getAddr());
			text_wx.setText("定位成功");
			text_msg.setVisibility(View.GONE);
			gpsData.latitude = gpsMode.getLatitude();
			gpsData.lontitude = gpsMode.getLontitude();

			// A fix is treated as failed when either coordinate equals Double.MIN_VALUE: the
			// reason becomes the error text, and the status label set to success above is
			// overwritten.
			if (Double.MIN_VALUE == gpsMode.getLatitude()
					|| Double.MIN_VALUE == gpsMode.getLontitude()) {
				gpsData.reason = "gps 获取错误";
				text_wx.setText("定位失败");
			} else {
				// A store-data error reason set before this screen survives a good fix; any other
				// earlier reason is replaced by the success text.
				if (TextUtils.equals(gpsData.reason, "店铺 gps 信息有误")) {
					gpsData.reason = "店铺 gps 信息有误";
				} else {
					gpsData.reason = "gps 定位成功";
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.phone:
			if (TextUtils.isEmpty(bitmapurl)) {
				CommonUtil.showToast(context, "无图片信息!");
				return;
			}
			Intent intent = new Intent(context, ImageBrows_Activity.class);
			intent.putExtra("imageUrl", bitmapurl);
			context.startActivity(intent);
			break;
		case R.id.btn_dk:
			if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) {
				CommonUtil.showToast(context, "信号好像不太好哦!换个信号好的地方试试哦");
				return;
			}
			if (photo == null) {
				CommonUtil.showToast(context, "稍等正在加载数据!");
				return;
			}
			// Started for a result with request code 1, so onActivityResult can close this screen
			// once the clock-in succeeds.
			intent = new Intent(context, GoWorkRecord_Activity.class);
			intent.putExtra("Job", job);
			intent.putExtra("Photo", photo);
			intent.putExtra("lng", lng);
			intent.putExtra("lat", lat);
			intent.putExtra("mti_id", mti_id);
			intent.putExtra("storename", storename);
			intent.putExtra("gpsData", gpsData);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", SharePrefUtil.getString(context, "key",SharePrefUtil.defuat_Value));
		map.put("task_id", job.task_id);
		// task_type is fixed at 2 for this request, whatever job.task_type holds.
		map.put("task_type", "2");
		StringPostRequest request = HttpTools.loadData(context,
				Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=task&op=photo", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// The isFinishing check keeps a late response from touching the views
							// of a closing screen. Parse errors, and a missing datas on code 200,
							// are caught and only printed.
							if (!TextUtils.isEmpty(response) && !isFinishing()) {
								Gson gson = new Gson();
								PhotoMode photoMode = gson.fromJson(response,
										PhotoMode.class);
								// Code 1 carries a message for the user and code 200 carries the
								// sample; any other code is ignored and photo stays null.
								if (photoMode.code == 1) {
									CommonUtil.showToast(context, photoMode.msg);
								} else if (photoMode.code == 200) {
									desc.setText("拍照说明："+photoMode.datas.desc);
									photo = photoMode.datas;
									// The preview loads asynchronously, while bitmapurl keeps the
									// address for the full-size viewer opened by a photo tap.
									initimage(photoMode.datas.pics);
									bitmapurl = photoMode.datas.pics;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtil.showToast(context, "请求超时稍后再试！");
					}
				});
		if (request != null) {
			mQueue.add(request);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 16, which the clock screen sets after a successful upload, closes this
		// screen; its cancel result 15 leaves it open so the user can locate again.
		if (requestCode == 1) {
			switch (resultCode) {
			case 16:
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Stops the location updates started in initData.
		gpsService.onDestroy();
		super.onDestroy();
	}

	/**
	 * A maximum width and height of 0 make Volley decode the image at full size, as RGB_565 to use
	 * less memory per pixel. A failed load leaves the view as it was.
	 */
	private void initimage(String url) {
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						phone.setImageBitmap(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 图片加载失败时不做处理
					}
				});
		mQueue.add(imageRequest);
	}

}
