/*
 * A counter widget: plus and minus buttons step an integer shown in a text field, and every change
 * made through setNumber is reported to the optional OnDataChangeListener. The field's text is the
 * only store of the value, so each read parses it again.
 */
package com.galdaria.icheck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.galdaria.icheck.activity.R;

public class NumPickerView extends RelativeLayout implements View.OnClickListener{
	private EditText number;
	private ImageButton add,reduce;
	private OnDataChangeListener changeListener;
	
	
	public NumPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NumPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public NumPickerView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context){
		 View.inflate(context,R.layout.numpicker,this);
		 add = (ImageButton) findViewById(R.id.add);
		 reduce = (ImageButton) findViewById(R.id.reduce);
		 number = (EditText) findViewById(R.id.number);
		 
		 add.setOnClickListener(this);
		 reduce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add:
			// Parsing throws NumberFormatException when the field holds no integer, for example
			// when it is empty.
			setNumber(Integer.parseInt(number.getText().toString())+1);
			break;
		case R.id.reduce:
			// Reduce clamps at zero: a value of 0, or any negative number, gives 0 and still
			// notifies the listener.
			if(Integer.parseInt(number.getText().toString())<=0){
				setNumber(0);
			}else{
				setNumber(Integer.parseInt(number.getText().toString())-1);
			}
			break;
		default:break;
		}		
	}
	
	public void setNumber(int num){
		number.setText(num+"");
		//更新数据
		if(changeListener!=null){
			changeListener.onChanged(num);
		}
	}
	
	public int getNumber(){
		return Integer.parseInt(number.getText().toString());
	}
	
	public void setChangeListener(OnDataChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public interface OnDataChangeListener{
		public void onChanged(int num);
	}
	
}
