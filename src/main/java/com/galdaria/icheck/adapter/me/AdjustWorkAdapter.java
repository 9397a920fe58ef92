/*
 * Builds a two-row form list: row 0 holds a week calendar grid, a radio group that picks one of
 * three time-entry modes, and four time pickers; row 1 holds three reason radio buttons. getView
 * stores the widgets it creates in fields. The listeners write the chosen mode, reason and grid
 * cell into shared fields, and getParams reads those fields later, so getView must have built both
 * rows before getParams runs. The inner grid adapter and the outer class share mCurrentSelelct, a
 * grid position: the first seven cells are weekday headers, and cell p shows data[p - 7].
 */
package com.galdaria.icheck.adapter.me;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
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

import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.DateUtil;
import com.galdaria.icheck.Utils.LogUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.view.TimeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustWorkAdapter extends BaseAdapter implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * Fixed row count returned by getCount; getView handles only positions 0 and 1.
	 */
	private int size = 2;
	private TimeView amTime1;
	private TimeView amTime2;
	private TimeView pmTime1;
	private TimeView pmTime2;
	private LinearLayout adjust_time01;
	private LinearLayout adjust_time02;
	/**
	 * Reason labels: they fill the three radio buttons of row 1, and the index stored in reason
	 * picks the one getParams sends.
	 */
	private String[] datas = {"门店盘点","海报换挡","其他"};
	/**
	 * Time-entry mode 1, 2 or 3, set by onCheckedChanged and sent as adjust_type; it stays 1 until
	 * a mode radio is checked.
	 */
	private int adjustType = 1;
	/**
	 * Index into datas chosen in row 1; -1 means no reason yet, and getParams then stops with a
	 * toast.
	 */
	private int reason = -1;
	private Context mContext;
	
	private AdjustWorkGridAdapter mAdjustWorkGridAdapter;
	private int mCurrWeek;
	private int mCurrentSelelct;
	
	public AdjustWorkAdapter(Context context){
		mContext = context;
		mAdjustWorkGridAdapter = new AdjustWorkGridAdapter(mContext);
		mCurrWeek = DateUtil.dayForWeekCurrent();
		// mCurrentSelelct starts at 0, so this sets it to mCurrWeek + 8; for mCurrWeek 3 the first
		// selected cell is position 11, which getAllTimer maps to data[4].
		mCurrentSelelct += mCurrWeek + 8;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adjustwork_item2, null);
			adjust_time01 = (LinearLayout) convertView.findViewById(R.id.adjust_time01);
			amTime1 = (TimeView) convertView.findViewById(R.id.am_timer1);
			amTime1.setTimeTipe("上班时间");
			amTime2 = (TimeView) convertView.findViewById(R.id.am_timer2);
			amTime2.setTimeTipe("上班时间");
			
			adjust_time02 = (LinearLayout) convertView.findViewById(R.id.adjust_time02);
			pmTime1 = (TimeView) convertView.findViewById(R.id.pm_timer1);
			pmTime1.setTimeTipe("下班时间");
			pmTime2 = (TimeView) convertView.findViewById(R.id.pm_timer2);
			pmTime2.setTimeTipe("下班时间");
			
			RadioGroup radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
			// Only this group goes to the outer onCheckedChanged; row 1's group has the same id
			// but gets its own listener.
			radioGroup.setOnCheckedChangeListener(this);
			
			GridView grid = (GridView) convertView.findViewById(R.id.grid);
			grid.setAdapter(mAdjustWorkGridAdapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only cells at or after mCurrWeek + 8 can be chosen, so the header row and
					// earlier dates ignore taps; the redraw makes the grid's getView move the
					// highlight to the new mCurrentSelelct.
					if(position>=mCurrWeek+8){
						((AdjustWorkGridAdapter)parent.getAdapter()).position = position;
						mCurrentSelelct = position;
						((AdjustWorkGridAdapter)parent.getAdapter()).notifyDataSetChanged();
					}
				}
			});
			break;
		case 1:
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adjustwork_item3, null);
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
		/**
		 * Header labels; their count of 7 sets both the number of header cells before the dates
		 * and the number of columns used for cell width.
		 */
		private String[] weekday = {"周日","周一","周二","周三","周四","周五","周六"};
		private String[] data = null;
		private int itemwidth;
		
		public AdjustWorkGridAdapter(Context context){
			layoutInflater = LayoutInflater.from(context);
			this.context = context;
			
			// Each date becomes a "yyyy-MM-d" string, so the day of month has no leading zero and
			// is the third dash-separated part that getView shows.
			List<Date> listdDates = DateUtil.dateToWeek(new Date());
			data = new String[listdDates.size()];
			for(int i=0;i<listdDates.size();i++){
				data[i] = new SimpleDateFormat("yyyy-MM-d").format(listdDates.get(i));
			}
			
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int width = displayMetrics.widthPixels;
			// Seven square cells share the screen width minus 20 dp; on a 1080-pixel screen where
			// dip2px gives 60, each cell is (1080 - 60) / 7 = 145 pixels.
			itemwidth = (width - Utils.dip2px(context,20))/weekday.length;
		}

		@Override
		public int getCount() {
			// Seven header cells plus one cell per date.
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
			
			// True only for positions 0 to 6, the header row; positions 0 and 6 get the red title
			// color and the rest get gray.
			if (((position + 1) / weekday.length) <= 1 && ((position + 1) <= weekday.length)){
				if (position != 0 && position != 6){
					textView.setTextColor(COLOR_GARY_WEEK_TITLE);
				}else {
					textView.setTextColor(COLOR_RED_WEEK_TITLE);
				}
				textView.setText(weekday[position]);
			} else {
				// row * 7 + col equals position - 7, so position 9 gives row 0, col 2 and shows
				// the day of data[2].
				int row = position / weekday.length - 1;
				int col = position % weekday.length;
				textView.setText(data[row * 7 + col].split("-")[2]);
			}
			
			// Only a selected date cell gets the adjust02 background; headers and all other cells
			// stay transparent.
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
		
		/**
		 * Removes the seven-header offset, so selected position 11 returns data[4].
		 */
		public String getAllTimer(){
			return data[mCurrentSelelct - 7];
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Handles only the mode group of row 0: radio0 shows the first time pair, radio1 shows
		// both pairs, and radio2 hides both.
		switch(group.getId()){
		case R.id.radioGroup:
			switch(checkedId){
			case R.id.radio0:
				adjustType = 1;
				adjust_time01.setVisibility(View.VISIBLE);
				adjust_time02.setVisibility(View.GONE);
				break;
			case R.id.radio1:
				adjustType = 2;
				adjust_time01.setVisibility(View.VISIBLE);
				adjust_time02.setVisibility(View.VISIBLE);
				break;
			case R.id.radio2:
				adjustType = 3;
				adjust_time01.setVisibility(View.GONE);
				adjust_time02.setVisibility(View.GONE);
				break;
			}
			break;
		}
	}
	
	/**
	 * Returns the request fields, or null after a toast when no reason is chosen or no login key
	 * is stored; the reason is checked first, so a missing reason is reported before a missing
	 * login.
	 */
	public Map<String,String> getParams(){
		Map<String,String> params = null;
		
		if (reason == -1) {
			CommonUtil.showToast(mContext, "请勾选理由");
			return null;
		}

		params = new HashMap<String, String>();
		
		String key = SharePrefUtil.getString(mContext, "key", "");
		// "".endsWith(key) is true only when key is the empty string, which is the default
		// returned when nothing is stored.
		if("".endsWith(key)){
			CommonUtil.showToast(mContext, "请登录");
			return null;
		}
		params.put("key", key);

		String adjustDate = mAdjustWorkGridAdapter.getAllTimer();
		params.put("adjust_date", adjustDate);
		
		params.put("adjust_type", adjustType+"");
		// Mode 1 sends the first start and end times, mode 2 sends both pairs joined by a comma,
		// and mode 3 sends no time fields.
		switch(adjustType){
		case 1:
			params.put("work_time", amTime1.getTime());
			params.put("after_time", pmTime1.getTime());
			break;
		case 2:
			params.put("work_time", amTime1.getTime()+","+amTime2.getTime());
			params.put("after_time", pmTime1.getTime()+","+pmTime2.getTime());
			break;
		case 3:
			break;
		}
		
		params.put("reason", datas[reason]);
		
		for (Map.Entry<String,String> entry : params.entrySet()) {
			// the login key is not written to the log
			LogUtil.d(entry.getKey()+"----"+("key".equals(entry.getKey()) ? "***" : entry.getValue()));
		}
		
		return params;
	}
}
