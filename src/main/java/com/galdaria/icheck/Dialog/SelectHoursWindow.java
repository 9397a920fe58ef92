/*
 * Single-wheel popup for picking a number of hours from 0.5 to 12.0 in half-hour steps. initData
 * fills the wheel during construction. OK passes the selected text, not a number, to an
 * OnTimeListener and then dismisses; cancel only dismisses.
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择小时对话框
 */
public class SelectHoursWindow extends PopupWindow {

	private View mMenuView;
	private TextView text_cancel;
	private TextView text_ok;
	private WheelView wheel_hours;
	private ArrayListWheelAdapter adapter_hours;

	/**
	 * Stays null until setOnTimeListener is called; OK then only closes the popup.
	 */
	private OnTimeListener onTimeListener;

	List<String> hours_items = new ArrayList<String>();

	@SuppressWarnings("deprecation")
	public SelectHoursWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_select_hours, null);

		text_cancel = (TextView) mMenuView.findViewById(R.id.text_cancel);
		text_ok = (TextView) mMenuView.findViewById(R.id.text_ok);
		wheel_hours = (WheelView) mMenuView.findViewById(R.id.wheel_houes);
		wheel_hours.setTEXT_SIZE(Utils.dip2px(context, 18));
		wheel_hours.setADDITIONAL_ITEM_HEIGHT(60);
		wheel_hours.setDEF_VISIBLE_ITEMS(3);
		wheel_hours.setVALUE_TEXT_COLOR(0xF0000000);
		wheel_hours.setITEMS_TEXT_COLOR(0xFF808080);
		wheel_hours.setLabel("时");
		// 填充数据
		initData();
		// 取消按钮
		text_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		text_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onTimeListener != null) {
					int hours_index = wheel_hours.getCurrentItem();
					// The value sent is the formatted text, such as "1.5"; a caller that needs a
					// number must parse it.
					String hours = adapter_hours.getItem(hours_index);
					onTimeListener.onTimeData(hours);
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
	 * i is raised before formatting, so the first entry is 0.5 and the last is 12.0. When i is
	 * 11.5 the test passes, i becomes 12 and is added, then 12 < 12 fails, giving 24 entries.
	 * Halves are exact in a float, so no rounding error builds up.
	 */
	private void initData() {// 0.5 - 12, 步长 0.5
		List<String> hours_items = new ArrayList<String>();
		// 只显示小数点后一位0
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumIntegerDigits(2);
		nf.setMinimumIntegerDigits(1);
		// One required fraction digit makes whole hours print as "1.0" rather than "1". Grouping
		// is off, so no separators appear.
		nf.setMinimumFractionDigits(1);
		float i = 0;
		while (i < 12) {
			i += 0.5;
			hours_items.add(nf.format(i));
		}
		adapter_hours = new ArrayListWheelAdapter(hours_items, 2);
		wheel_hours.setAdapter(adapter_hours);
	}

	/**
	 * Read at click time, so it can be set after the popup is shown.
	 */
	public void setOnTimeListener(OnTimeListener onTimeListener) {
		this.onTimeListener = onTimeListener;
	}

	public interface OnTimeListener {
		public void onTimeData(String hours);
	}

}
