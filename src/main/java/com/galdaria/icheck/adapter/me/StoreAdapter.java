package com.galdaria.icheck.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.StoreMode;

import java.util.List;

/**
 * A row a store: its name, address, city and planned visits.
 */
public class StoreAdapter extends BaseAdapter {
	private Context context;
	private List<StoreMode.Store> datas;

	public StoreAdapter(Context context, List<StoreMode.Store> datas) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.store_list_item_body, null);
		}
		StoreMode.Store store = datas.get(position);
		((TextView) convertView.findViewById(R.id.si_name)).setText(store.si_name);
		((TextView) convertView.findViewById(R.id.store_detail)).setText(store.si_address);
		((TextView) convertView.findViewById(R.id.city)).setText(store.city);
		((TextView) convertView.findViewById(R.id.plan_go_num)).setText(store.plan_go_num);
		return convertView;
	}
}
