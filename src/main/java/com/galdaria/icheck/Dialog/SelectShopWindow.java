/*
 * Popup with two wheels, each listing the same two fixed shop names built in the constructor. On
 * OK it reads each wheel's position, looks the name up in that wheel's adapter, joins the two
 * names and sends them to an OnShopListener, then dismisses; cancel only dismisses. No method
 * changes the names from outside.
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
 * 选择门店对话框
 */
public class SelectShopWindow extends PopupWindow {

	private View mMenuView;
	private TextView text_cancel;
	private TextView text_ok;
	private WheelView wheel_shop1;
	private WheelView wheel_shop2;
	private ArrayListWheelAdapter adapter_shop1, adapter_shop2;

	/**
	 * Stays null until setOnShopListener is called; OK then only closes the popup.
	 */
	private OnShopListener onShopListener;

	@SuppressWarnings("deprecation")
	public SelectShopWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_select_shop, null);

		text_cancel = (TextView) mMenuView.findViewById(R.id.text_cancel);
		text_ok = (TextView) mMenuView.findViewById(R.id.text_ok);
		wheel_shop1 = (WheelView) mMenuView.findViewById(R.id.wheel_shop1);
		wheel_shop1.setTEXT_SIZE(Utils.dip2px(context, 18));
		wheel_shop1.setADDITIONAL_ITEM_HEIGHT(60);
		// Neither wheel is made cyclic, unlike the three city wheels.
		wheel_shop1.setDEF_VISIBLE_ITEMS(3);
		wheel_shop1.setVALUE_TEXT_COLOR(0xF0000000);
		wheel_shop1.setITEMS_TEXT_COLOR(0xFF808080);

		wheel_shop2 = (WheelView) mMenuView.findViewById(R.id.wheel_shop2);
		wheel_shop2.setTEXT_SIZE(Utils.dip2px(context, 18));
		wheel_shop2.setADDITIONAL_ITEM_HEIGHT(60);
		wheel_shop2.setDEF_VISIBLE_ITEMS(3);
		wheel_shop2.setVALUE_TEXT_COLOR(0xF0000000);
		wheel_shop2.setITEMS_TEXT_COLOR(0xFF808080);

		// 填充数据
		List<String> items = new ArrayList<String>();
		items.add("家乐福");
		items.add("雨润");
		// Both adapters wrap the same items list, so both wheels show 家乐福 and 雨润.
		adapter_shop1 = new ArrayListWheelAdapter(items);
		adapter_shop2 = new ArrayListWheelAdapter(items);
		wheel_shop1.setAdapter(adapter_shop1);
		wheel_shop2.setAdapter(adapter_shop2);

		// 取消按钮
		text_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		text_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onShopListener != null) {
					int shop_index1 = wheel_shop1.getCurrentItem();
					int shop_index2 = wheel_shop2.getCurrentItem();
					String shop1 = adapter_shop1.getItem(shop_index1);
					String shop2 = adapter_shop2.getItem(shop_index2);
					// Joined with no separator: positions 0 and 1 give "家乐福雨润", and picking the
					// same name on both wheels repeats it.
					onShopListener.onShopData(shop1 + shop2);
				}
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
	 * Read at click time, so it can be set before or after the popup is shown.
	 */
	public void setOnShopListener(OnShopListener onShopListener) {
		this.onShopListener = onShopListener;
	}

	/**
	 * Receives only the joined string, not the wheel positions.
	 */
	public interface OnShopListener {
		public void onShopData(String shop);
	}

}
