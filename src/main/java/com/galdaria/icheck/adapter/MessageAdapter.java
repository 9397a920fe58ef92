package com.galdaria.icheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.Message;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<Message> list;

	public MessageAdapter(Context context, List<Message> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).message_content);
		((TextView) convertView.findViewById(R.id.time)).setText(list.get(position).time);
		return convertView;
	}
}
