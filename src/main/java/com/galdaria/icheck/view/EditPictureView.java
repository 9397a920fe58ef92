/*
 * A compound view that inflates R.layout.bzlayout into itself and exposes its label, icon and text
 * field. A watcher on the field hides the icon while the field holds any text and shows it again
 * once the field is emptied. Setting a click listener turns the field into a tap target, and text
 * reads and writes go straight to the field.
 */
package com.galdaria.icheck.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaria.icheck.Utils.LogUtil;
import com.galdaria.icheck.activity.R;

public class EditPictureView extends RelativeLayout {
	public TextView textview;
	public ImageView imageView;
	public EditText edit_text;
	public EditPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EditPictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public EditPictureView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Every constructor calls this, so the lookups below need the layout to hold views with
		// ids textview, image and edit_text.
		View.inflate(context, R.layout.bzlayout, this);
		textview = (TextView) findViewById(R.id.textview);
		imageView = (ImageView) findViewById(R.id.image);
		edit_text = (EditText) findViewById(R.id.edit_text);
		edit_text.addTextChangedListener(new TextWatcher() {				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}				
				@Override
				public void afterTextChanged(Editable s) {
					// 有输入时隐藏图标
					if(s.length()>0){
						// INVISIBLE rather than GONE keeps the icon's space, so nothing shifts
						// while typing.
						imageView.setVisibility(View.INVISIBLE);
					}else{
						imageView.setVisibility(View.VISIBLE);
					}
					LogUtil.d("afterTextChanged-----"+s.toString());
				}
			});
	}
	
	public void setTextViewVisibility(int visibility){
		this.textview.setVisibility(visibility);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l){
		// An unfocusable field cannot be edited, so taps only reach the listener, which is
		// attached to the field rather than this container.
		this.edit_text.setFocusable(false);
		this.edit_text.setOnClickListener(l);
	}
	
	public void setText(String text){
		this.edit_text.setText(text);
	}
	
	public String getText(){
		return this.edit_text.getText().toString();
	}
	
}
