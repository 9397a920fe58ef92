/*
 * Serializable record of one adjustment request. All values are strings as received: date, type,
 * status, times before and after, reason, and the leader, member and store names.
 */
package com.galdaria.icheck.mode;

import java.io.Serializable;

public class AdjustWork implements Serializable {

	private static final long serialVersionUID = -2368998227635388004L;
	public String id;
	public String adjust_date;
	public String adjust_type;
	public String status;
	public String work_time;
	public String after_time;
	public String reason;
	public String addtime;
	public String leader;
	public String member;
	public String member_name;
	public String store_name;

}
