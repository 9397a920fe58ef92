/*
 * Lets a user reset their password with an SMS code and then sends them back to the login screen.
 * Tapping the code link checks the phone field, posts the number through getVcode and disables the
 * link. A success reply starts a countdown runnable on the shared handler that re-enables the link
 * when it runs out. Tapping submit runs submit, which validates all four fields and posts the
 * number, code and new password. On a success reply it stores the returned member_name, member_job
 * and key, opens LoginActivity and finishes. Both requests go through HttpTools.loadData and the
 * base class's mQueue.
 */
package com.galdaria.icheck.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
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

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity {

	private EditText forget_phone,forget_vcode,forget_password,forget_repassword;
	private TextView forget_getvcode;
	private Button forget_forget;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget);
		
		forget_phone = (EditText) findViewById(R.id.forget_phone);
		forget_vcode = (EditText) findViewById(R.id.forget_vcode);
		forget_getvcode = (TextView) findViewById(R.id.forget_getvcode);
		forget_getvcode.setOnClickListener(this);
		forget_password = (EditText) findViewById(R.id.forget_password);
		forget_repassword = (EditText) findViewById(R.id.forget_repassword);
		forget_forget = (Button) findViewById(R.id.forget_forget);
		forget_forget.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(R.string.forget);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forget_getvcode:
			// Only the phone number is needed to ask for a code; the other fields are checked
			// later in submit.
			if(TextUtils.isEmpty(forget_phone.getText().toString().trim())){
				CommonUtil.showToastShort(context, "手机号不能为空");
				return;
			}
			getVcode();
			break;
		case R.id.forget_forget:
			submit();
			break;
		default:
			break;
		}//end switch
 				
	}

	/**
	 * 提交
	 * */
	private void submit() {
		if(TextUtils.isEmpty(forget_phone.getText().toString().trim())){
			CommonUtil.showToastShort(context, "手机号不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(forget_vcode.getText().toString().trim())){
			CommonUtil.showToastShort(context, "验证码不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(forget_password.getText().toString().trim())){
			CommonUtil.showToastShort(context, "密码不能为空");
			return;
		}
		
		// Only the password pair is compared; a mismatch stops the request before anything is
		// sent.
		if(!TextUtils.equals(forget_password.getText().toString(), forget_repassword.getText().toString())){
			CommonUtil.showToastShort(context, "密码不一致 ");
			return;
		}
		String mobile = forget_phone.getText().toString().trim();
		String vcode = forget_vcode.getText().toString().trim();
		String pwd = forget_password.getText().toString().trim();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("vcode", vcode);
		map.put("pwd", pwd);
		map.put("ident", "0");
		map.put("client", "android");
		
		// The server reply decides the outcome: code 1 shows the server's message and keeps the
		// user here, code 200 counts as success, and any other code or an empty body does nothing
		// visible.
		StringPostRequest request = HttpTools.loadData(context, Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=login&op=reg", map, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				try {
					if(!TextUtils.isEmpty(response)){
						Gson gson = new Gson();
						RegisterMode  registerMode=   gson.fromJson(response, RegisterMode .class);
						if(registerMode.code==1){
							CommonUtil.showToast(context, registerMode.msg);
						}else if(registerMode.code==200){
							//保存 member_name，member_job，key
							SharePrefUtil.saveString(context, "member_name", registerMode.datas.member_name);
							SharePrefUtil.saveString(context, "member_job", registerMode.datas.member_job);
							SharePrefUtil.saveString(context, "key", registerMode.datas.key);
						
							CommonUtil.showToastShort(context, "修改成功");
							Intent intent = new Intent(context,LoginActivity.class);
							
							startActivity(intent);
							finish();
						}
					}
				} catch (Exception e) {
					// A reply that Gson cannot parse, or one with a missing datas object, ends up
					// here and is only logged, so the screen stays as it was.
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				CommonUtil.showToast(context, "请求超时稍后再试！");
			}
		});
		
		// loadData may return null, and then nothing is queued and no callback runs.
		if(request !=null){
			mQueue.add(request);
		}

	}

	/**
	 * 获取验证码
	 * */
	private void getVcode() {
		String mobile = forget_phone.getText().toString().trim();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("ident", "0");
		StringPostRequest request = HttpTools.loadData(context, Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=login&op=sendsms", map, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				try {
					if(!TextUtils.isEmpty(response)){
						Gson gson = new Gson();
						SMSMode smsMode=   gson.fromJson(response, SMSMode.class);
						// A refused request gives the link back at once, because no countdown was
						// started for it.
						if(smsMode.code==1){
							CommonUtil.showToast(context, smsMode.msg);
							forget_getvcode.setClickable(true);
							forget_getvcode.setText("获取验证码");
						}else if(smsMode.code==200){
							
							// The first tick runs one second later and shows "119秒后重新获取", since
							// time was set to 120 when the request was queued.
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
				CommonUtil.showToast(context, "请求超时稍后再试！");
				forget_getvcode.setClickable(true);
				forget_getvcode.setText("获取验证码");
			}
		});
		
		// The link is disabled and the counter is reset only once a request is really queued, so
		// repeated taps cannot send a second SMS while one is pending.
		if(request !=null){
			mQueue.add(request);
			time = 120;
			forget_getvcode.setClickable(false);
			forget_getvcode.setText("正在获取验证码...");
		}
	}

	
	//倒计时
	
	Handler handler = new Handler();
	/**
	 * This starting value is always overwritten with 120 before the runnable is posted.
	 */
	int time =30;
	private Runnable runnable = new Runnable() {
		@Override

		public void run() {
			// Counting down from 120, each tick shows the value it has just reached, down to 0;
			// the next tick makes time -1 and restores the link, so the wait is about 121 seconds.
			time--;
			if(time < 0){
				handler.removeCallbacks(runnable);
				forget_getvcode.setText("重新获取");
				forget_getvcode.setClickable(true);

				handler.removeCallbacks(this);
			}else{
				forget_getvcode.setText(time+"秒后重新获取");
				handler.postDelayed(this, 1000);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Stops any pending tick so that the runnable does not touch the link's view after the
		// screen has closed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
