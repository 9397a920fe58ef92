/*
 * Shows overtime records awaiting approval in a list view, under a fixed reminder header. The
 * records come from a POST that sends the stored session key. initView builds the list, adapter
 * and header. initData, and every onRestart, call loadData, which empties the shared list, queues
 * the request and shows a progress dialog until a reply or an error arrives. The response listener
 * parses the JSON and appends its datas to the list the adapter reads, but only when code is 200.
 */
package com.galdaria.icheck.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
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
import com.galdaria.icheck.adapter.OverWorkTaskAdapter;
import com.galdaria.icheck.mode.OverWork;
import com.galdaria.icheck.mode.OverWorkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverWork_ApprovalTaskActivity extends BaseActivity{
	private CustomProgressDialog progressDialog;
	/**
	 * Backing list shared with the adapter; it is changed in place, so the adapter must be
	 * notified after each change.
	 */
	private List<OverWork> list = new ArrayList<OverWork>();
	private OverWorkTaskAdapter adapter;

	private View headerView;
	private TextView header_text;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_base);
		progressDialog = new CustomProgressDialog(context, "正在加载数据...");
		ListView listView = (ListView)findViewById(R.id.list);
		adapter = new OverWorkTaskAdapter(context, list);
		
		headerView = LayoutInflater.from(context).inflate(R.layout.header_item, null);
		header_text = (TextView)headerView.findViewById(R.id.text);
		header_text.setText("温馨提示:48小时内完成审批");

		// The header is added before setAdapter and marked not selectable, so tapping the reminder
		// row does nothing.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(R.string.task_01_1);
		
	}

	@Override
	protected void initData() {
		loadData();
	}

	private void loadData() {
		// Clearing and notifying first means a reload never shows old rows next to new ones.
		list.clear();
		adapter.notifyDataSetChanged();
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));

		StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=worktime&op=overtime_apply", map,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// An empty body or a closing activity skips parsing, but finally still
					// refreshes the adapter and hides the dialog.
					if(TextUtils.isEmpty(response)||isFinishing()){
						return;
					}
					Gson gson = new Gson();
					OverWorkModel overWorkModel= gson.fromJson(response, OverWorkModel.class);
					if(overWorkModel.code == 1){
						CommonUtil.showToast(context, overWorkModel.msg);
					}else if(overWorkModel.code == 200){
						list.addAll(overWorkModel.datas);
					}					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					adapter.notifyDataSetChanged();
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
		// The dialog is shown only once a request is queued; a null request leaves an empty list
		// with no spinner.
		if(request !=null){
			mQueue.add(request);
			progressDialog.show();
		}

	}

	
	@Override
	protected void onDestroy() {
		// dismiss, not hide, so the dialog window is removed together with the activity.
		progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen always refetches the list from scratch.
		loadData();
		}
		
	}
