/*
 * Serializable overtime record: strings for id, time, status, reason, people and store. day_time
 * and mon_time are doubles.
 */
package com.galdaria.icheck.mode;

import java.io.Serializable;

public class OverWork implements Serializable {
	
	
	private static final long serialVersionUID = 7357913425820580617L;
	public String id;
	public String overtime;
	public String status;
	public String reason;
	public String addtime;
	public String leader;
	public String member;
	public String member_name;
	public String store_name;
	public double day_time;
	public double mon_time;
	
	
}
