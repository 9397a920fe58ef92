/*
 * One action entry: a label, a class name string, an icon resource, and optionally a job, a store
 * name, an mti_id, GPS data or a task. Each constructor fills only its own arguments, and the rest
 * stay null, or 0 for icon. Readers must therefore know which constructor built an entry.
 */
package com.galdaria.icheck.mode;

public class ActionMode {
	public String text;
	public String clazzname;
	public int icon;
	public JobMode.Job job;
	public String storename;
	public String mti_id;
	public GPSData gpsData;
	public Task task;
	
	public ActionMode(String text, String clazzname,int icon) {
		super();
		this.text = text;
		this.clazzname = clazzname;
		this.icon = icon;
	}
	
	
	/**
	 * icon stays 0 for entries built with a task.
	 */
	public ActionMode(String text, String clazzname, Task task) {
		super();
		this.text = text;
		this.clazzname = clazzname;
		this.task = task;
	}


	public ActionMode(String text, String clazzname, int icon,JobMode.Job job) {
		super();
		this.text = text;
		this.clazzname = clazzname;
		this.icon = icon;
		this.job=job;
	}
	public ActionMode(String text, String clazzname, int icon,JobMode.Job job,String mti_id,String storename) {
		super();
		this.text = text;
		this.clazzname = clazzname;
		this.icon = icon;
		this.job=job;
		this.storename=storename;
		this.mti_id=mti_id;
	}
	public ActionMode(String text, String clazzname, int icon,JobMode.Job job,String mti_id,String storename,GPSData gpsData) {
		super();
		this.text = text;
		this.clazzname = clazzname;
		this.icon = icon;
		this.job=job;
		this.storename=storename;
		this.mti_id=mti_id;
		this.gpsData=gpsData;
	}
	

}
