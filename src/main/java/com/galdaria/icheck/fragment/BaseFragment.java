/*
 * Base for the tab fragments. Once the host activity exists, it stores the activity as context,
 * creates a Volley request queue, and then calls initView, initTitle and initData in that order.
 * The queue is stopped in onDestroy. Subclasses supply the layout and initView, and may override
 * title setup, data loading and clicks.
 */
package com.galdaria.icheck.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galdaria.icheck.activity.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	
	protected Context context;
	protected TextView title,title_TextView;
	protected RequestQueue mQueue;

	@Override
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// Each fragment gets its own queue, created here and stopped in onDestroy.
		mQueue = Volley.newRequestQueue(context);
		// initView runs first so that the views filled by subclasses' initData already exist.
		initView();
		initTitle();
		initData();
	}
	
	/**
	 * The default title setup hides the back arrow. getView() already returns the layout here
	 * because onCreateView runs before onActivityCreated.
	 */
	protected void initTitle(){
		title = (TextView) getView().findViewById(R.id.title);
		ImageView back = (ImageView) getView().findViewById(R.id.back);
		back.setVisibility(View.INVISIBLE);
	}
	
	protected abstract void initView();
	
	protected void initData() {}

	@Override
	public void onClick(View v) {}

	@Override
	public void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
}
