/*
 * Shows a store's job as a list of task rows, each pairing a display name, a target activity class
 * name and an icon with the job record, mti_id, store name and GPS data. The job, task, GPS data
 * and store details arrive as intent extras in initView, and initData then turns the job into rows
 * through parsingData. When the task is dynamic, a second POST adds people-related rows through
 * parsingDynamicData. Coming back to the screen clears the rows and refetches the job with
 * loadData, whose 200 reply replaces jobMode and runs parsingData again, so the tips dialog can
 * appear again.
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
import com.galdaria.icheck.Dialog.BackDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.task.ShopTaskAdapter;
import com.galdaria.icheck.mode.ActionMode;
import com.galdaria.icheck.mode.DynamicMode;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopTask_Activity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Supplies tem_name for the title and tem_id, child_ids and store_type for both requests; an
	 * is_dynamic of "1" turns on the dynamic request.
	 */
	private Task task;
	private JobMode jobMode;
	/**
	 * Row list shared with the adapter by reference; every builder appends to it and then calls
	 * notifyDataSetChanged, so it has to be cleared before a refetch or the rows would repeat.
	 */
	private List<ActionMode> datas = new ArrayList<ActionMode>();
	private ShopTaskAdapter adapter;
	/**
	 * Confirming this dialog ends the screen with result code 1 to the caller.
	 */
	private BackDialog backDialog;
	private String titleStr;
	private String storename,StoreCode;
	private GPSData gpsData;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_base);
		// All extras come through getExtras(), so the launching intent must carry a bundle.
		jobMode=(JobMode) getIntent().getExtras().get("JobMode");
		gpsData=(GPSData) getIntent().getExtras().get("gpsData");
		task = (Task) getIntent().getExtras().get("task");
		ListView listView=(ListView) findViewById(R.id.list);
		titleStr=getIntent().getStringExtra("daily");
		storename=getIntent().getStringExtra("storename");
		StoreCode=getIntent().getStringExtra("StoreCode");
		adapter=new ShopTaskAdapter(context, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backDialog=new BackDialog(context, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backDialog.hide();
				Intent intent=new Intent(context,ShopSelect_Activity.class);
				// setResult comes before finish so the caller receives code 1 together with an
				// intent aimed at ShopSelect_Activity.
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		parsingData();
	}
	
	/**
	 * Shows the tips or starts the dynamic request, then appends one row per job entry whose
	 * task_type is known.
	 */
	protected void parsingData(){
		if (jobMode!=null&&jobMode.datas!=null) {
			// A dynamic task leaves the tips dialog to parsingDynamicData, which shows it only
			// when no dynamic entry has status "0"; a plain task shows any tips at once.
			if (TextUtils.equals(task.is_dynamic, "1")) {
				loadDynamicData();
			}else if(!TextUtils.isEmpty(jobMode.datas.tips)){
				backDialog.setText(jobMode.datas.tips);
				backDialog.show();
			}
		}
		if (jobMode!=null&&jobMode.datas!=null) {
			// task_type picks the target screen and icon: "1" Track_Perform_Activity, "2"
			// GoWorkRecordSample_Activity, "3" WorkRecord_Activity, "4" NumberReportActivity, "5"
			// TextRecord_Activity; "3" and "5" share an icon, and any other value, such as "6",
			// adds no row.
			for (int i = 0; i < jobMode.datas.list.size(); i++) {
				if (TextUtils.equals(jobMode.datas.list.get(i).task_type,"1")) {
					datas.add(new ActionMode(jobMode.datas.list.get(i).task_name, Track_Perform_Activity.class.getName(),R.drawable.track_01,
							jobMode.datas.list.get(i),jobMode.datas.mti_id,storename,gpsData));
				}else if(TextUtils.equals(jobMode.datas.list.get(i).task_type,"2")){
					datas.add(new ActionMode(jobMode.datas.list.get(i).task_name, GoWorkRecordSample_Activity.class.getName(),R.drawable.shop_01,
							jobMode.datas.list.get(i),jobMode.datas.mti_id,storename,gpsData));
				}else if (TextUtils.equals(jobMode.datas.list.get(i).task_type,"3")) {
					datas.add(new ActionMode(jobMode.datas.list.get(i).task_name, WorkRecord_Activity.class.getName(),R.drawable.office_01,
							jobMode.datas.list.get(i),jobMode.datas.mti_id,storename,gpsData));
				}else if (TextUtils.equals(jobMode.datas.list.get(i).task_type,"4")) {
					datas.add(new ActionMode(jobMode.datas.list.get(i).task_name, NumberReportActivity.class.getName(),R.drawable.task08,
							jobMode.datas.list.get(i),jobMode.datas.mti_id,storename,gpsData));
				}else if (TextUtils.equals(jobMode.datas.list.get(i).task_type,"5")) {
					datas.add(new ActionMode(jobMode.datas.list.get(i).task_name, TextRecord_Activity.class.getName(),R.drawable.office_01,
							jobMode.datas.list.get(i),jobMode.datas.mti_id,storename,gpsData));
				}
			}
			adapter.notifyDataSetChanged();
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	protected void initTitle() {
		super.initTitle();
		this.title.setText(task.tem_name);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	
	/**
	 * Re-requests the job for this template, store and child_ids. A code 1 reply only shows its
	 * msg, a code 200 reply becomes the new jobMode and is parsed, and other codes or parse
	 * failures just print a trace.
	 */
	private void loadData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("key",
				SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		map.put("tem_id",task.tem_id);
		map.put("store_code",StoreCode);
		map.put("child_ids", task.child_ids);
		StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=task&op=dojob", map, new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							// Replies that arrive after the screen began finishing are dropped, so
							// no rows or dialogs touch a closing activity.
							if (TextUtils.isEmpty(arg0)||isFinishing()) {
								return;
							}
							Gson gson = new Gson();
							JobMode mode=gson.fromJson(arg0, JobMode.class);
							if (mode.code == 1) {
								CommonUtil.showToast(context, mode.msg);
							} else if (mode.code == 200) {
								jobMode=mode;
								parsingData();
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
		// HttpTools may hand back null, and then nothing is queued.
		if (request != null) {
			mQueue.add(request);
		}
	}
	
	/**
	 * Fetches the dynamic entries for this template, store type and store code; tem_id is sent
	 * under the mti_id key.
	 */
	private void loadDynamicData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key",
				SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		map.put("mti_id", task.tem_id);
		map.put("store_type", task.store_type);
		map.put("store_code", StoreCode);
		StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=task&op=dynamic", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							// An empty reply or a closing screen still falls back to showing the
							// job's tips, as a plain task would.
							if (TextUtils.isEmpty(arg0)
									|| isFinishing()) {
								if (!TextUtils.isEmpty(jobMode.datas.tips)) {
									backDialog.setText(jobMode.datas.tips);
									backDialog.show();
								}
								return;
							}
							Gson gson = new Gson();
							DynamicMode mode = gson.fromJson(arg0, DynamicMode.class);
							if (mode.code == 1) {
								CommonUtil.showToast(context, mode.msg);
							}else if (mode.code == 200) {
								parsingDynamicData(mode.datas);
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
	
	/**
	 * Adds a row for each entry of type "10" (PeopleFollow_Activity) or "11"
	 * (PeopleUpdate_Activity) with an empty mti_id, and tracks whether any entry has status "0".
	 * For example, statuses "1" and "0" make is_ok false and the tips stay hidden, while all "1"
	 * or an empty list lets them show. These rows land after the job rows, because the reply comes
	 * after parsingData has finished.
	 */
	protected void parsingDynamicData(List<JobMode.Job> list){
		boolean is_ok = true;
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.equals(list.get(i).status, "0")) {
				is_ok = false;
			}
			if (TextUtils.equals(list.get(i).task_type, "10")) {
				datas.add(new ActionMode(list.get(i).task_name, PeopleFollow_Activity.class.getName(),R.drawable.shop_03,
						list.get(i),"",storename,gpsData));
			}else if(TextUtils.equals(list.get(i).task_type, "11")){
				datas.add(new ActionMode(list.get(i).task_name, PeopleUpdate_Activity.class.getName(),R.drawable.shop_02,
						list.get(i),"",storename,gpsData));
			}
		}
		if (!TextUtils.isEmpty(jobMode.datas.tips) && is_ok) {
			backDialog.setText(jobMode.datas.tips);
			backDialog.show();
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Clearing first keeps the refetched job from adding its rows on top of the old ones.
		datas.clear();
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here closes the dialog's window before the activity is torn down.
		backDialog.dismiss();
		super.onDestroy();
	}
	
}
