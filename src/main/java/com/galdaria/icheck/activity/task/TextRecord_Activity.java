/*
 * Shows a record task's description fetched from the server and submits the user's note together
 * with location data. initView reads the Job, GPSData, store name and mti_id from the launching
 * Intent, and initData then posts the "recd" request, whose reply fills the description view. The
 * confirm button builds the "recup" form from the same Job fields, the GPS state and the
 * EditPictureView text. A reply code of 200 shows the server message and leaves the screen, while
 * code 1 only shows the message. One progress dialog is shared by both requests and is dismissed
 * in onDestroy.
 */
package com.galdaria.icheck.activity.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.BaseMode;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.RecordMode;
import com.galdaria.icheck.view.EditPictureView;

import java.util.HashMap;
import java.util.Map;

public class TextRecord_Activity extends BaseActivity{

	private TextView	title_tv, storename_tv, desc_tv;
	private LinearLayout group;
	private Button		btn_ok;
	private EditPictureView	beizhu;
	private JobMode.Job		job;
	private GPSData			gpsData;
	private String			storename, mti_id;
	private CustomProgressDialog	progressDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_text_record);
		progressDialog = new CustomProgressDialog(context, "正在加载数据...");
		// getExtras() is dereferenced directly, so this screen must be started with an Intent that
		// carries these extras; job is used just below to set the title.
		gpsData = (GPSData) getIntent().getExtras().get("gpsData");
		job = (JobMode.Job) getIntent().getExtras().get("Job");
		storename = getIntent().getStringExtra("storename");
		mti_id = getIntent().getStringExtra("mti_id");
		desc_tv = (TextView) findViewById(R.id.desc);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(job.task_name);
		storename_tv = (TextView) findViewById(R.id.storename);
		storename_tv.setText(storename);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		beizhu = (EditPictureView) findViewById(R.id.beizhu);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		// Reads job, so this depends on initView having already filled that field.
		title.setText(job.task_name);
	}

	@Override
	protected void initData() {
		loadData();
	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		// The saved "key" falls back to SharePrefUtil.defuat_Value when none was stored.
		map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		map.put("task_type", job.task_type);
		map.put("task_id", job.task_id);
		StringPostRequest stringPostRequest = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=task&op=recd", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// The isFinishing check keeps the reply from touching views of a closing
					// screen; an empty body is ignored, but the finally block still hides the
					// dialog.
					if (!TextUtils.isEmpty(response) && !isFinishing()) {
						Gson gson = new Gson();
						RecordMode recordMode = gson.fromJson(response, RecordMode.class);
						// Reply codes other than 1 and 200 are dropped without any message.
						if (recordMode.code == 1) {
							CommonUtil.showToast(context, recordMode.msg);
						} else if (recordMode.code == 200) {
							initPage(recordMode);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The dialog is hidden even when parsing throws, for example on malformed
					// JSON, because the exception is only logged.
					progressDialog.hide();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				progressDialog.hide();
				CommonUtil.showToast(context, "请求超时稍后再试！");
			}
		});
		// HttpTools.loadData may return null; then nothing is queued and the dialog is never
		// shown, so no hide is needed.
		if (stringPostRequest != null) {
			mQueue.add(stringPostRequest);
			progressDialog.show();
		}
	}

	private void initPage(RecordMode recordMode) {
		desc_tv.setText(recordMode.datas.desc);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			upData();
			break;
		}
	}

	public void upData() {
		Map<String, String> upData = new HashMap<String, String>();
		upData.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		upData.put("task_type", job.task_type);
		upData.put("task_inid", job.task_inid);
		upData.put("mti_id", mti_id);
		// gps_states reports whether device location is switched on, separately from whether this
		// record carries coordinates.
		if(CommonUtil.isGpsEnable(context)){
			upData.put("gps_states", "1");
		}else{
			upData.put("gps_states", "0");
		}
		// tem_use_gps decides whether coordinates are sent; when it is false all four location
		// fields are still posted, but empty, so the server always receives the same set of keys.
		if (gpsData.tem_use_gps) {
			upData.put("lng", gpsData.lontitude + "");
			upData.put("lat", gpsData.latitude + "");
			// a negative distance means it is unknown
			if (gpsData.distance < 0)
				upData.put("distance", "");
			else
				upData.put("distance", gpsData.distance + "");
			upData.put("dingwei_status", gpsData.reason);
		} else {
			upData.put("lng", "");
			upData.put("lat", "");
			upData.put("distance", "");
			upData.put("dingwei_status", "");
		}
		// When the note has no text, the beizhu field is left out of the form entirely rather than
		// sent empty.
		if (!TextUtils.isEmpty(beizhu.getText())) {
			upData.put("beizhu", beizhu.getText());
		}
		StringPostRequest stringPostRequest = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=task&op=recup", upData, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					if (!TextUtils.isEmpty(response) && !isFinishing()) {
						Gson gson = new Gson();
						BaseMode baseMode = gson.fromJson(response, BaseMode.class);
						if (baseMode.code == 1) {
							CommonUtil.showToast(context, baseMode.msg);
						} else if (baseMode.code == 200) {
							CommonUtil.showToast(context, baseMode.msg);
							// Returns to the previous screen only after a code-200 submit; on code
							// 1 the user stays here and can retry.
							onBackPressed();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					progressDialog.hide();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				CommonUtil.showToast(context, "请求超时稍后再试！");
				progressDialog.hide();
			}
		});
		if (stringPostRequest != null) {
			mQueue.add(stringPostRequest);
			// This is the same dialog the loading request used, so its text is changed before it
			// is shown again.
			progressDialog.setText("正在提交数据...");
			progressDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// hide() leaves the dialog attached to the window, so dismissing it here releases it
		// together with the activity.
		progressDialog.dismiss();
		super.onDestroy();
	}
}
