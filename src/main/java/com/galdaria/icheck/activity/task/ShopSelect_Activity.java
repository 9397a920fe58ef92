/*
 * Lists the stores for one shop task and takes a tapped store through three posted requests: the
 * store list on open, then store_info, then dojob, whose reply opens ShopTask_Activity. A location
 * service fills gpsData in the background, and that object goes along with the job. Every request
 * passes through post, which shows the shared progress dialog and hands only non-empty replies to
 * the step's handler. A reply code of 1 shows the server's message, 200 moves to the next step,
 * and any other code does nothing.
 */
package com.galdaria.icheck.activity.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.galdaria.icheck.activity.ICheckApplication;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.me.StoreAdapter;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.GPSMode;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.StoreMode;
import com.galdaria.icheck.mode.StoreMode2;
import com.galdaria.icheck.mode.Task;
import com.galdaria.icheck.service.lbs.GPSService;
import com.galdaria.icheck.service.lbs.LocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店: every shop task starts here. A tap on a store loads it, measures the distance to it and
 * opens the task's jobs there.
 */
public class ShopSelect_Activity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Task task;
	/**
	 * Starts with the failure reason, so a store tapped before the first fix passes that reason
	 * on.
	 */
	private GPSData gpsData = new GPSData("定位失败");
	private GPSService gpsService;
	private List<StoreMode.Store> datas = new ArrayList<StoreMode.Store>();
	private StoreAdapter adapter;
	private CustomProgressDialog progressDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_select);
		// The task extra is required, because every later step reads its fields.
		task = (Task) getIntent().getExtras().get("task");
		// Only the exact text "1" turns the task's GPS flag on.
		gpsData.tem_use_gps = TextUtils.equals(task.tem_use_gps, "1");
		progressDialog = new CustomProgressDialog(context, "正在加载数据...");
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new StoreAdapter(context, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(task.tem_name);
	}

	@Override
	protected void initData() {
		// Each fix overwrites the coordinates and the reason, so gpsData always holds the latest
		// fix.
		gpsService = new GPSService(getApplicationContext(), new LocationListener() {
			@Override
			public void onReceiveData(GPSMode gpsMode) {
				gpsData.latitude = gpsMode.getLatitude();
				gpsData.lontitude = gpsMode.getLontitude();
				gpsData.reason = "gps 定位成功";
			}
		});
		Map<String, String> map = new HashMap<String, String>();
		// The key saved in the settings goes with every request this screen sends.
		map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		post("http://203.0.113.10:8067/mobile/index.php?act=store&op=stores", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				StoreMode mode = new Gson().fromJson(response, StoreMode.class);
				if (mode.code == 1) {
					CommonUtil.showToast(context, mode.msg);
				} else if (mode.code == 200 && mode.datas != null) {
					// Stores are added to the adapter's own list, so notifyDataSetChanged is
					// enough to show them.
					datas.addAll(mode.datas);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Final so that the reply handler can still name the store after this method returns.
		final StoreMode.Store store = datas.get(position);
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		map.put("store_code", store.store_code);
		post("http://203.0.113.10:8067/mobile/index.php?act=store&op=store_info", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				StoreMode2 mode = new Gson().fromJson(response, StoreMode2.class);
				if (mode.code == 1) {
					CommonUtil.showToast(context, mode.msg);
				} else if (mode.code == 200) {
					// Kept in a static field on the application for later screens, before the
					// distance and job steps run.
					ICheckApplication.storeMode2 = mode;
					// gpsData gets the store details here, before doJob puts it into the intent.
					gpsData.getDistance(mode);
					doJob(store);
				}
			}
		});
	}

	private void doJob(final StoreMode.Store store) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		map.put("tem_id", task.tem_id);
		map.put("store_code", store.store_code);
		map.put("child_ids", task.child_ids);
		post("http://203.0.113.10:8067/mobile/index.php?act=task&op=dojob", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JobMode mode = new Gson().fromJson(response, JobMode.class);
				if (mode.code == 1) {
					CommonUtil.showToast(context, mode.msg);
				} else if (mode.code == 200) {
					Intent intent = new Intent(context, ShopTask_Activity.class);
					intent.putExtra("JobMode", mode);
					intent.putExtra("gpsData", gpsData);
					intent.putExtra("task", task);
					intent.putExtra("storename", store.si_name);
					intent.putExtra("StoreCode", store.store_code);
					// Request code 1; onActivityResult looks only at the result code.
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	/** Posts the form and hands a reply to the listener while this screen is open. */
	private void post(String url, Map<String, String> map, final Response.Listener<String> listener) {
		StringPostRequest request = HttpTools.loadData(context, Request.Method.POST, url, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// hide keeps the dialog for the next request, and onDestroy dismisses it
						// for good.
						progressDialog.hide();
						// Catches anything the handler throws, such as a Gson error on a reply
						// that is not JSON, so a bad reply only prints a stack trace.
						try {
							// A blank reply, or one that arrives after the screen began finishing,
							// is dropped.
							if (!TextUtils.isEmpty(response) && !isFinishing()) {
								listener.onResponse(response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.hide();
						CommonUtil.showToast(context, "请求超时稍后再试！");
					}
				});
		// A null request means there is no network; the toast has already been shown, and no
		// dialog appears.
		if (request != null) {
			mQueue.add(request);
			progressDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ShopTask_Activity answers 1 once its jobs are all done: back to the task list
		if (resultCode == 1) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		gpsService.onDestroy();
		// Dismissing the dialog with the screen keeps its window from outliving the activity.
		progressDialog.dismiss();
		// The base class then stops the request queue and removes this screen from the screen
		// list.
		super.onDestroy();
	}
}
