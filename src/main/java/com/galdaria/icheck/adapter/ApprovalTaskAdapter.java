package com.galdaria.icheck.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.activity.AdjustWork_ApprovalTaskActivity;
import com.galdaria.icheck.activity.OverWork_ApprovalTaskActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.ActionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The approval lists a leader can open; each row's button starts its list. Given null, it offers
 * the overtime and the shift-change approvals.
 */
public class ApprovalTaskAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<ActionMode> datas;

	public ApprovalTaskAdapter(Context context, List<ActionMode> datas) {
		this.context = context;
		if (datas == null) {
			datas = new ArrayList<ActionMode>();
			datas.add(new ActionMode(context.getString(R.string.task_01_1),
					OverWork_ApprovalTaskActivity.class.getName(), R.drawable.task_sp01));
			datas.add(new ActionMode(context.getString(R.string.task_01_2),
					AdjustWork_ApprovalTaskActivity.class.getName(), R.drawable.task_sp02));
		}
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
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(datas.get(position).icon);
		((TextView) convertView.findViewById(R.id.text)).setText(datas.get(position).text);
		View button = convertView.findViewById(R.id.button);
		button.setTag(datas.get(position));
		button.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		try {
			context.startActivity(new Intent(context, Class.forName(((ActionMode) v.getTag()).clazzname)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
