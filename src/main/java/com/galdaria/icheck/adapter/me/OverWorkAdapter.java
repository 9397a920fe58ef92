/*
 * Builds a three-row overtime form: row 0 is a week calendar grid for the date, row 1 opens a
 * duration picker and shows the chosen value, and row 2 offers three reason radio buttons.
 * Listeners store the selected grid cell, the picker text and the reason index in shared state.
 * getParams reads that state to build the request, so getView must have built all three rows
 * first. The inner grid adapter draws seven weekday headers followed by one cell per date, and
 * grid position p stands for data[p - 7].
 */
package com.galdaria.icheck.adapter.me;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdaria.icheck.Dialog.SelectHoursWindow;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.DateUtil;
import com.galdaria.icheck.Utils.LogUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.view.EditPictureView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverWorkAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Row count; getView handles positions 0 to 2.
	 */
	private int size = 3;
	private LinearLayout group;
	private EditPictureView editPictureView;
	private String[] datas = {"门店盘点","海报换挡","其他"};
	/**
	 * Index into datas chosen in row 2; it is -1 until a reason is checked, and getParams stops
	 * with a toast while it stays -1.
	 */
	private int reason = -1;
	private Context mContext;
	
	private AdjustWorkGridAdapter mAdjustWorkGridAdapter;
	private int mCurrWeek;
	private int mCurrentSelelct;
	
	public OverWorkAdapter(Context context){
		mContext = context;
		mAdjustWorkGridAdapter = new AdjustWorkGridAdapter(mContext);
		mCurrWeek = DateUtil.dayForWeekCurrent();
		// Starts the selection at position mCurrWeek + 7, which getAllTimer maps to
		// data[mCurrWeek]; for mCurrWeek 3 that is cell 10 and data[3].
		mCurrentSelelct += mCurrWeek + 7;
	}
	
	public void updateListView(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		switch(position){
		case 0:
			convertView = LayoutInflater.from(mContext).inflate(R.layout.overwork_item1, null);
			GridView grid = (GridView) convertView.findViewById(R.id.grid);
			grid.setAdapter(mAdjustWorkGridAdapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Taps before position mCurrWeek + 7 are ignored, so the first cell that can
					// be chosen is the one selected at start; the redraw moves the highlight.
					if(position>=mCurrWeek+7){
						((AdjustWorkGridAdapter)parent.getAdapter()).position = position;
						mCurrentSelelct = position;
						((AdjustWorkGridAdapter)parent.getAdapter()).notifyDataSetChanged();
					}
				}
			});
			// Scrolls the grid to position dayForWeekCurrent() + 6, one cell before the initial
			// selection.
			grid.setSelection(DateUtil.dayForWeekCurrent()+6);
			break;
		case 1:
			convertView = LayoutInflater.from(mContext).inflate(R.layout.overwork_item2, null);
			editPictureView = (EditPictureView) convertView.findViewById(R.id.editPictureView);
			editPictureView.setTextViewVisibility(View.GONE);
			editPictureView.edit_text.setBackgroundResource(R.drawable.overwork03);
			editPictureView.imageView.setImageResource(R.drawable.overwork04);
			// Each tap opens a new picker window at the bottom centre; the chosen duration string
			// is written into editPictureView, where getParams later reads it.
			editPictureView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SelectHoursWindow selectHoursWindow = new SelectHoursWindow(mContext);
					selectHoursWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					selectHoursWindow.setOnTimeListener(new SelectHoursWindow.OnTimeListener() {
						
						@Override
						public void onTimeData(String time) {
							editPictureView.setText(time);
						}
					});
				}
			});
			break;
		case 2:
			convertView = LayoutInflater.from(mContext).inflate(R.layout.overwork_item3, null);
			RadioGroup radioGroup2 = (RadioGroup) convertView.findViewById(R.id.radioGroup);
			RadioButton radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
			radio1.setText(datas[0]);
			RadioButton radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
			radio2.setText(datas[1]);
			RadioButton radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
			radio3.setText(datas[2]);
			// Maps the checked radio id to an index in datas; any other id leaves reason
			// unchanged.
			radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.radio1){
						reason = 0;
					}else if(checkedId == R.id.radio2){
						reason = 1;
					}else if(checkedId == R.id.radio3){
						reason = 2;
					}
				}
			});
			break;
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){

		}
	}

	/**
	 * 日历grid
	 *
	 */
	private class AdjustWorkGridAdapter extends BaseAdapter {
		
		public int COLOR_RED_WEEK_TITLE = Color.parseColor("#ffFF0000");
		public int COLOR_GARY_WEEK_TITLE = Color.parseColor("#ff505258");
		public int COLOR_BG_CALENDAR = Color.parseColor("#FFFFFF");
		
		private LayoutInflater layoutInflater;
		private Context context;
		public int position=8;
		private String[] weekday = {"周日","周一","周二","周三","周四","周五","周六"};
		private String[] data = null;
		private int itemwidth;
		
		public AdjustWorkGridAdapter(Context context){
			layoutInflater = LayoutInflater.from(context);
			this.context = context;
			
			List<Date> listdDates = DateUtil.dateToWeek(new Date());
			data = new String[listdDates.size()];
			for(int i=0;i<listdDates.size();i++){
				// Dates are formatted as "yyyy-MM-d", so the day of month is the third
				// dash-separated part shown in each cell.
				data[i] = new SimpleDateFormat("yyyy-MM-d").format(listdDates.get(i));
			}
			
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int width = displayMetrics.widthPixels;
			// Width of each square cell: the screen width minus 20 dp, split into seven columns.
			itemwidth = (width - Utils.dip2px(context,20))/weekday.length;
		}

		@Override
		public int getCount() {
			return data != null ? weekday.length + data.length : weekday.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = layoutInflater.inflate(R.layout.adjustwork_grid_card, null);
			TextView textView = (TextView) view.findViewById(R.id.text);
			
			// Positions 0 to 6 are the header row; 0 and 6 are drawn red and 1 to 5 gray.
			if (((position + 1) / weekday.length) <= 1 && ((position + 1) <= weekday.length)){
				if (position != 0 && position != 6){
					textView.setTextColor(COLOR_GARY_WEEK_TITLE);
				}else {
					textView.setTextColor(COLOR_RED_WEEK_TITLE);
				}
				textView.setText(weekday[position]);
			} else {
				// row * 7 + col equals position - 7; position 15 gives row 1, col 1 and data[8].
				int row = position / weekday.length - 1;
				int col = position % weekday.length;
				textView.setText(data[row * 7 + col].split("-")[2]);
			}
			
			// Only a selected date cell gets the adjust02 background; all other cells are
			// transparent.
			if(mCurrentSelelct == position){
				if(position>=weekday.length){
					textView.setBackgroundResource(R.drawable.adjust02);
				}else{
					textView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				}
			}else{
				textView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			}
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemwidth, itemwidth);
			view.setLayoutParams(param);
			return view;
		}
		
		public String getAllTimer(){
			// Removes the seven header cells from the position, so cell 10 returns data[3].
			return data[mCurrentSelelct - 7];
		}
	}
	
	/**
	 * Checks run in the order reason, login key, duration; the first missing one shows a toast and
	 * returns null, otherwise the map holds key, overdate, overtime and reason.
	 */
	public Map<String,String> getParams(){
		
		Map<String,String> params = null;
		
		if (reason == -1) {
			CommonUtil.showToast(mContext, "请勾选理由");
			return null;
		}
		
		params = new HashMap<String, String>();
		
		String key = SharePrefUtil.getString(mContext, "key", "");
		// True only for an empty key, which is the default when none is stored.
		if("".endsWith(key)){
			CommonUtil.showToast(mContext, "请登录");
			return null;
		}
		params.put("key", key);
		
		params.put("overdate", mAdjustWorkGridAdapter.getAllTimer());
		
		// The text shown after a picker choice; empty text means no duration has been chosen yet.
		String overTime = editPictureView.getText().toString();
		if(overTime != null && !"".equals(overTime)){
			params.put("overtime", overTime);
		}else{
			CommonUtil.showToast(mContext, "请选择加班时长");
			return null;
		}
		
		params.put("reason", datas[reason]);
		
		for (Map.Entry<String,String> entry : params.entrySet()) {
			// the login key is not written to the log
			LogUtil.d(entry.getKey()+"----"+("key".equals(entry.getKey()) ? "***" : entry.getValue()));
		}
		
		return params;
	}
}
