/*
 * Shows each NumberRecord as a row with its text and a NumPickerView. Every change made in the
 * picker is written back into that record's num string, so the backing list itself holds the
 * edited counts.
 */
package com.galdaria.icheck.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.NumberRecord;
import com.galdaria.icheck.view.NumPickerView;

import java.util.List;

/**
 * A row a count: its name and a NumPickerView that writes the count back into its NumberRecord.
 */
public class NumberReportAdapter extends ArrayAdapter<NumberRecord> {

	public NumberReportAdapter(Context context, List<NumberRecord> datas) {
		super(context, 0, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused: each call inflates a fresh row, so each picker and its
		// listener belong to one record only.
		convertView = LayoutInflater.from(getContext()).inflate(R.layout.product_promotion_item, null);
		final NumberRecord record = getItem(position);
		((TextView) convertView.findViewById(R.id.text)).setText(record.text);
		NumPickerView numPickerView = (NumPickerView) convertView.findViewById(R.id.numPickerView);
		// num is kept as a decimal string, and text that is not an integer, or null, makes
		// parseInt throw.
		numPickerView.setNumber(Integer.parseInt(record.num));
		numPickerView.setChangeListener(new NumPickerView.OnDataChangeListener() {
			@Override
			public void onChanged(int num) {
				// The count is stored back as text, e.g. 7 becomes "7".
				record.num = num + "";
			}
		});
		return convertView;
	}
}
