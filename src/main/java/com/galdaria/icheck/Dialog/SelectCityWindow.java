/*
 * Full-width popup with three scrolling wheels and cancel and OK texts. On OK it reads each
 * wheel's current position, looks the string up in that wheel's adapter, and sends the joined
 * result to an OnCityListener. All three wheels are filled from one fixed three-item list built in
 * the constructor. The popup takes focus and has a transparent background drawable, so its own
 * layout draws what is visible.
 */
package com.galdaria.icheck.Dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.wheelview.ArrayListWheelAdapter;
import com.galdaria.icheck.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市对话框
 */
public class SelectCityWindow extends PopupWindow {

	private View mMenuView;
	public Context mcontext;
	private TextView text_cancel;
	private TextView text_ok;
	private WheelView wheel_sheng;
	private WheelView wheel_shi;
	private WheelView wheel_xian;
	private ArrayListWheelAdapter adapter_sheng, adapter_shi, adapter_xian;

	/**
	 * Stays null until setCityListener is called; OK then only dismisses.
	 */
	private OnCityListener cityListener;

	/**
	 * The deprecation warnings come from LayoutParams.FILL_PARENT, used for the width below.
	 */
	@SuppressWarnings("deprecation")
	public SelectCityWindow(Context context) {
		super(context);
		this.mcontext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_select_city, null);

		text_cancel = (TextView) mMenuView.findViewById(R.id.text_cancel);
		text_ok = (TextView) mMenuView.findViewById(R.id.text_ok);
		wheel_sheng = (WheelView) mMenuView.findViewById(R.id.wheel_sheng);
		wheel_sheng.setTEXT_SIZE(Utils.dip2px(context, 18));
		wheel_sheng.setADDITIONAL_ITEM_HEIGHT(60);
		// All three wheels get the same styling and are made cyclic; the hours and shop pickers
		// leave cyclic off.
		wheel_sheng.setCyclic(true);
		wheel_sheng.setDEF_VISIBLE_ITEMS(3);
		wheel_sheng.setVALUE_TEXT_COLOR(0xF0000000);
		wheel_sheng.setITEMS_TEXT_COLOR(0xFF808080);

		wheel_shi = (WheelView) mMenuView.findViewById(R.id.wheel_shi);
		wheel_shi.setTEXT_SIZE(Utils.dip2px(context, 18));
		wheel_shi.setADDITIONAL_ITEM_HEIGHT(60);
		wheel_shi.setCyclic(true);
		wheel_shi.setDEF_VISIBLE_ITEMS(3);
		wheel_shi.setVALUE_TEXT_COLOR(0xF0000000);
		wheel_shi.setITEMS_TEXT_COLOR(0xFF808080);

		wheel_xian = (WheelView) mMenuView.findViewById(R.id.wheel_xian);
		wheel_xian.setTEXT_SIZE(Utils.dip2px(context, 18));
		wheel_xian.setADDITIONAL_ITEM_HEIGHT(60);
		wheel_xian.setCyclic(true);
		wheel_xian.setDEF_VISIBLE_ITEMS(3);
		wheel_xian.setVALUE_TEXT_COLOR(0xF0000000);
		wheel_xian.setITEMS_TEXT_COLOR(0xFF808080);

		// 填充数据
		List<String> items = new ArrayList<String>();
		items.add("河北省");
		items.add("河南省");
		items.add("山西省");
		// All three adapters wrap the same items list, so each wheel offers the same three
		// entries.
		adapter_sheng = new ArrayListWheelAdapter(items);
		adapter_shi = new ArrayListWheelAdapter(items);
		adapter_xian = new ArrayListWheelAdapter(items);
		wheel_sheng.setAdapter(adapter_sheng);
		wheel_shi.setAdapter(adapter_shi);
		wheel_xian.setAdapter(adapter_xian);

		// 取消按钮
		text_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		text_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cityListener != null) {
					// Each index is looked up only in the adapter of the same wheel, so wheels and
					// adapters must stay paired.
					int index_sheng = wheel_sheng.getCurrentItem();
					int index_shi = wheel_shi.getCurrentItem();
					int index_xian = wheel_xian.getCurrentItem();
					String sheng = adapter_sheng.getItem(index_sheng);
					String shi = adapter_shi.getItem(index_shi);
					String xian = adapter_xian.getItem(index_xian);
					// The strings are joined with no separator: positions 0, 1 and 2 give
					// "河北省河南省山西省".
					cityListener.onCityData(sheng + shi + xian);
				}
				// Runs whether or not a listener is set, so OK always closes the popup.
				dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Can be called before or after the popup is shown, because the OK handler reads the field at
	 * click time.
	 */
	public void setCityListener(OnCityListener cityListener) {
		this.cityListener = cityListener;
	}

	/**
	 * Receives only the joined text from the three wheels, not their positions.
	 */
	public interface OnCityListener {
		public void onCityData(String city);
	}

}
