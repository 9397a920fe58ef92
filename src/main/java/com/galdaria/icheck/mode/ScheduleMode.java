/*
 * Schedule reply: datas lists stores and a two-level map of Schedule lists. Each Schedule provides
 * display helpers: getDate stacks the start and end times around a bar line, getText returns
 * sche_order, and getColor returns one fixed color.
 */
package com.galdaria.icheck.mode;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class ScheduleMode extends BaseMode {

	public ScheduleData datas;

	public class ScheduleData {

		public List<StoreMode.Store> store;
		public HashMap<String, HashMap<String, List<Schedule>>> lists;
	}



	public class Schedule {
		public String is_w_clothes;
		public String sche_order;
		public String sche_date;
		public String member_name;
		public String member_job;
		public String work_start; 
		public String work_end;
		public String company;
		public String meal_start;
		public String meal_end;

		// "休" marks a day off
		public String getDate() {
			// For example, work_start "09:00" and work_end "18:00" give the three lines "09:00",
			// "|" and "18:00".
			return TextUtils.equals(sche_order, "休") ? "--" : work_start + "\n|\n" + work_end;
		}

		public String getText() {
			 return sche_order;
		}

		public int getColor() {
			return Color.parseColor("#6B6F8E");
		}
		
	}
	
}
