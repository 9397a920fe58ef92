/*
 * Builds a new full-screen dialog holding one ImageView that closes the dialog when tapped. No
 * picture is set here. Callers reach the view through the returned dialog's
 * findViewById(R.id.imagebrow), load an image into it, then call show().
 */
package com.galdaria.icheck.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.galdaria.icheck.activity.R;

public class ImageDialog {

	/**
	 * 创建图片浏览弹出层
	 */
	public static Dialog onCreateDialog(Context context) {
		// Declared final so the click listener below can capture it.
		final Dialog customDialog = new Dialog(context, R.style.FullScreenDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.imagebrows, null);
		customDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		customDialog.setContentView(view);
		ImageView image = (ImageView) view.findViewById(R.id.imagebrow);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() removes the dialog window, unlike hide() in the other dialogs.
				customDialog.dismiss();
			}
		});
		return customDialog;
	}

}
