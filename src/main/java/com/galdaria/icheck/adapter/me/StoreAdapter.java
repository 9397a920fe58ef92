/*
 * Fills one list row per StoreMode.Store, copying its name, address, city and plan_go_num into the
 * row's four text views. ArrayAdapter supplies the item count and getItem.
 */
package com.galdaria.icheck.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.StoreMode;

import java.util.List;

/**
 * One row per store: its name, address, city and planned visits.
 */
public class StoreAdapter extends ArrayAdapter<StoreMode.Store> {

	public StoreAdapter(Context context, List<StoreMode.Store> datas) {
		// The resource id is 0 because getView inflates its own layout, so ArrayAdapter's own view
		// creation is never reached.
		super(context, 0, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its texts are overwritten, so every field
		// must be set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.store_list_item_body, null);
		}
		StoreMode.Store store = getItem(position);
		((TextView) convertView.findViewById(R.id.si_name)).setText(store.si_name);
		((TextView) convertView.findViewById(R.id.store_detail)).setText(store.si_address);
		((TextView) convertView.findViewById(R.id.city)).setText(store.city);
		((TextView) convertView.findViewById(R.id.plan_go_num)).setText(store.plan_go_num);
		return convertView;
	}
}
