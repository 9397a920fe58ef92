/*
 * Shows a checklist task: the "recd" request returns a description and an array of options, and
 * each option is turned into a CheckBox inside group. On confirm, checkBoxSelect collects the key,
 * the Job fields, mti_id, the GPS data, the note and one entry per checkbox, then hands the map to
 * upData, which posts "recup". A code-200 reply shows the server message and goes back, while code
 * 1 only shows it. Each opt number comes from a checkbox's position in group, so the child order
 * must match the server's option order.
 */
package com.galdaria.icheck.activity.task;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class WorkRecord_Activity extends BaseActivity {

	private TextView		storename_tv, desc_tv;
	private LinearLayout group;
	private Button		btn_ok;
	private EditPictureView	beizhu;
	private JobMode.Job		job;
	private GPSData			gpsData;
	private String			storename, mti_id;
	private CustomProgressDialog	progressDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_workoffice_record);
		// getExtras() is dereferenced directly, so the Intent must carry these extras.
		gpsData = (GPSData) getIntent().getExtras().get("gpsData");
		progressDialog = new CustomProgressDialog(context, "正在提交数据...");
		job = (JobMode.Job) getIntent().getExtras().get("Job");
		storename = getIntent().getStringExtra("storename");
		mti_id = getIntent().getStringExtra("mti_id");
		desc_tv = (TextView) findViewById(R.id.desc);
		storename_tv = (TextView) findViewById(R.id.storename);
		storename_tv.setText(storename);
		group = (LinearLayout) findViewById(R.id.group);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		beizhu = (EditPictureView) findViewById(R.id.beizhu);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		// Reads job, so this depends on initView having set it first.
		title.setText(job.task_name);
	}

	@Override
	protected void initData() {
		loadData();
	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		map.put("task_type", job.task_type);
		map.put("task_id", job.task_id);
		StringPostRequest stringPostRequest = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=task&op=recd", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					if (!TextUtils.isEmpty(response) && !isFinishing()) {
						Gson gson = new Gson();
						RecordMode recordMode = gson.fromJson(response, RecordMode.class);
						if (recordMode.code == 1) {
							CommonUtil.showToast(context, recordMode.msg);
						} else if (recordMode.code == 200) {
							initPage(recordMode);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The dialog is hidden even if parsing or initPage throws, because the
					// exception is only logged.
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
		// A null request from HttpTools.loadData is not queued, and the dialog stays hidden.
		if (stringPostRequest != null) {
			mQueue.add(stringPostRequest);
			progressDialog.show();
		}
	}

	private void initPage(RecordMode recordMode) {
		desc_tv.setText(recordMode.datas.desc);
		// Option i becomes child i of group; a null options array throws here, and the listener
		// catches and logs it, leaving the list empty.
		for (int i = 0; i < recordMode.datas.options.length; i++) {
			// With a null root, the inflater ignores the layout params of the root element in
			// R.layout.checkbox, so addView applies group's defaults.
			CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.checkbox, null);
			checkBox.setText(recordMode.datas.options[i]);
			group.addView(checkBox);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			checkBoxSelect();
			break;
		}
	}

	public void upData(Map<String, String> upData) {
		// Unlike loadData, this request neither shows nor hides the progress dialog.
		StringPostRequest stringPostRequest = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=task&op=recup", upData, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					if (!TextUtils.isEmpty(response) && !isFinishing()) {
						Gson gson = new Gson();
						BaseMode baseMode = gson.fromJson(response, BaseMode.class);
						if (baseMode.code == 1) {
							CommonUtil.showToastShort(context, baseMode.msg);
						} else if (baseMode.code == 200) {
							CommonUtil.showToastShort(context, baseMode.msg);
							// Returns to the previous screen after a successful submit; on code 1
							// the user stays and can resend.
							onBackPressed();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				CommonUtil.showToastShort(context, "请求超时稍后再试！");
			}
		});
		if (stringPostRequest != null) {
			mQueue.add(stringPostRequest);
		}
	}

	private void checkBoxSelect() {
		// The form is rebuilt from the current view state on every press, so repeated presses send
		// fresh checkbox values.
		Map<String, String> upData = new HashMap<String, String>();
		upData.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		upData.put("task_type", job.task_type);
		upData.put("task_inid", job.task_inid);
		upData.put("mti_id", mti_id);
		// gps_states reflects whether device location is on, independently of tem_use_gps.
		if(CommonUtil.isGpsEnable(context)){
			upData.put("gps_states", "1");
		}else{
			upData.put("gps_states", "0");
		}
		// When tem_use_gps is false, the location keys are still sent, but empty.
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
		// The beizhu field is left out entirely when the note is empty.
		if (!TextUtils.isEmpty(beizhu.getText())) {
			upData.put("beizhu", beizhu.getText());
		}

		// each option is sent as opt1, opt2, ...: "2" when checked, "1" otherwise
		for (int i = 0; i < group.getChildCount(); i++) {
			// The cast assumes group holds only the CheckBoxes added by initPage; any other child
			// view would throw ClassCastException.
			CheckBox checkBox = (CheckBox) group.getChildAt(i);
			if (checkBox.isChecked()) {
				// Example: with three options where only the second is checked, the form gets
				// opt1=1, opt2=2 and opt3=1.
				upData.put("opt" + (i + 1), "2");
			} else {
				upData.put("opt" + (i + 1), "1");
			}
		}
		// The form is complete at this point; upData only sends it and handles the reply.
		upData(upData);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed here so that it is released along with the activity.
		progressDialog.dismiss();
		super.onDestroy();
	}
}
