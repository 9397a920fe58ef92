/*
 * A full-screen viewer that downloads one image with the screen's request queue and closes on any
 * click.
 */
package com.galdaria.icheck.activity.task;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;

/**
 * 图片浏览: shows the picture at "imageUrl"; a tap closes it.
 */
public class ImageBrows_Activity extends BaseActivity {

	private ImageView image;

	@Override
	protected void initView() {
		setContentView(R.layout.imagebrows);
		image = (ImageView) findViewById(R.id.imagebrow);
		image.setOnClickListener(this);
	}

	/**
	 * Left empty so that no title or back views are looked up.
	 */
	@Override
	protected void initTitle() {
	}

	@Override
	protected void initData() {
		// A maximum width and height of 0 ask Volley for the full-size bitmap, decoded as RGB_565
		// at two bytes per pixel.
		mQueue.add(new ImageRequest(getIntent().getStringExtra("imageUrl"), new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				image.setImageBitmap(response);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.showToast(context, "图片加载失败");
			}
		}));
	}

	/**
	 * Only the image has this listener, so every click here is a tap on the image.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
