/*
 * Rows of pending overtime requests, each with the member, the hours, the store and the time
 * added, plus a button that opens the approval screen for that request.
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

import com.galdaria.icheck.activity.Approval_OverWorkActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.OverWork;

import java.util.List;

/**
 * Overtime requests waiting for approval; a row's button opens the request.
 */
public class OverWorkTaskAdapter extends ArrayAdapter<OverWork> implements View.OnClickListener {

	public OverWorkTaskAdapter(Context context, List<OverWork> datas) {
		super(context, 0, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, and every field below is overwritten so nothing
			// from its old item stays.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.approval_task_item, null);
		}
		OverWork overWork = getItem(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(R.drawable.task_sp01);
		((TextView) convertView.findViewById(R.id.text)).setText(overWork.member_name + " 加班" + overWork.overtime + "小时");
		((TextView) convertView.findViewById(R.id.text_store)).setText(overWork.store_name);
		((TextView) convertView.findViewById(R.id.text_data)).setText(overWork.addtime);
		View button = convertView.findViewById(R.id.button);
		// Tagging the button with the row's request lets the adapter's one listener open the right
		// request.
		button.setTag(overWork);
		button.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), Approval_OverWorkActivity.class);
		// Passed as an intent extra, so OverWork must be Serializable or Parcelable.
		intent.putExtra("overWork", (OverWork) v.getTag());
		getContext().startActivity(intent);
	}
}
