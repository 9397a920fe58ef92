/*
 * Common base for the app's screens. It gives each screen a context, its own request queue and a
 * place in the screen list, runs the subclass setup in a fixed order, and undoes all of this on
 * destroy.
 */
package com.galdaria.icheck.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galdaria.icheck.Utils.ScreenManager;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected Context context;
	protected TextView title;
	protected RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mQueue = Volley.newRequestQueue(context);
		ScreenManager.getScreenManager().addActivity(this);
		// initView must call setContentView first, because initTitle looks up the title and back
		// views next.
		initView();
		initTitle();
		initData();
	}

	protected abstract void initView();

	/** The title bar: its text, and a back button that closes the screen. */
	protected void initTitle() {
		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this);
	}

	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// A subclass that overrides onClick must call super for the back button to keep working.
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mQueue.stop();
		ScreenManager.getScreenManager().finishActivity(this);
		super.onDestroy();
	}
}
