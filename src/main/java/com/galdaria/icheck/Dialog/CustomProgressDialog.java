/*
 * A modal loading dialog with one message label that the caller can change while it is showing.
 */
package com.galdaria.icheck.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;

/**
 * 加载提示框
 */
public class CustomProgressDialog extends Dialog {
	private TextView text;

	public CustomProgressDialog(Context context) {
		// Callers that give no message get the default loading text.
		this(context, "正在加载...");
	}

	public CustomProgressDialog(Context context, String message) {
		super(context, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		text = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
		text.setText(message);
		setContentView(view);
		// Only outside touches are ignored, so the back key can still cancel the dialog.
		setCanceledOnTouchOutside(false);
	}

	public void setText(String message) {
		text.setText(message);
	}
}
