package com.galdaria.icheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.MeMode;

import java.util.List;

public class MeAdapter extends BaseAdapter {
	private Context context;
	private List<MeMode> list;

	public MeAdapter(Context context, List<MeMode> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.me_list_item, null);
		}
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(list.get(position).icon);
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).name);
		return convertView;
	}
}
