/*
 * Shows a full-window confirmation dialog from the login_out layout with a preset message, and
 * passes OK clicks to the caller's listener. The cancel button only hides it. The message TextView
 * is kept in a field, so setText can replace the message after construction.
 */
package com.galdaria.icheck.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;

/**
 * 退回上级菜单弹窗
 */
public class BackDialog extends Dialog {
	private Context context;
	private View.OnClickListener listener;
	private TextView text;

	public BackDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.Transparent);
		this.context = context;
		this.listener = listener;
		initView();
	}

	private void initView() {
		// Inflated with a null parent, so the root view's own layout params are dropped; the
		// window size is set explicitly below instead.
		View view = LayoutInflater.from(context).inflate(R.layout.login_out, null);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		text = (TextView) view.findViewById(R.id.text);
		Button ok = (Button) view.findViewById(R.id.ok);
		text.setText("任务已全部完成,退回任务首页");
		ok.setText("确定");
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(view);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// hide() keeps the dialog object and its views, so the same instance can be shown
				// again with show().
				hide();
			}
		});
		// What OK does is left to the caller's listener; nothing here closes the dialog on OK.
		ok.setOnClickListener(listener);
	}

	/**
	 * Works at any time after construction, because initView has already bound the text field.
	 */
	public void setText(String str) {
		text.setText(str);
	}
}
