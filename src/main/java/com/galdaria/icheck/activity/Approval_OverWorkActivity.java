/*
 * Shows one overtime request and lets the user approve or reject it. The OverWork from the
 * launching Intent supplies the id, and loadData posts it with the stored session key to fetch the
 * detail. parsingData fills the store, date and reason views and builds a summary by putting the
 * hours into a string resource template. The ok and cancle buttons call upData with "1" or "2",
 * which posts the decision and, on code 200, toasts the server message and leaves via
 * onBackPressed.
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
import com.galdaria.icheck.mode.ApproveMode;
import com.galdaria.icheck.mode.OverWork;
import com.galdaria.icheck.mode.OverWorkDetailModel;

import java.util.HashMap;
import java.util.Map;

public class Approval_OverWorkActivity extends BaseActivity {
	private CustomProgressDialog progressDialog;
	private OverWork overWork;
	private Button ok, cancle;
	private LinearLayout group;
	private TextView text_data, text_store, msg;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_approval_overwork);
		progressDialog = new CustomProgressDialog(context, "正在加载数据...");

		// Requires an OverWork under the "overWork" extra; without it this throws before the views
		// are bound.
		overWork = (OverWork) getIntent().getExtras().get("overWork");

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
		// Only the id of the Intent record is used, and every displayed field comes from the
		// detail response.
		map.put("id", overWork.id);

		StringPostRequest request = HttpTools
				.loadData(context,
						Request.Method.POST,
						"http://203.0.113.10:8067/mobile/index.php?act=worktime&op=overtime_detail", map,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									if (TextUtils.isEmpty(response))
										return;
									if (Approval_OverWorkActivity.this
											.isFinishing())
										return;

									Gson gson = new Gson();
									OverWorkDetailModel modelBase = gson
											.fromJson(response,
													OverWorkDetailModel.class);
									// Code 1 toasts the server message and code 200 renders the
									// record, while other codes show nothing. The finally block
									// hides the dialog in all of these cases.
									if (modelBase.code == 1) {
										CommonUtil.showToast(context,
												modelBase.msg);
									} else if (modelBase.code == 200) {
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

	/**
	 * Sent without a progress dialog, and a network failure only toasts, so the screen stays open
	 * for another try.
	 */
	private void upData(String status) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key",
				SharePrefUtil.getString(context, "key",
						SharePrefUtil.defuat_Value));
		map.put("id", overWork.id);
		map.put("status", status);

		StringPostRequest request = HttpTools
				.loadData(context,
						Request.Method.POST,
						"http://203.0.113.10:8067/mobile/index.php?act=worktime&op=overtime_approve", map,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									if (TextUtils.isEmpty(response))
										return;
									if (Approval_OverWorkActivity.this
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
										// Leaves only after a code 200 reply; a code 1 reply keeps
										// this screen open with its message.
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
		title.setText(R.string.task_01_3);
	}

	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * The parameter is the server's detail record and shadows the field of the same name.
	 */
	private void parsingData(OverWork overWork) {
		text_store.setText("来自" + overWork.store_name + " "
				+ overWork.member_name);
		text_data.setText(overWork.addtime);

		TextView textview = (TextView) LayoutInflater.from(this).inflate(
				R.layout.textview, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		textview.setLayoutParams(params);
		textview.setText(overWork.reason);
		// Each call appends another reason view to group, and loadData runs once per creation, so
		// one reason appears.
		group.addView(textview);

		// 加班详情
		String adjust = getString(R.string.adjust_work);
		// The template's literal placeholders H1, H2 and H3 are replaced in turn by mon_time,
		// day_time and overtime, and the empty-string concatenation turns the first two into text.
		// For a template "H1/H2/H3" with values 20, 4 and "2", the result is "20/4/2".
		// String.replace swaps every occurrence, and a null overtime makes it throw.
		adjust = adjust.replace("H1", overWork.mon_time + "");
		adjust = adjust.replace("H2", overWork.day_time + "");
		adjust = adjust.replace("H3", overWork.overtime);

		msg.setText(adjust);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// "1" approves and "2" rejects, and these are the only status values this screen sends to
		// upData.
		case R.id.ok:// 同意
			upData("1");
			break;
		case R.id.cancle:// 拒绝
			upData("2");
			break;
		}
	}

}
