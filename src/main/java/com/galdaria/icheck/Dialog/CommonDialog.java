/*
 * Shows a one-button message dialog. Pressing OK hides it and then opens the system location
 * settings screen, or the general settings screen when nothing handles the first. The message is
 * fixed when the dialog is constructed.
 */
package com.galdaria.icheck.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;

/**
 * 提示弹窗, 确定后打开定位设置
 */
public class CommonDialog extends Dialog {
	private Context context;

	public CommonDialog(Context context, String message) {
		super(context, R.style.Transparent);
		this.context = context;
		initView(message);
	}

	private void initView(String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.login_out, null);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(message);
		// GONE, not INVISIBLE, so the cancel button takes no space and OK is the only button
		// shown.
		cancle.setVisibility(View.GONE);
		Button ok = (Button) view.findViewById(R.id.ok);
		ok.setText("确定");
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(view);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// hide() runs first, so the dialog is out of view even if neither settings screen
				// can be started.
				hide();
				openGps();
			}
		});
	}

	/**
	 * Open the location settings, falling back to the general settings
	 */
	private void openGps() {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK is required when startActivity is called from a context that is not an
		// Activity; without it that call throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// The same intent is reused with its NEW_TASK flag; only the action changes.
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			try {
				// Any failure on this second attempt is caught and dropped, so the user only sees
				// the dialog close.
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
