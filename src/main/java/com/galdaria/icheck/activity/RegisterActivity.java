/*
 * Handles sign-up by phone: the user asks for an SMS code, which starts a 120-second countdown on
 * the code button, then submits phone, code and password. getVcode and register each build a form
 * map and queue a POST through HttpTools and mQueue. Both replies are JSON, with code 1 carrying
 * an error message and 200 meaning success. A successful registration stores the returned member
 * name, job and key in shared preferences, then opens the login screen and finishes. The countdown
 * runnable and the click handlers share the time field, and onDestroy removes pending callbacks.
 */
package com.galdaria.icheck.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.mode.RegisterMode;
import com.galdaria.icheck.mode.SMSMode;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity{
	private EditText register_phone,register_vcode,register_password,register_repassword;
	private TextView register_getvcode,register_tologin,register_agreement;
	private Button register_register;

	/**
	 * Seconds left in the SMS countdown; reset to 120 each time a code request is queued and
	 * decremented by runnable.
	 */
	int time = 120;
	/**
	 * Handler 状态码
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			}
		};
	};

	// 验证码倒计时，每秒刷新一次按钮文字
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// With time at 120, the first tick shows 119 and the label counts down to 0; the next
			// tick makes time -1, which restores the button and stops reposting.
			time--;
			if(time<0){
				handler.removeCallbacks(runnable);
				register_getvcode.setText("重新获取");
				register_getvcode.setClickable(true);
				handler.removeCallbacks(this);
			}else{
				register_getvcode.setText(time+"秒后重新获取");
				// Reposting itself keeps the countdown alive; the chain ends only through the
				// time<0 branch or onDestroy.
				handler.postDelayed(this, 1000);
			}
		}
	};

	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
		register_phone = (EditText)findViewById(R.id.register_phone);
		register_vcode = (EditText)findViewById(R.id.register_vcode);
		register_getvcode = (TextView)findViewById(R.id.register_getvcode);
		register_getvcode.setOnClickListener(this);
		register_password = (EditText)findViewById(R.id.register_password);
		register_repassword = (EditText)findViewById(R.id.register_repassword);
		register_register = (Button)findViewById(R.id.register_register);
		register_register.setOnClickListener(this);
		register_tologin = (TextView)findViewById(R.id.register_tologin);
		register_tologin.setOnClickListener(this);
		String register_tologinStr = getString(R.string.register_tologin);
		register_tologin.setText(Html.fromHtml(register_tologinStr));
		register_agreement = (TextView)findViewById(R.id.register_agreement);
		String register_agreementStr = getString(R.string.register_agreement);
		register_agreement.setText(Html.fromHtml(register_agreementStr));
		register_agreement.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getvcode:
			// A blank phone is rejected here, so getVcode always receives a non-blank mobile; the
			// number format is not checked on the client.
			if(TextUtils.isEmpty(register_phone.getText().toString().trim())){
				CommonUtil.showToastShort(context, "手机号不能为空");
			}else{
				getVcode();
			}
			break;
		case R.id.register_register:
			register();
			break;
		case R.id.register_tologin:
			toLogin();
			break;
		case R.id.register_agreement:
			checkAgreement();
			break;
		}
	}

	private void checkAgreement() {
		Intent intent = new Intent(context,AgreementActivity.class);
		startActivity(intent);
	}

	private void getVcode() {
		String mobile = register_phone.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		// ident is sent as 1 both here and in the registration request.
		map.put("ident", "1");

		StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=login&op=sendsms", map,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					if(!TextUtils.isEmpty(response)){
						Gson gson = new Gson();
						SMSMode smsMode = gson.fromJson(response, SMSMode.class);
						if(smsMode.code == 1){//返回错误
							CommonUtil.showToast(context, smsMode.msg);
							// On an error reply the button is re-enabled at once, because no
							// countdown was started.
							register_getvcode.setClickable(true);
							register_getvcode.setText("获取验证码");
						}else if(smsMode.code == 200){
							// The countdown starts only after the server confirms the SMS; until
							// then the button stays unclickable, as set when the request was
							// queued.
							handler.postDelayed(runnable, 1000);
							CommonUtil.showToastShort(context, smsMode.msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A failed request re-enables the button so the user can retry without waiting.
				CommonUtil.showToast(context, "请求超时稍后再试！");
				register_getvcode.setClickable(true);
				register_getvcode.setText("获取验证码");
			}
		});
		// The counter is reset and the button disabled only when a request was actually queued; a
		// null request leaves the button usable.
		if(request !=null){
			mQueue.add(request);
			time = 120;
			register_getvcode.setClickable(false);
			register_getvcode.setText("正在获取验证码...");
		}

	}

	private void register() {
		// Checks run in order and stop at the first failure, so only one toast appears, and no
		// request is sent unless every field passes.
		if(TextUtils.isEmpty(register_phone.getText().toString().trim())){
			CommonUtil.showToastShort(context, "手机号不能为空");
		}else if(TextUtils.isEmpty(register_vcode.getText().toString().trim())){
			CommonUtil.showToastShort(context, "验证码不能为空");
		}else if(TextUtils.isEmpty(register_password.getText().toString().trim())){
			CommonUtil.showToastShort(context, "密码不能为空");
		}else if(!TextUtils.equals(register_password.getText().toString(), register_repassword.getText().toString())){
			CommonUtil.showToastShort(context, "两次密码不一致 ");
		}else{
			String mobile = register_phone.getText().toString().trim();
			String vcode = register_vcode.getText().toString().trim();
			String pwd = register_password.getText().toString().trim();
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", mobile);
			map.put("vcode", vcode);
			map.put("pwd", pwd);
			map.put("client", "android");
			map.put("ident", "1");

			StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
					"http://203.0.113.10:8067/mobile/index.php?act=login&op=reg", map,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						if(!TextUtils.isEmpty(response)){
							Gson gson = new Gson();
							RegisterMode registerMode = gson.fromJson(response, RegisterMode.class);
							if(registerMode.code == 1){//返回错误
								CommonUtil.showToast(context, registerMode.msg);
							}else if(registerMode.code == 200){
								// The saved key is the value later screens, such as the overtime
								// list, post as key. If datas is null the access throws into the
								// catch, so nothing is saved and no navigation happens.
								SharePrefUtil.saveString(context, "member_name", registerMode.datas.member_name);
	                            SharePrefUtil.saveString(context, "member_job", registerMode.datas.member_job);
								SharePrefUtil.saveString(context, "key", registerMode.datas.key);
								CommonUtil.showToastShort(context, "注册成功");
								Intent intent = new Intent(context,LoginActivity.class);
								startActivity(intent);
								finish();
								
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					CommonUtil.showToast(context, "请求超时稍后再试！");
				}
			});
			if(request !=null){
				mQueue.add(request);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops a running countdown so the runnable no longer touches views after the activity is
		// gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private void toLogin() {
		Intent intent = new Intent(context,LoginActivity.class);
		// Finishing removes this screen from the back stack, so Back from login does not return to
		// registration.
		startActivity(intent);
		finish();
	}
}
