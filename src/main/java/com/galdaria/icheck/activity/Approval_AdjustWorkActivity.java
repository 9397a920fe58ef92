/*
 * Shows one shift-adjustment request and lets the user approve or reject it. The AdjustWork passed
 * in the launching Intent supplies only the id. loadData POSTs that id with the stored session key
 * to fetch the full record, and parsingData fills the store, date, reason and schedule views from
 * it. The ok and cancle buttons call upData with status "1" or "2", which posts the decision and,
 * on code 200, toasts the server message and closes the screen via onBackPressed.
 */
package com.galdaria.icheck.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.galdaria.icheck.mode.AdjustWork;
import com.galdaria.icheck.mode.AdjustWorkModelDetailModel;
import com.galdaria.icheck.mode.ApproveMode;

import java.util.HashMap;
import java.util.Map;

public class Approval_AdjustWorkActivity extends BaseActivity {
	private CustomProgressDialog progressDialog;
	/**
	 * Set once from the Intent extras, and only its id is read, because the displayed fields come
	 * from the detail response.
	 */
	private AdjustWork adjustWork;
	private Button ok, cancle;
	private LinearLayout group;
	private TextView text_data, text_store, msg;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_approval_adjustwork);
		progressDialog = new CustomProgressDialog(context, "正在加载数据...");

		// The caller must put an AdjustWork under the "adjustWork" extra; missing extras or a
		// different type throw here, before any view is bound.
		adjustWork = (AdjustWork) getIntent().getExtras().get("adjustWork");

		group = (LinearLayout) findViewById(R.id.group);
		text_store = (TextView) findViewById(R.id.text_store);
		text_data = (TextView) findViewById(R.id.text_data);
		msg = (TextView) findViewById(R.id.msg);
		cancle = (Button) findViewById(R.id.cancle);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		loadData();
	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key",
				SharePrefUtil.getString(context, "key",
						SharePrefUtil.defuat_Value));
		// upData sends this same id again, so the approve or reject decision targets the record
		// fetched here.
		map.put("id", adjustWork.id);

		StringPostRequest request = HttpTools
				.loadData(context,
						Request.Method.POST,
						"http://203.0.113.10:8067/mobile/index.php?act=worktime&op=worktime_detail", map,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									// Returns inside the try still reach finally, so the progress
									// dialog is hidden on every outcome except a network error,
									// which its own listener handles.
									if (TextUtils.isEmpty(response))
										return;
									if (Approval_AdjustWorkActivity.this
											.isFinishing())
										return;

									Gson gson = new Gson();
									AdjustWorkModelDetailModel modelBase = gson
											.fromJson(
													response,
													AdjustWorkModelDetailModel.class);
									if (modelBase.code == 1) {
										CommonUtil.showToast(context,
												modelBase.msg);
									} else if (modelBase.code == 200) {
										// parsingData runs inside this try, so an exception there,
										// such as a two-shift time without a comma, is logged by
										// the catch below and leaves the later views unset.
										parsingData(modelBase.datas);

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
								progressDialog.hide();
								CommonUtil.showToast(context, "请求超时稍后再试！");
							}
						});
		if (request != null) {
			mQueue.add(request);
			progressDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * status is sent as given, and onClick passes "1" to approve and "2" to reject. No progress
	 * dialog is shown for this request, and a failure only toasts, so the screen stays open for
	 * another tap.
	 */
	private void upData(String status) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key",
				SharePrefUtil.getString(context, "key",
						SharePrefUtil.defuat_Value));
		map.put("id", adjustWork.id);
		map.put("status", status);

		StringPostRequest request = HttpTools
				.loadData(context,
						Request.Method.POST,
						"http://203.0.113.10:8067/mobile/index.php?act=worktime&op=worktime_approve", map,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									if (TextUtils.isEmpty(response))
										return;
									if (Approval_AdjustWorkActivity.this
											.isFinishing())
										return;

									Gson gson = new Gson();
									ApproveMode modelBase = gson.fromJson(
											response, ApproveMode.class);
									if (modelBase.code == 1) {
										CommonUtil.showToast(context,
												modelBase.msg);
									} else if (modelBase.code == 200) {
										CommonUtil.showToast(context,
												modelBase.datas.message);
										// The screen closes only after the server answered with
										// code 200; a code 1 reply keeps it open with its message.
										onBackPressed();
									}

								} catch (Exception e) {

									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								CommonUtil.showToast(context, "请求超时稍后再试！");

							}
						});
		if (request != null) {
			mQueue.add(request);
		}
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(R.string.task_01_4);
	}

	/**
	 * The parameter shadows the field and is the detail record from the server, not the one from
	 * the Intent.
	 */
	void parsingData(AdjustWork adjustWork) {
		text_store.setText("来自" + adjustWork.store_name + " "
				+ adjustWork.member_name);
		text_data.setText(adjustWork.addtime);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		// The reason goes into a freshly inflated TextView appended to group, so each call adds
		// one more reason view.
		TextView textview = (TextView) LayoutInflater.from(this).inflate(
				R.layout.textview, null);
		textview.setLayoutParams(params);
		textview.setText(adjustWork.reason);
		group.addView(textview);

		// adjust_type "1" means one shift and "2" means two shifts with comma-separated times. Any
		// other value, including null, is shown as a rest day with only the date.
		if (TextUtils.equals(adjustWork.adjust_type, "1")) {

			String adjust_date = "调班日期：" + adjustWork.adjust_date;
			String work_time = "上班时间：" + adjustWork.work_time;
			String after_time = "下班时间：" + adjustWork.after_time;

			msg.setText("调班类型：一班制" + "\n" + adjust_date + "\n" + work_time
					+ "----" + after_time);
		} else if (TextUtils.equals(adjustWork.adjust_type, "2")) {

			String adjust_date = "调班日期：" + adjustWork.adjust_date;
			String work_time1 = "上班时间：" + adjustWork.work_time.split(",")[0];
			String after_time1 = "下班时间：" + adjustWork.after_time.split(",")[0];
			String work_time2 = "上班时间：" + adjustWork.work_time.split(",")[1];
			String after_time2 = "下班时间：" + adjustWork.after_time.split(",")[1];

			msg.setText("调班类型：二班制" + "\n" + adjust_date + "\n" + work_time1
					+ "----" + after_time1 + "\n" + work_time2 + "----"
					+ after_time2);
		} else {

			String adjust_date = "调班日期：" + adjustWork.adjust_date;
			msg.setText("调班类型：调休息" + "\n" + adjust_date);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok:// 同意
			upData("1");
			break;
		case R.id.cancle:// 拒绝
			upData("2");
			break;
		}
	}

}
