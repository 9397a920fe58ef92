/*
 * Signs the user in and can remember the credentials. initData fills the fields from the saved
 * username and password. login validates the input and posts it. On a success reply it stores the
 * account fields, then savePassword saves or clears the credentials based on the checkbox.
 * setAlias then registers the phone number as the push alias through mHandler, and the app moves
 * on to MainActivity. The alias callback stores a newly accepted alias. If the request timed out
 * and the device is online, it posts the same message again after a minute.
 */
package com.galdaria.icheck.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.ExampleUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.LogUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.mode.LoginMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity {
	private EditText login_phone, login_password;
	private CheckBox login_jz;
	private TextView login_wj;
	private Button login_login, login_register;
	private TextView text_versionCode;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_password = (EditText) findViewById(R.id.login_password);
		login_jz = (CheckBox) findViewById(R.id.login_jz);
		login_wj = (TextView) findViewById(R.id.login_wj);
		login_wj.setOnClickListener(this);
		login_login = (Button) findViewById(R.id.login_login);
		login_login.setOnClickListener(this);
		login_register = (Button) findViewById(R.id.login_register);
		login_register.setOnClickListener(this);
		
		text_versionCode = (TextView) findViewById(R.id.text_versionCode);
		// The version label joins the app name and Utils.getVersionName with a colon.
		text_versionCode.setText(getResources().getString(R.string.app_name)+":"+Utils.getVersionName(context));
	}

	@Override
	protected void initData() {
		super.initData();
		String mobile = SharePrefUtil.getString(context, "username", SharePrefUtil.defuat_Value);
		String pwd = SharePrefUtil.getString(context, "password", SharePrefUtil.defuat_Value);
		// Both saved values must be present to refill the form; if either still equals the
		// default, both fields are cleared and the checkbox is unchecked.
		if(TextUtils.equals(mobile, SharePrefUtil.defuat_Value)||TextUtils.equals(pwd, SharePrefUtil.defuat_Value)){
			login_phone.setText("");
			login_password.setText("");
			login_jz.setChecked(false);
		}else{
			login_phone.setText(mobile);
			login_password.setText(pwd);
			login_jz.setChecked(true);
		}
		
	}

	/**
	 * Does not call super.initTitle(), so this screen never runs the base title setup that
	 * ForgetActivity uses.
	 */
	@Override
	protected void initTitle() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_wj:
			forget();
			break;
		case R.id.login_login:
			login();
			break;
		case R.id.login_register:
			register();
			break;
		default:
			break;
		}

	}

	private void forget() {
		Intent intent = new Intent(context, ForgetActivity.class);
		startActivity(intent);
	}

	/**
	 * Unlike forget, this finishes the login screen, so Back from registration does not come back
	 * here.
	 */
	private void register() {
		Intent intent = new Intent(context, RegisterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 保存密码
	 * */
	private void savePassword(){
		// Reads the checkbox when the login succeeds, not when the form was filled, so unchecking
		// it before signing in deletes the stored pair.
		if(login_jz.isChecked()){
			//记录用户名和密码
			SharePrefUtil.saveString(context, "username", login_phone.getText().toString().trim());
			SharePrefUtil.saveString(context, "password", login_password.getText().toString().trim());
		}else{
			//删除用户名和密码
			SharePrefUtil.remove(context, "username");
			SharePrefUtil.remove(context, "password");
		}
	}
	private void login() {
		final String mobile = login_phone.getText().toString().trim();
		final String pwd = login_password.getText().toString().trim();

		if (TextUtils.isEmpty(mobile)) {
			CommonUtil.showToastShort(context, "手机号不能为空");
			return;
		}

		if (TextUtils.isEmpty(pwd)) {
			CommonUtil.showToastShort(context, "密码不能为空");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("pwd", pwd);
		map.put("client", "android");
		StringPostRequest request = HttpTools.loadData(context, Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=login", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Replies that arrive after the screen has started finishing are
							// ignored, so no toast or navigation starts from a closing activity.
							if (!TextUtils.isEmpty(response) &&!isFinishing()) {
								Gson gson = new Gson();
								LoginMode loginMode = gson.fromJson(response,
										LoginMode.class);
								// Code 1 shows the server's message, code 200 means success, and
								// any other code is ignored without a message.
								if (loginMode.code == 1) {
									CommonUtil
											.showToast(context, loginMode.msg);
								} else if (loginMode.code == 200) {
									CommonUtil.showToast(context, "登录成功");
									// 保存 member_name，member_job，key
									SharePrefUtil
											.saveString(
													context,
													"member_name",
													loginMode.datas.member_name);
									SharePrefUtil
											.saveString(context, "member_job",
													loginMode.datas.member_job);
									SharePrefUtil.saveString(context, "key",
											loginMode.datas.key);
									
									// These run only after the account fields are stored; the
									// saved credentials and the alias both use the trimmed values
									// that were sent.
									savePassword();	
									setAlias(mobile);
									
									Intent intent = new Intent(context,
											MainActivity.class);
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

		if (request != null) {
			mQueue.add(request);
		}
	}

	
	//极光推送
	// 设置别名
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Empty aliases and aliases that ExampleUtil.isValidTagAndAlias rejects are dropped quietly.
     * Valid ones go through mHandler, so the retry in the callback can reuse the same message
     * path.
     */
    private void setAlias(String alias){
    	if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    
    /**
     * Code 0 means the alias was accepted, and 6002 is treated as a timeout to retry. Every other
     * code only builds a log string.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    LogUtil.d(alias);
                    
                    // Writes the alias only when it differs from the one already stored under
                    // Jpush_Alias, so repeated logins with the same number leave the preference
                    // unchanged.
                    if(!TextUtils.equals(SharePrefUtil.getString(getApplicationContext(), "Jpush_Alias", SharePrefUtil.defuat_Value), alias)){
                    	//保存别名，以后用到
                        SharePrefUtil.saveString(getApplicationContext(),"Jpush_Alias", alias);
                        LogUtil.d(alias);
                    }
                    
                    break;
                case 6002:
                    // 超时，60秒后重试
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // Retries only while ExampleUtil.isConnected reports a connection; when
                        // offline, the alias is not set again until the next login.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
        }
        
    };
    
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                // msg.obj always holds the alias String that setAlias or the retry put into the
                // message.
                JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, mAliasCallback);
                break;
            }
        }
    };

}
