/*
 * Shows each MeMode as an icon and a label in a reused row view.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.MeMode;

import java.util.List;

public class MeAdapter extends ArrayAdapter<MeMode> {

	public MeAdapter(Context context, List<MeMode> list) {
		// Resource id 0 is unused, since getView inflates me_list_item itself.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled view is passed in; the icon and the text are then set
			// on every call.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.me_list_item, null);
		}
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(getItem(position).icon);
		((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).name);
		return convertView;
	}
}
