/*
 * Rows of pending shift-change requests, each showing the member, the date, the store and when it
 * was added, with a button that opens the approval screen for that request.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.activity.Approval_AdjustWorkActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.AdjustWork;

import java.util.List;

/**
 * Shift-change requests waiting for approval; a row's button opens the request.
 */
public class AdjustWorkTaskAdapter extends ArrayAdapter<AdjustWork> implements View.OnClickListener {

	public AdjustWorkTaskAdapter(Context context, List<AdjustWork> datas) {
		// Resource id 0 is never used, because getView inflates its own row layout.
		super(context, 0, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused; every field is set again below, so a
			// recycled row shows none of its old data.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.approval_task_item, null);
		}
		AdjustWork adjustWork = getItem(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(R.drawable.task_sp02);
		((TextView) convertView.findViewById(R.id.text)).setText(adjustWork.member_name + " 调班" + adjustWork.adjust_date);
		((TextView) convertView.findViewById(R.id.text_store)).setText(adjustWork.store_name);
		((TextView) convertView.findViewById(R.id.text_data)).setText(adjustWork.addtime);
		View button = convertView.findViewById(R.id.button);
		// The row's request rides on the button as its tag, so the adapter's single listener knows
		// which request was tapped.
		button.setTag(adjustWork);
		button.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), Approval_AdjustWorkActivity.class);
		// The request is passed as an intent extra, so AdjustWork must be Serializable or
		// Parcelable.
		intent.putExtra("adjustWork", (AdjustWork) v.getTag());
		getContext().startActivity(intent);
	}
}
