/*
 * Shows the options of a numeric-report task as a list and posts one value per option back to the
 * server. initData calls loadData, and its reply fills datas through initPage. The adapter was
 * given that same list, so notifyDataSetChanged displays the new rows. Pressing the footer's ok
 * button runs getSelect, which builds a request map from the job, the intent's location data and
 * each entry's num, then hands it to upData. A success reply closes the screen with onBackPressed.
 */
package com.galdaria.icheck.activity.task;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.task.NumberReportAdapter;
import com.galdaria.icheck.mode.BaseMode;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.NumberRecord;
import com.galdaria.icheck.mode.RecordMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**输入数字上报
 */

public class NumberReportActivity extends BaseActivity implements AdapterView.OnItemClickListener{

		/**
		 * Shared with the adapter. Entries are read back in index order on submit, so their order
		 * decides the opt numbering.
		 */
		private List<NumberRecord> datas = new ArrayList<NumberRecord>();
		private NumberReportAdapter adapter;
		private Button btn_ok;
		private CustomProgressDialog progressDialog;
		private JobMode.Job job;
		private String storename;
	    private String mti_id;
	    private GPSData gpsData;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_base);
		progressDialog=new CustomProgressDialog(context);
		// The extras must hold "gpsData" and "Job", because initTitle, loadData and getSelect read
		// these fields directly.
		gpsData = (GPSData) getIntent().getExtras().get("gpsData");
		job = (JobMode.Job) getIntent().getExtras().get("Job");
		storename=getIntent().getStringExtra("storename");
        mti_id=getIntent().getStringExtra("mti_id");
		ListView listView = (ListView)findViewById(R.id.list);
		 View footerView=LayoutInflater.from(context).inflate(R.layout.foot_item, null);
	 	    btn_ok =(Button)footerView.findViewById(R.id.ok);
		    btn_ok.setOnClickListener(this);
		    // Added as a non-selectable footer, so the button scrolls after the last option and is
		    // not reported to onItemClick.
		    listView.addFooterView(footerView,null,false);
		adapter = new NumberReportAdapter(context, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(job.task_name);
	}
	@Override
	protected void initData() {
		loadData();
	}
	
	private void loadData() {
		// Cleared before each request so that a repeated load does not append a second copy of the
		// options.
		datas.clear();
		Map<String,String> map=new HashMap<String, String>();
		map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		map.put("task_type", job.task_type);
		map.put("task_id", job.task_id);
		StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=task&op=recd", map, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Returning inside the try still runs the finally block, so the dialog is
					// hidden even when the reply is empty or the activity is closing.
					if(TextUtils.isEmpty(response)||isFinishing()){
						return;
					}
					Gson gson=new Gson();
					RecordMode recordMode=gson.fromJson(response, RecordMode.class);
					// Code 1 shows the server message and 200 builds the list. Any other code only
					// hides the dialog.
					if(recordMode.code==1){
						CommonUtil.showToast(context, recordMode.msg);
					}else if(recordMode.code==200){
						initPage(recordMode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					progressDialog.hide();
					// Runs after initPage has appended rows, so the list refreshes once with all
					// of them.
					adapter.notifyDataSetChanged();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				progressDialog.hide();
				CommonUtil.showToast(context, "请求超时稍后再试！");
			}
		});
		// A null request is never queued and no dialog is shown.
		if(request!=null){
			mQueue.add(request);
			progressDialog.show();
		}
	}
	private void initPage(RecordMode recordMode) {
		for(int i=0;i<recordMode.datas.options.length;i++){
			// Creates one entry per server option, in server order, each built with "0" as its
			// first argument.
			datas.add(new NumberRecord("0", recordMode.datas.options[i]));
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	public void upData(Map<String,String> map ){
		StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=task&op=recup", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if(TextUtils.isEmpty(response)||isFinishing()){
								return;
							}
							Gson gson=new Gson();
							BaseMode baseMode=gson.fromJson(response, BaseMode.class);
							if(baseMode.code==1){
								CommonUtil.showToastShort(context, baseMode.msg);
							}else if(baseMode.code==200){
								CommonUtil.showToastShort(context, baseMode.msg);
								onBackPressed();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally{
							progressDialog.hide();
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CommonUtil.showToastShort(context, "请求超时稍后再试！");
						progressDialog.hide();
					}
				});
		if(request!=null){
			mQueue.add(request);
			// The same dialog was built for loading, so its text is replaced before it is shown
			// for the submit.
			progressDialog.setText("正在提交数据...");
			progressDialog.show();
		}
	}
	private void getSelect( ) {
		Map<String,String> map=new HashMap<String, String>();
        map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        map.put("task_type", job.task_type);
        map.put("mti_id", mti_id);
		map.put("task_inid", job.task_inid);
        // gps_states reflects whether GPS is switched on at submit time, independently of gpsData.
        if (CommonUtil.isGpsEnable(context)) {
            map.put("gps_states", "1");
        } else {
            map.put("gps_states", "0");
        }
        // When tem_use_gps is false, every location field is sent as an empty string rather than
        // being left out.
        if (gpsData.tem_use_gps) {
            map.put("lng", gpsData.lontitude + "");
            map.put("lat", gpsData.latitude + "");
            // A negative distance is sent as an empty string. For example, -1 becomes "" while
            // 35.5 becomes "35.5".
            if(gpsData.distance<0){
                map.put("distance", "");
            }else {
                map.put("distance", gpsData.distance + "");
            }
            map.put("dingwei_status", gpsData.reason);
        } else {
            map.put("lng", "");
            map.put("lat", "");
            map.put("distance", "");
            map.put("dingwei_status", "");
        }

		
		for(int i=0;i<datas.size();i++){
			NumberRecord numberRecord = datas.get(i);
		        // Keys are 1-based: the first entry becomes opt1 and the third becomes opt3, each
		        // carrying num as text.
		        map.put("opt"+(i+1), numberRecord.num+"");
		}
		upData(map);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		 switch (v.getId()) {
	        case R.id.ok:
					getSelect();
	            break;

	        default:
	            break;
	        }
	}
	@Override
	protected void onDestroy() {
		// dismiss removes the dialog window before the activity is torn down; hide alone would
		// leave it attached.
		progressDialog.dismiss();
		super.onDestroy();
	}
}
