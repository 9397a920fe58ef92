/*
 * Shows each contact as a row with the name and details, and puts an index-letter header on the
 * first row of each letter. The list must already be sorted so that equal letters sit together.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.SortModel;

import java.util.List;

/**
 * Contacts sorted by index letter; the first contact of each letter shows the letter above it.
 */
public class SortAdapter extends ArrayAdapter<SortModel.Contact> {

	public SortAdapter(Context context, List<SortModel.Contact> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.personlist_item, null);
		}
		SortModel.Contact contact = getItem(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		// With letters A, A, B, position 2 is the first B, so its header shows, while position 1's
		// header stays hidden.
		if (position == getPositionForSection(contact.sortLetters.charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(contact.sortLetters);
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(contact.name);
		((TextView) convertView.findViewById(R.id.content)).setText(contact.job + " " + contact.city + " " + contact.si_name);
		return convertView;
	}

	/** The first position whose index letter is section, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// Scans from the top on every call and compares the first char of sortLetters as an
			// int, so sortLetters must not be empty.
			if (getItem(i).sortLetters.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
