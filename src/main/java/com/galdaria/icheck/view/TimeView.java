/*
 * Pairs a label with a time text. Tapping the time opens a 24-hour TimePickerDialog preset to the
 * value shown, and the chosen time replaces the text.
 */
package com.galdaria.icheck.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galdaria.icheck.activity.R;

/**
 * A labelled time, HH:mm; a tap opens a time picker.
 */
public class TimeView extends LinearLayout implements View.OnClickListener {

	private TextView tip;
	private TextView time;

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.timeview, this);
		tip = (TextView) findViewById(R.id.text);
		time = (TextView) findViewById(R.id.time);
		time.setOnClickListener(this);
	}

	public void setTimeTipe(String text) {
		tip.setText(text);
	}

	public String getTime() {
		return time.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// The shown text must be two colon-separated integers; any other text makes the parsing
		// throw before the dialog opens.
		String[] hm = getTime().split(":");
		new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The time is zero-padded, so hour 9 and minute 5 become "09:05", which the next
				// tap can parse again.
				time.setText(String.format("%02d:%02d", hourOfDay, minute));
			}
		}, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
	}
}
