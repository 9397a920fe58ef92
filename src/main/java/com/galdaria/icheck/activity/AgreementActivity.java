/*
 * Shows the agreement page bundled in the app's assets in a WebView and sets the title from
 * R.string.agreement. The WebView has JavaScript enabled, zoom controls off, network images
 * blocked and UTF-8 as the default text encoding.
 */
package com.galdaria.icheck.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AgreementActivity extends BaseActivity {

	private WebView wView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_agreement);
		wView = (WebView) findViewById(R.id.wView);
		wView.getSettings().setBuiltInZoomControls(false);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wView.getSettings().setBlockNetworkImage(true);
		wView.getSettings().setDefaultTextEncodingName("utf-8");
		wView.loadUrl("file:///android_asset/index.html");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(R.string.agreement);
	}
}
