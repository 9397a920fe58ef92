/*
 * Groups one member's schedule rows by name and job into a list of Schedule lists. maxLength
 * starts at 1.
 */
package com.galdaria.icheck.mode;

import java.util.List;

public class Schedule_Format {
	
	public String name;
	public Integer maxLength=1;
	public String member_job;
	public List<List<ScheduleMode.Schedule>> scheduleLists;

}
