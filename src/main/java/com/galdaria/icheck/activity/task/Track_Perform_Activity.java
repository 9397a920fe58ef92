/*
 * Shows the photo instructions for a task and then hands off to Take_PictureActivity. initView
 * reads the Job, GPSData, store name and mti_id from the Intent, and initData posts the "photo"
 * request. A code-200 reply fills the description view and keeps the raw text in desc. The confirm
 * button forwards all of these values, including desc, to Take_PictureActivity and finishes this
 * screen. No progress dialog is used here, and request errors show up only as toasts.
 */
package com.galdaria.icheck.activity.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.TakePictureMode;
import com.galdaria.icheck.view.SwitchView;

import java.util.HashMap;
import java.util.Map;

public class Track_Perform_Activity extends BaseActivity {

	private TextView Tv_desc, text_name, storename_tv;
	private Button btn_ok;
	private SwitchView switch_btn;
	private LinearLayout qz_layout;
	private String desc;
	private GPSData gpsData;
	private JobMode.Job job;
	private String mti_id;
	private String storename;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_track_perform);
		job = (JobMode.Job) getIntent().getExtras().get("Job");
		mti_id = getIntent().getStringExtra("mti_id");
		gpsData = (GPSData) getIntent().getExtras().get("gpsData");
		storename = getIntent().getStringExtra("storename");
		text_name = (TextView) findViewById(R.id.text_name);
		text_name.setText(job.task_name);
		Tv_desc = (TextView) findViewById(R.id.desc);
		storename_tv = (TextView) findViewById(R.id.storename);
		storename_tv.setText(storename);
		switch_btn = (SwitchView) findViewById(R.id.switch_btn);
		qz_layout = (LinearLayout) findViewById(R.id.qz_layout);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		switch_btn.setVisibility(View.INVISIBLE);
		// When checked, qz_layout is hidden and the button gets the first label; when unchecked,
		// the layout is shown again with the second label. The click handler below does not read
		// the switch state.
		switch_btn.setChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					qz_layout.setVisibility(View.GONE);
					btn_ok.setText("拍照");
				} else {
					qz_layout.setVisibility(View.VISIBLE);
					btn_ok.setText("确认");
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(job.task_name);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Every press of btn_ok opens Take_PictureActivity, whatever the switch state is.
			Intent intent = new Intent(context, Take_PictureActivity.class);
			intent.putExtra("Job", job);
			intent.putExtra("mti_id", mti_id);
			intent.putExtra("storename", storename);
			// desc is still null if the button is pressed before the photo request has succeeded,
			// so the next screen may receive no description.
			intent.putExtra("desc", desc);
			intent.putExtra("gpsData", gpsData);
			startActivity(intent);
			// finish() removes this screen from the back stack, so going back from the photo
			// screen skips it.
			finish();
			break;
		}
	}

	@Override
	protected void initData() {
		loadData();
	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		// The saved key falls back to SharePrefUtil.defuat_Value when none was stored.
		map.put("key",
				SharePrefUtil.getString(context, "key",
						SharePrefUtil.defuat_Value));
		map.put("task_id", job.task_id);
		map.put("task_type", job.task_type);
		StringPostRequest stringPostRequest = HttpTools.loadData(context,
				Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=task&op=photo", map, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// An empty body, or a reply that arrives while the screen is closing,
							// is ignored.
							if (!TextUtils.isEmpty(response) && !isFinishing()) {
								Gson gson = new Gson();
								TakePictureMode takePictureMode = gson
										.fromJson(response,
												TakePictureMode.class);
								if (takePictureMode.code == 1) {
									CommonUtil.showToast(context,
											takePictureMode.msg);
								} else if (takePictureMode.code == 200) {
									// The view shows the description with a prefix, while desc
									// keeps the plain server text for forwarding.
									Tv_desc.setText("拍照说明：" + takePictureMode.datas.desc);
									desc = takePictureMode.datas.desc;
									if (TextUtils.equals(
											takePictureMode.datas.wuxiao, "1")) {
										switch_btn
												.setVisibility(View.INVISIBLE);
									} else {
										switch_btn
												.setVisibility(View.INVISIBLE);
									}
								}
							}
						} catch (Exception e) {
							// Parse failures are only logged; desc then stays null.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						CommonUtil.showToast(context, "请求超时稍后再试！");
					}
				});
		// A null request from HttpTools.loadData is simply not queued, and the user sees nothing.
		if (stringPostRequest != null) {
			mQueue.add(stringPostRequest);
		}
	}
}
