/*
 * An update prompt on a transparent theme whose two buttons run the caller's listeners as given,
 * so closing the dialog is left to those listeners.
 */
package com.galdaria.icheck.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galdaria.icheck.activity.R;

/**
 * 版本更新提示框
 */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context, View.OnClickListener ok, View.OnClickListener cancel) {
		super(context, R.style.Transparent);
		View view = LayoutInflater.from(context).inflate(R.layout.update_alert, null);
		view.findViewById(R.id.ok).setOnClickListener(ok);
		view.findViewById(R.id.cancle).setOnClickListener(cancel);
		setContentView(view);
	}
}
