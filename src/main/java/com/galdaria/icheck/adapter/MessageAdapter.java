/*
 * Shows each Message as its content text and its time in a reused row view.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.Message;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<Message> {

	public MessageAdapter(Context context, List<Message> list) {
		// The list is the adapter's backing store, so changes to it appear after
		// notifyDataSetChanged.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled view is passed in; both texts are set on every call.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).message_content);
		((TextView) convertView.findViewById(R.id.time)).setText(getItem(position).time);
		return convertView;
	}
}
