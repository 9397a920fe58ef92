package com.galdaria.icheck.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.activity.Approval_AdjustWorkActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.AdjustWork;

import java.util.List;

/**
 * Shift-change requests waiting for approval; a row's button opens the request.
 */
public class AdjustWorkTaskAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<AdjustWork> datas;

	public AdjustWorkTaskAdapter(Context context, List<AdjustWork> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.approval_task_item, null);
		}
		AdjustWork adjustWork = datas.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(R.drawable.task_sp02);
		((TextView) convertView.findViewById(R.id.text)).setText(adjustWork.member_name + " 调班" + adjustWork.adjust_date);
		((TextView) convertView.findViewById(R.id.text_store)).setText(adjustWork.store_name);
		((TextView) convertView.findViewById(R.id.text_data)).setText(adjustWork.addtime);
		View button = convertView.findViewById(R.id.button);
		button.setTag(adjustWork);
		button.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, Approval_AdjustWorkActivity.class);
		intent.putExtra("adjustWork", (AdjustWork) v.getTag());
		context.startActivity(intent);
	}
}
