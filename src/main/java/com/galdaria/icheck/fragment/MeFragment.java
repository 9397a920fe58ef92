/*
 * Shows the "me" tab: a header with the signed-in member's name and job from shared preferences, a
 * menu of activities, and a logout control in the title. Menu rows are MeMode entries that hold a
 * class name, which onItemClick opens by reflection. Logout posts a handler message carrying an
 * empty alias for JPush, removes the stored key and returns to LoginActivity. The alias callback
 * retries a timed-out call a minute later through the same handler.
 */
package com.galdaria.icheck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galdaria.icheck.Utils.ExampleUtil;
import com.galdaria.icheck.Utils.LogUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.activity.LoginActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.activity.me.AdjustWorkActivity;
import com.galdaria.icheck.activity.me.FeedbackActivity;
import com.galdaria.icheck.activity.me.OverWorkActivity;
import com.galdaria.icheck.activity.me.QueryRecordActivity;
import com.galdaria.icheck.activity.me.ScheduleActivity;
import com.galdaria.icheck.activity.me.StoresActivity;
import com.galdaria.icheck.adapter.MeAdapter;
import com.galdaria.icheck.mode.MeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	private ListView list;
	private List<MeMode> data = new ArrayList<MeMode>();
	private MeAdapter meAdapter;
	private View headerView;
	private TextView member_name,member_job;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_me, container, false);
	}
	
	/**
	 * Overrides the base title setup to also set the tab title and send clicks on the logout text
	 * to this fragment's onClick.
	 */
	@Override
	protected void initTitle() {
		title = (TextView) getView().findViewById(R.id.title);
		TextView login_out = (TextView) getView().findViewById(R.id.login_out);
		login_out.setOnClickListener(this);
		ImageView back = (ImageView) getView().findViewById(R.id.back);
		back.setVisibility(View.INVISIBLE);
		title.setText(R.string.meau_me);
	}

	@Override
	protected void initView() {
		list = (ListView) getView().findViewById(R.id.list);
		
		headerView = LayoutInflater.from(context).inflate(R.layout.me_header_item, null);
		member_name = (TextView) headerView.findViewById(R.id.member_name);
		member_job = (TextView) headerView.findViewById(R.id.member_job);
		// The header is added before setAdapter, an order that older Android versions require.
		list.addHeaderView(headerView,null,false);
		
		meAdapter = new MeAdapter(context, data);
		list.setAdapter(meAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		String job = SharePrefUtil.getString(context, "member_job", "");
		String name = SharePrefUtil.getString(context, "member_name", "");
		member_name.setText(name);
		member_job.setText(job);
		
		data.add(new MeMode("查看排班",R.drawable.me_01,ScheduleActivity.class.getName()));
		data.add(new MeMode("我的清单",R.drawable.me_02,StoresActivity.class.getName()));
		// The job is read again as the role. A job containing "AS" in any letter case, such as
		// "as01", hides the shift-change and overtime entries.
		String role = SharePrefUtil.getString(context, "member_job", "");
		if (!role.toUpperCase().contains("AS")) {
			data.add(new MeMode("申请调班",R.drawable.me_03,AdjustWorkActivity.class.getName()));
			data.add(new MeMode("申请加班",R.drawable.me_03,OverWorkActivity.class.getName()));
		}
		data.add(new MeMode("打卡查询",R.drawable.me_03,QueryRecordActivity.class.getName()));
		data.add(new MeMode("意见反馈",R.drawable.me_04,FeedbackActivity.class.getName()));
		// data is the same list the adapter was built with, so adding to it and notifying
		// refreshes the menu.
		meAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The item is taken from the list's own adapter, which counts the header row, so the
		// position needs no offset here.
		MeMode meMode = (MeMode) adapterView.getAdapter().getItem(position);
		if(meMode.clazz != null){
			try {
				Intent intent = new Intent(context,Class.forName(meMode.clazz));
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	} 
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_out:
			// The order is: queue the alias message, remove the login key, start the login screen,
			// then finish this activity.
			removeAlias();
			SharePrefUtil.remove(context, "key");
			Intent intent = new Intent(context,LoginActivity.class);
			getActivity().startActivity(intent);
			getActivity().finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * This is the what-code for alias messages on mHandler; handleMessage passes msg.obj as the
	 * alias.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	
	private void removeAlias(){
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
	}
	
	/**
	 * Created with the no-argument constructor, so it runs messages on the looper of the thread
	 * that builds the fragment. The timeout retry reuses it to delay the call.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					JPushInterface.setAlias(context.getApplicationContext(), (String) msg.obj, mAliasCallback);
					break;
				default:
			}
		}
	};
	
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		// Code 0 is success: if the stored Jpush_Alias differs from the alias just set, the stored
		// value is removed. Code 6002 is a timeout: when the device is connected, the same alias
		// is sent again after 60 000 ms, so retries repeat for as long as timeouts continue.
		// Without a connection, nothing is retried.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
				logs = "设置标签和别名成功";
				LogUtil.d(logs + alias);
				String Jpush_Alias = SharePrefUtil.getString(context, "Jpush_Alias", SharePrefUtil.defuat_Value);
				if(!TextUtils.equals(Jpush_Alias, alias))
					SharePrefUtil.remove(context, "Jpush_Alias");
				break;

			case 6002:
				logs = "由于超时未能设置别名和标签。60秒后再试一次。";
				LogUtil.d(logs + alias);
				if (ExampleUtil.isConnected(context.getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
			}
		}
	};
}
