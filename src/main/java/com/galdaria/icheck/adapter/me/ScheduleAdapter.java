/*
 * Shows a weekly shift schedule as a three-row list: a store picker header, a grid of shifts per
 * day, and a detail panel for the shift picked in the grid. setDatas fills the store names and
 * turns the per-key, per-weekday schedule map into Schedule_Format rows, then redraws. Picking
 * another store in SelectOneShopWindow passes its store_code to OnDataChangedListener and empties
 * the loaded data, so the next setDatas call starts from empty lists. Tapping a grid cell or the
 * toggle button changes shared adapter state and redraws the outer list, which rebuilds the grid
 * from that state.
 */
package com.galdaria.icheck.adapter.me;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaria.icheck.Dialog.SelectOneShopWindow;
import com.galdaria.icheck.Dialog.SelectOneShopWindow.OnShopListener;
import com.galdaria.icheck.Utils.DateUtil;
import com.galdaria.icheck.Utils.LogUtil;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.ScheduleMode;
import com.galdaria.icheck.mode.ScheduleMode.Schedule;
import com.galdaria.icheck.mode.Schedule_Format;
import com.galdaria.icheck.mode.StoreMode;
import com.galdaria.icheck.mode.StoreMode.Store;
import com.galdaria.icheck.view.SubListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter implements OnClickListener{
	private Context mContext;
	/**
	 * Fixed row count: 0 is the store header, 1 the week grid, 2 the detail of the selected shift.
	 */
	private int size = 3;
	private SubListView listView;
	private GridAdapter gridAdapter;
	private List<Schedule_Format> schedule_Formats = new ArrayList<Schedule_Format>();
	/**
	 * When true, grid cells show each shift's getDate() value, otherwise its sche_order; flipped
	 * by the button in row 1.
	 */
	private boolean toggle = false;
	private SelectOneShopWindow selectShopWindow;
	private View mainView;
	/**
	 * Shown in the header and detail rows; setDatas only fills it while empty, so a name set by
	 * the picker survives a reload.
	 */
	private String storeStr = "";
	/**
	 * Filled in parallel with storeList by setDatas, so a picker index built from these names
	 * selects the matching Store in storeList.
	 */
	private List<String> storeMode = new ArrayList<String>();
	private List<StoreMode.Store> storeList= new ArrayList<StoreMode.Store>();
	private ScheduleAdapter scheduleAdapter = this;
	private OnDataChangedListener changedListener ;
	/**
	 * Assigned by each GridAdapter constructor and read by the grid header, which reads ten
	 * entries.
	 */
	private String[] weekday;
	/**
	 * Shift selected in the grid; null keeps the detail row invisible and no cell highlighted.
	 */
	private Schedule schedule;
	public ScheduleAdapter(Context context, View mainView) {
		super();
		this.mContext = context;
		this.mainView = mainView;		
		selectShopWindow = new SelectOneShopWindow(mContext);
		selectShopWindow.setOnShopListener(new OnShopListener() {
			// Nothing is cleared or redrawn when no listener is set, so the old data stays on
			// screen.
			@Override
			public void onShopIndex(int index) {
				if (scheduleAdapter.changedListener != null) {
					scheduleAdapter.changedListener.onChanged(storeList.get(index).store_code);
					// Cleared so the next setDatas call refills the grid and both store lists; the
					// selected schedule is dropped because it belonged to the old store.
					storeMode.clear();
					storeList.clear();
					schedule_Formats.clear();
					schedule=null;
					scheduleAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onShopData(String name) {
				storeStr = name;
				scheduleAdapter.notifyDataSetChanged();
			}
		});
	}
	public void setChangedListener(OnDataChangedListener changedListener){
		this.changedListener = changedListener;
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

	/**
	 * Each call inflates a fresh layout for the position and ignores convertView, so a recycled
	 * view with another row's layout is never reused here.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (position) {
		case 0:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_item1, null);
			Button store_btn = (Button) convertView.findViewById(R.id.store);
			store_btn.setOnClickListener(this);
			// The button keeps its space but stays hidden until at least one store has been
			// loaded.
			if (storeMode.size() > 0) {
				store_btn.setVisibility(View.VISIBLE);
			} else {
				store_btn.setVisibility(View.INVISIBLE);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.store_name);
			tv.setText(storeStr);
			break;
		case 1:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_item2, null);
			listView = (SubListView) convertView.findViewById(R.id.list);
			// A new GridAdapter is built on every redraw of this row, so it always reads the
			// current schedule_Formats, toggle and schedule.
			gridAdapter = new GridAdapter(mContext, schedule_Formats);
			listView.setAdapter(gridAdapter);
			Button button = (Button) convertView.findViewById(R.id.button);
			button.setOnClickListener(this);
			break;
		case 2:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_item3, null);

			TextView work_start = (TextView) convertView.findViewById(R.id.work_start);
			TextView work_end = (TextView) convertView.findViewById(R.id.work_end);
			TextView meal_start = (TextView) convertView.findViewById(R.id.meal_start);
			TextView meal_end = (TextView) convertView.findViewById(R.id.meal_end);
			TextView detail = (TextView) convertView.findViewById(R.id.detail);
			TextView store = (TextView) convertView.findViewById(R.id.store);
			if(schedule==null){
				// The row stays in the list but is hidden, so the count of three holds while
				// nothing is selected.
				convertView.setVisibility(View.INVISIBLE);
				break;
			}
			convertView.setVisibility(View.VISIBLE);
			work_start.setText(mContext.getString(R.string.work_start)+schedule.work_start);
			work_end.setText(mContext.getString(R.string.work_end)+schedule.work_end);
			meal_start.setText(mContext.getString(R.string.meal_start)+schedule.meal_start);
			meal_end.setText(mContext.getString(R.string.meal_end)+schedule.meal_end);
			store.setText(storeStr);
			// Any value other than the affirmative one, null included, gives the not-wearing
			// label.
			if(TextUtils.equals(schedule.is_w_clothes, "是")){
				detail.setText(DateUtil.getWeek(schedule.sche_date)+"   "+schedule.member_name+" "+schedule.company+" "+"穿工装");
			}else{
				detail.setText(DateUtil.getWeek(schedule.sche_date)+"   "+schedule.member_name+" "+schedule.company+" "+"不穿工装");
			}
			break;
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store:
			selectShopWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.button:
			// Redrawing the outer list rebuilds row 1 with a new GridAdapter, which reads the
			// flipped toggle.
			if (toggle) {
				toggle = false;
				this.notifyDataSetChanged();
			} else {
				toggle = true;
				this.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Appends to the existing lists rather than replacing them; a second call without the clear
	 * done after a store change would duplicate stores and grid rows.
	 */
	public void setDatas(ScheduleMode scheduleMode) {
		for (Store store : scheduleMode.datas.store) {
			storeMode.add(store.si_name);
			storeList.add(store);
		}
		if (storeMode.size() > 0&&TextUtils.isEmpty(storeStr)) {
			storeStr = storeMode.get(0);
		}
		selectShopWindow.setData(storeMode);
		
		String[] weekDays = DateUtil.getWeekDay();
		HashMap<String, HashMap<String, List<Schedule>>> scheduleData_listMap = scheduleMode.datas.lists;
		if (scheduleData_listMap != null) {
			// One Schedule_Format per key, with one list per entry of getWeekDay in that order; a
			// missing day gets an empty list, so list index k always maps to grid column k+2.
			for (String store_code : scheduleData_listMap.keySet()) {
				Schedule_Format data = new Schedule_Format();
				data.name = store_code;
				List<List<Schedule>> scheduleLists = new ArrayList<List<Schedule>>();
				for (String weekDay : weekDays) {
					List<Schedule> sheList = new ArrayList<Schedule>();
					if (scheduleData_listMap.get(store_code).containsKey(weekDay)) {
						if (!scheduleData_listMap.get(store_code).get(weekDay).isEmpty()) {
							LogUtil.d(scheduleData_listMap.get(store_code).get(weekDay).get(0).meal_end);
						}
						sheList.addAll(scheduleData_listMap.get(store_code).get(weekDay));
						// maxLength ends up as the longest day list; day sizes 2, 0 and 1 give 2.
						if (scheduleData_listMap.get(store_code).get(weekDay).size() > data.maxLength) {
							data.maxLength=scheduleData_listMap.get(store_code).get(weekDay).size();
						}
						// The job label comes from the first schedule of the first non-empty day
						// in weekDays order.
						if (TextUtils.isEmpty(data.member_job)&&scheduleData_listMap.get(store_code).get(weekDay)!=null&&scheduleData_listMap.get(store_code).get(weekDay).size()>0) {
							data.member_job=scheduleData_listMap.get(store_code).get(weekDay).get(0).member_job;
						}
					}
					scheduleLists.add(sheList);
				}
				data.scheduleLists = scheduleLists;
				schedule_Formats.add(data);
			}
		}
		scheduleAdapter.notifyDataSetChanged();
	}

	private class GridAdapter extends BaseAdapter implements OnClickListener {
		private Context context;
		List<Schedule_Format> schedule_Formats;
		public int COLOR_BG_WEEK_TITLE = Color.parseColor("#ffB2B2B2");
		public int COLOR_BG_CALENDAR = Color.parseColor("#FFFFFF");
		public int COLOR_BG_WEEK_TITLE_SELECT = Color.parseColor("#7C7C7C");
		public int COLOR_BG_CALENDAR_SELECT = Color.parseColor("#E5E5E5");
		public int TEXT_COLOR_white = Color.parseColor("#FFFFFF");
		private int itemwidth;

		public GridAdapter(Context context, List<Schedule_Format> schedule_Formats) {
			this.context = context;
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			// Ten equal columns: name, job and eight days; a 1080 px wide screen gives 108 px
			// cells, with data cells 118 px tall.
			itemwidth = screenWidth / 10;
			this.schedule_Formats = schedule_Formats;
			weekday = DateUtil.getWeekDays();
		}

		@Override
		public int getCount() {
			// One extra row for the weekday header; a null list leaves only the header.
			int count = 0;
			if (schedule_Formats != null) {
				count = schedule_Formats.size() + 1;
			} else {
				count = 1;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// Row 0 is the header; every other row shows name, job and one column per day.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_card2, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cells are rebuilt on every call, so a recycled row never keeps the cells of the row
			// it showed before.
			holder.layout.removeAllViews();
			if (position == 0) {
				for (int i = 0; i < 10; i++) {
					TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.grid_card2_textview, null);
					textView.setText(weekday[i]);
					textView.setTextColor(TEXT_COLOR_white);
					convertView.setBackgroundColor(COLOR_BG_WEEK_TITLE);
					holder.layout.addView(textView);
					textView.setHeight(itemwidth);
					textView.setWidth(itemwidth);
				}
				return convertView;
			}
			for (int i = 0; i < 10; i++) {
				if (i == 0) {
					TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.grid_card2_textview, null);
					textView.setText(schedule_Formats.get(position-1).name);
					textView.setHeight(itemwidth+10);
					textView.setWidth(itemwidth);
					holder.layout.addView(textView);
				} else if (i == 1) {
					TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.grid_card2_textview, null);
					textView.setText(schedule_Formats.get(position-1).member_job);
					textView.setHeight(itemwidth);
					textView.setWidth(itemwidth);
					holder.layout.addView(textView);
				} else {
					LinearLayout column = new LinearLayout(context);
					column.setOrientation(LinearLayout.VERTICAL);
					// Columns 2 to 9 read scheduleLists indexes 0 to 7, so each row needs at least
					// eight day lists.
					if(schedule_Formats.get(position-1).scheduleLists.get(i-2).size()==0){
						TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.grid_card2_textview, null);
						textView.setHeight(itemwidth+10);
						textView.setWidth(itemwidth);
						column.addView(textView);
					}else{
						// A non-empty day is padded to maxLength cells so the day columns line up;
						// with maxLength 2 and one shift, the second cell is blank with no tag or
						// click handler. An empty day gets a single blank cell instead.
						for (int j = 0; j < schedule_Formats.get(position-1).maxLength; j++) {
							TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.grid_card2_textview, null);
							textView.setHeight(itemwidth+10);
							textView.setWidth(itemwidth);
							if(schedule_Formats.get(position-1).scheduleLists.get(i-2)!=null&&schedule_Formats.get(position-1).scheduleLists.get(i-2).size()>j){
								// toggle switches between showing the time and the shift order
								if(toggle){
									textView.setText(schedule_Formats.get(position-1).scheduleLists.get(i-2).get(j).getDate());
								}else{
									textView.setText(schedule_Formats.get(position-1).scheduleLists.get(i-2).get(j).sche_order);
								}
								textView.setOnClickListener(this);
								// The tag carries the Schedule to onClick.
								textView.setTag(schedule_Formats.get(position-1).scheduleLists.get(i-2).get(j));
								// The highlight relies on Schedule.equals matching the selected
								// object against the one in this cell.
								if(schedule!=null&&schedule.equals(schedule_Formats.get(position-1).scheduleLists.get(i-2).get(j))){
									textView.setBackgroundColor(COLOR_BG_CALENDAR_SELECT);
								}
							}
							column.addView(textView);
						}
					}					
					holder.layout.addView(column);
				}
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Sets the outer adapter's selection; redrawing the outer list rebuilds this grid with
			// the cell highlighted and fills the detail row.
			schedule = (Schedule) v.getTag();
			scheduleAdapter.notifyDataSetChanged();
		}

		final class ViewHolder {
			LinearLayout layout;
		}
	}
	
	
	/**
	 * Receives the store_code of the store picked in the picker, before the adapter clears its
	 * data.
	 */
	public interface OnDataChangedListener{
		void onChanged(String store);
	}
}
