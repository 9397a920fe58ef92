/*
 * A full-width popup of picture choices: the pick button goes to the caller's listener, and the
 * cancel button closes the popup.
 */
package com.galdaria.icheck.Dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galdaria.icheck.activity.R;

/**
 * 选择图片对话框: the caller's listener gets the click on 从相册选择.
 */
public class SelectPictureWindow extends PopupWindow {

	public SelectPictureWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.picture_dialog, null);
		// The popup does not close itself on a pick, so the listener must call dismiss if it
		// should close.
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A non-null, fully transparent background lets the focusable popup close on an outside
		// touch or the back key.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
