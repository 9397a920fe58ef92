/*
 * Holds the bottom-tab home screen, which swaps fragments in one container and keeps the task page
 * as the bottom back-stack entry. onCreate registers with ScreenManager, wires the tabs before
 * choosing the first page, starts push and launches DownloadService. A tab change first pops
 * everything above the task page. It then adds the chosen page in a transaction that also hides
 * the task page, and that hide is undone when the entry is later popped. If the launch intent
 * carries an "open" extra, only the message page is added. Back then rebuilds the task page, and
 * on the task page Back asks before finishing.
 */
package com.galdaria.icheck.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.galdaria.icheck.Dialog.LoginOutDialog;
import com.galdaria.icheck.Utils.ScreenManager;
import com.galdaria.icheck.fragment.ContactFragment;
import com.galdaria.icheck.fragment.MeFragment;
import com.galdaria.icheck.fragment.MessageFragment;
import com.galdaria.icheck.fragment.TaskFragment;
import com.galdaria.icheck.service.DownloadService;

public class MainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private RadioButton meau_task;
	private RadioButton meau_contact;
	private RadioButton meau_message;
	private RadioButton meau_me;
	private Context context;
	private LoginOutDialog loginOutDialog;// 退出应用提示框
	/**
	 * Static so that popAllFragmentsExceptTheBottomOne can use it; it always points to the manager
	 * of the latest created MainActivity.
	 */
	private static FragmentManager fMgr;
	private ScreenManager screenManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		screenManager =ScreenManager.getScreenManager();
		screenManager.addActivity(this);

		context = this;

		fMgr = getSupportFragmentManager();

		// Has to run before initFragment, which uses radioGroup and meau_message.
		dealBottomButtonsClickEvent();

		initFragment();

		initJPush();
		
		//启动更新版本服务
		Intent it = new Intent(getApplicationContext(),DownloadService.class);
		// Starts the update service on every create of this activity.
		startService(it);
	}

	private void initData() {
		// 收到推送的消息,跳转消息页面
		Intent intent = getIntent();
		if (intent != null) {
			String open = getIntent().getExtras().getString("open");
			if (!TextUtils.isEmpty(open)) {
				meau_message.toggle();
			}
		}
	}

	/**
	 * 初始化页面
	 * */
	private void initFragment() {
		// Reads the same "open" extra that a push tap supplies; without it the task page becomes
		// the first and bottom entry.
		Intent intent = getIntent();
		if (intent != null) {
			String open = intent.getStringExtra("open");
			if (!TextUtils.isEmpty(open)) {
				// 收到推送的消息，跳转的消息页面

				FragmentTransaction ft = fMgr.beginTransaction();
				MessageFragment messageFragment = new MessageFragment();
				ft.add(R.id.fragmentRoot, messageFragment, "messageFragment");
				ft.addToBackStack("messageFragment");
				ft.commit();

				// the page is added above: checking its button must not add it again
				radioGroup.setOnCheckedChangeListener(null);
				meau_message.setChecked(true);
				radioGroup.setOnCheckedChangeListener(this);

				// Returning here leaves no task page in the stack, so a later Back goes through
				// the null branch of onBackPressed.
				return;
			}
		}

		// 默认跳转到 接取任务
		FragmentTransaction ft = fMgr.beginTransaction();
		TaskFragment taskFragment = new TaskFragment();
		ft.add(R.id.fragmentRoot, taskFragment, "taskFragment");
		ft.addToBackStack("taskFragment");
		ft.commit();
	}

	/**
	 * 推送的初始化
	 */
	private void initJPush() {
		// 初始化 JPush
		JPushInterface.init(getApplicationContext());
	}

	/**
	 * 底部导航条的处理
	 * */
	private void dealBottomButtonsClickEvent() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		meau_task = (RadioButton) findViewById(R.id.meau_task);
		meau_contact = (RadioButton) findViewById(R.id.meau_contact);
		meau_message = (RadioButton) findViewById(R.id.meau_message);
		meau_me = (RadioButton) findViewById(R.id.meau_me);

		radioGroup.setOnCheckedChangeListener(this);

	}

	/**
	 * 弹出回退栈中的Fragment。存在任务页时保留最底部的一个并返回true，否则全部弹出并返回false。
	 */
	public static boolean popAllFragmentsExceptTheBottomOne() {
		// With the task page present, one entry is kept: a stack of task, contact gives count 1,
		// so only contact is popped and the task page shows again. Without it, for example after a
		// push launch, every entry is popped and false tells the caller to add a new task page.
		if(fMgr.findFragmentByTag("taskFragment")!=null){
			int count = fMgr.getBackStackEntryCount() - 1;
			for (int i = 0; i < count; ++i) {
				fMgr.popBackStack();
			}
			return true;
		}else{
			
			int count = fMgr.getBackStackEntryCount();
			for (int i = 0; i < count; ++i) {
				fMgr.popBackStack();
			}
			return false;//所有的fragment都pop了，返回false
		}
		
	}

	@Override
	public void onBackPressed() {
		// Away from the task page, Back selects the task tab instead of leaving, and
		// onCheckedChanged then rebuilds or reveals the page.
		if (fMgr.findFragmentByTag("taskFragment") == null
				|| !fMgr.findFragmentByTag("taskFragment").isVisible()) {
			meau_task.toggle();
		} else {
			// 初始化退出应用提示框
			if (loginOutDialog == null) {
				// The exit dialog is built on the first Back press on the task page and reused
				// after that; confirming dismisses it and finishes this activity.
				loginOutDialog = new LoginOutDialog(context,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (loginOutDialog != null
										&& loginOutDialog.isShowing()) {
									loginOutDialog.dismiss();
								}
								// 退出应用程序
											
								MainActivity.this.finish();						
							}
						});
			}

			// 显示提示框
			loginOutDialog.show();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.meau_task:
			// Choosing the task tab while its page is already showing changes nothing.
			if (fMgr.findFragmentByTag("taskFragment") != null
					&& fMgr.findFragmentByTag("taskFragment").isVisible()) {
				break;
			}
			if (!MainActivity.popAllFragmentsExceptTheBottomOne()) {// 没有任务页时，新建任务页
				FragmentTransaction ft = fMgr.beginTransaction();
				TaskFragment taskFragment = new TaskFragment();
				ft.add(R.id.fragmentRoot, taskFragment, "taskFragment");
				ft.addToBackStack("taskFragment");
				ft.commit();
			}

			break;
		case R.id.meau_contact:
			// The pops are queued before this transaction, so they run first. For a stack of task,
			// contact, choosing another tab removes contact, adds the new page and hides the task
			// page again.
			MainActivity.popAllFragmentsExceptTheBottomOne();
			FragmentTransaction ft2 = fMgr.beginTransaction();
			if (fMgr.findFragmentByTag("taskFragment") != null) {
				// Done in the same transaction as the add, so popping this entry later shows the
				// task page again.
				ft2.hide(fMgr.findFragmentByTag("taskFragment"));
			}
			ContactFragment contactFragment = new ContactFragment();
			ft2.add(R.id.fragmentRoot, contactFragment, "contactFragment");
			ft2.addToBackStack("contactFragment");
			ft2.commit();
			break;
		case R.id.meau_message:
			MainActivity.popAllFragmentsExceptTheBottomOne();
			FragmentTransaction ft3 = fMgr.beginTransaction();
			if (fMgr.findFragmentByTag("taskFragment") != null) {
				ft3.hide(fMgr.findFragmentByTag("taskFragment"));
			}
			MessageFragment messageFragment = new MessageFragment();
			ft3.add(R.id.fragmentRoot, messageFragment, "messageFragment");
			ft3.addToBackStack("messageFragment");
			ft3.commit();
			break;
		case R.id.meau_me:
			MainActivity.popAllFragmentsExceptTheBottomOne();
			FragmentTransaction ft4 = fMgr.beginTransaction();
			if (fMgr.findFragmentByTag("taskFragment") != null) {
				ft4.hide(fMgr.findFragmentByTag("taskFragment"));
			}
			MeFragment meFragment = new MeFragment();// 我的页面
			ft4.add(R.id.fragmentRoot, meFragment,"meFragment");
			ft4.addToBackStack("meFragment");
			ft4.commit();
			break;
		default:
			break;
		}

	}

	// ----------------------------以下为推送-----------------------------------

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	@Override
	protected void onDestroy() {
		// Removes this activity from ScreenManager's list before the base teardown.
		screenManager.finishActivity(this);
		super.onDestroy();
	}

}
