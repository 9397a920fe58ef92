/*
 * Single-wheel popup for picking one shop from a list the caller supplies through setData. It
 * starts over an empty list, and each setData call swaps in a new adapter. OK reports both the
 * chosen text and its position, then dismisses; cancel only dismisses.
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
public class SelectOneShopWindow extends PopupWindow {

	private View mMenuView;
	private TextView text_cancel;
	private TextView text_ok;
	private WheelView wheel_shop1;
	private ArrayListWheelAdapter adapter_shop;

	/**
	 * Empty fallback list, used at construction and whenever setData receives null.
	 */
	List<String> defualtitems = new ArrayList<String>();
	private OnShopListener onShopListener;

	@SuppressWarnings("deprecation")
	public SelectOneShopWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_selectone_shop, null);

		text_cancel = (TextView) mMenuView.findViewById(R.id.text_cancel);
		text_ok = (TextView) mMenuView.findViewById(R.id.text_ok);
		wheel_shop1 = (WheelView) mMenuView.findViewById(R.id.wheel_shop);
		wheel_shop1.setTEXT_SIZE(Utils.dip2px(context, 15));
		wheel_shop1.setADDITIONAL_ITEM_HEIGHT(60);
		wheel_shop1.setDEF_VISIBLE_ITEMS(3);
		wheel_shop1.setVALUE_TEXT_COLOR(0xF0000000);
		wheel_shop1.setITEMS_TEXT_COLOR(0xFF808080);

		adapter_shop = new ArrayListWheelAdapter(defualtitems);
		wheel_shop1.setAdapter(adapter_shop);

		// 取消按钮
		text_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		text_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no listener set, OK only closes the popup.
				if (onShopListener != null) {
					int shop_index = wheel_shop1.getCurrentItem();
					// The wheel position is also the position in the list last passed to setData,
					// so callers can map it back to their own data.
					String shop = adapter_shop.getItem(shop_index);
					// The name is reported first and the index second, on the same OK press.
					onShopListener.onShopData(shop);
					onShopListener.onShopIndex(shop_index);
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

	public void setOnShopListener(OnShopListener onShopListener) {
		this.onShopListener = onShopListener;
	}

	/**
	 * Builds a fresh adapter each call instead of changing the old one. A null argument falls back
	 * to the empty list, which leaves nothing to pick.
	 */
	public void setData(List<String> items) {
		if (items == null) {
			adapter_shop = new ArrayListWheelAdapter(defualtitems);
		} else {
			adapter_shop = new ArrayListWheelAdapter(items);
		}
		wheel_shop1.setAdapter(adapter_shop);
	}

	/**
	 * Both callbacks fire once per OK press, in the order onShopData then onShopIndex.
	 */
	public interface OnShopListener {
		public void onShopData(String shop);

		public void onShopIndex(int index);
	}

}
