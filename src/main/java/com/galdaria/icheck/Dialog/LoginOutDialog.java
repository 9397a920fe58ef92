/*
 * Two-button confirmation dialog that keeps the login_out layout's own message and labels. Cancel
 * hides it. OK runs the caller's listener, which must also close the dialog if it should go away.
 */
package com.galdaria.icheck.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.galdaria.icheck.activity.R;

/**
 * 退出登录弹窗
 */
public class LoginOutDialog extends Dialog {
	private Context context;
	private View.OnClickListener listener;

	public LoginOutDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.Transparent);
		this.context = context;
		this.listener = listener;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.login_out, null);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		Button ok = (Button) view.findViewById(R.id.ok);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(view);
		// hide(), not dismiss(), so the same instance can be shown again.
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hide();
			}
		});
		// No text is set in this class, so the message and labels come from the layout.
		ok.setOnClickListener(listener);
	}

}
