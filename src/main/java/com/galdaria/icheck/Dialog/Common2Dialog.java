/*
 * Uses the same layout as the back dialog, but both buttons report to one caller listener. The
 * message and both button labels can be changed after construction. Neither click closes the
 * dialog here, so the listener must do that itself.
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
 * 可设置不同文本的对话框
 */
public class Common2Dialog extends Dialog {
	private Context context;
	private View.OnClickListener listener;
	private TextView text;
	private Button cancle, ok;

	public Common2Dialog(Context context, View.OnClickListener listener) {
		super(context, R.style.Transparent);
		this.context = context;
		this.listener = listener;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.login_out, null);
		cancle = (Button) view.findViewById(R.id.cancle);
		text = (TextView) view.findViewById(R.id.text);
		ok = (Button) view.findViewById(R.id.ok);
		text.setText("任务已全部完成,退回任务首页");
		ok.setText("确定");
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(view);
		// The same listener gets both buttons; inside it, v.getId() equal to R.id.cancle or
		// R.id.ok tells them apart.
		cancle.setOnClickListener(listener);
		ok.setOnClickListener(listener);
	}

	public void setText(String str) {
		text.setText(str);
	}

	/**
	 * The left button is the one with id cancle; setRightText changes the OK button.
	 */
	public void setLeftText(String str) {
		cancle.setText(str);
	}

	public void setRightText(String str) {
		ok.setText(str);
	}

}
