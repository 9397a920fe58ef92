/*
 * A compound view that inflates R.layout.switch_btn, shows two labels and a toggle button, and
 * lets callers read the toggle state or listen for its changes. Both labels are set together
 * through setText. The toggle's own checked-change listener is the only change hook exposed.
 */
package com.galdaria.icheck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdaria.icheck.activity.R;

public class SwitchView extends RelativeLayout implements View.OnClickListener {

	private TextView text_store,text_name;
	private ToggleButton togglebutton;
	
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public SwitchView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context){
		 View.inflate(context,R.layout.switch_btn,this);
		 text_store = (TextView) findViewById(R.id.text_store);
		 text_name = (TextView) findViewById(R.id.text_name);
		 togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		default:break;
		}		
	}
	
	public void setText(String store,String name){
		// Appending an empty string turns a null argument into the text "null" instead of passing
		// null to the view.
		this.text_store.setText(store+"");
		this.text_name.setText(name+"");
	}
	
	public boolean isChecked(){
		return this.togglebutton.isChecked();
	}
	
	/**
	 * Replaces any earlier listener, since a ToggleButton holds one checked-change listener.
	 */
	public void setChangeListener(CompoundButton.OnCheckedChangeListener changeListener) {
		this.togglebutton.setOnCheckedChangeListener(changeListener);
	}
	
	
}
