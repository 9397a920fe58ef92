/*
 * A node of a member tree: two level numbers, an expanded flag, parent and child links, display
 * text, and the member's name and job. The constructor sets only the levels, the flag and the
 * texts; childs, parent and the has-flags stay unset.
 */
package com.galdaria.icheck.mode;

import java.util.List;

public class Group {
	public int level_01;
	public int level;
	public boolean isExpanded = false;
	public List<Group> childs;
	public Group parent;
	public String text;
	public boolean haschild;
	public boolean hasparent;
	public String member_job;
	public String member_name;
	
	public Group(int level, int level_01, boolean isExpanded, String name,String member_name,String member_job) {
		super();
		
		this.level_01 = level_01;
		this.isExpanded = isExpanded;
		this.level = level;
		this.text = name;
		this.member_name=member_name;
		this.member_job=member_job;
	}
	
}
