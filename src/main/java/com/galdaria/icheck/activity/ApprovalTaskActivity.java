/*
 * Displays a list through ApprovalTaskAdapter under the R.string.task_01 title, with the adapter
 * constructed with null instead of a data list. The activity registers itself as the list's item
 * click listener.
 */
package com.galdaria.icheck.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdaria.icheck.adapter.ApprovalTaskAdapter;

public class ApprovalTaskActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ApprovalTaskAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_base);
		ListView listView = (ListView) findViewById(R.id.list);

		adapter = new ApprovalTaskAdapter(context, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(R.string.task_01);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}
