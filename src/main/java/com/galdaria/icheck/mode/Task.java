/*
 * Describes a task node stored in the tb_task table through ORMLite and keyed by tem_id. Only the
 * fields marked as database fields are persisted; the rest live in memory only. Child tasks sit in
 * an insertion-ordered map, and expanded and level hold tree display state. getIcon and
 * getActionMode compare the trimmed can_exe and task_type to choose an icon and the screen a tap
 * opens.
 */
package com.galdaria.icheck.mode;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.galdaria.icheck.activity.ApprovalTaskActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.activity.task.ShopSelect_Activity;

import java.io.Serializable;
import java.util.LinkedHashMap;

@DatabaseTable(tableName="tb_task")
public class Task implements Serializable {
	
	private static final long serialVersionUID = -3563866822044364884L;
	
	@DatabaseField(id=true)
	public String tem_id;
	
	public String task_id;
	public String tem_description;
	public String tem_sort;
	public String tem_begin_time;
	public String tem_end_time;
	public String is_dynamic;
	public String tem_use_gps;
	public String tem_parent_id;
	public String task_type;
	public String tem_name;
	
	@DatabaseField(columnName="can_exe")
	public String can_exe;
	
	public String store_type;
	
	public int view;
	
	@DatabaseField(columnName="have_child")
	public String have_child;
	
	public LinkedHashMap<String , Task> child;
	
	@DatabaseField(columnName="child_ids")
	public String child_ids;
	
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	private boolean expanded;
	
	/**
	 * A parent id of "0" marks a root task; tem_parent_id must be non-null because it is trimmed
	 * first.
	 */
	public boolean hasParent(){
		return !TextUtils.equals(tem_parent_id.trim(), "0");
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	private int level;

	@DatabaseField(columnName="task_remind")
	private String remind;
	
	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getTem_id() {
		return tem_id;
	}

	public void setTem_id(String tem_id) {
		this.tem_id = tem_id;
	}
	
	/**
	 * A task with can_exe "0" always gets task09. Otherwise types 1, 2 and 3 get task03, task05
	 * and task04, and any other type keeps task09. can_exe and task_type must both be non-null.
	 */
	public int getIcon(){
		int res = R.drawable.task09;
		if(!TextUtils.equals(can_exe.trim(), "0")){
			if(TextUtils.equals(task_type.trim(), "1")){
				res = R.drawable.task03;
			}else if(TextUtils.equals(task_type.trim(),"2")){
				res = R.drawable.task05;
			}else if(TextUtils.equals(task_type.trim(),"3")){
				res = R.drawable.task04;
			}
		}
		return res;
	}
	
	/**
	 * Type "7" opens the approval screen even when can_exe is "0". Any other task with can_exe "0"
	 * returns null, and every remaining case opens the shop-select screen with this task attached.
	 */
	public ActionMode getActionMode(){
		if(TextUtils.equals(task_type.trim(), "7")){
			return new ActionMode(tem_name,ApprovalTaskActivity.class.getName(),this);
		}else if(TextUtils.equals(can_exe.trim(), "0")){
			return null;
		}else if(TextUtils.equals(task_type.trim(), "1")){
			return   new ActionMode(this.tem_name , ShopSelect_Activity.class.getName(),this);
		}else if(TextUtils.equals(task_type.trim(),"2")){
			return new  ActionMode(tem_name,ShopSelect_Activity .class.getName(),this);
		}else if(TextUtils.equals(task_type.trim(),"3")){
			return new ActionMode(tem_name,ShopSelect_Activity .class.getName(),this);	
		}
		return new ActionMode(tem_name,ShopSelect_Activity .class.getName(),this);
	}
	
	@DatabaseField(columnName="task_data")
	private String task_data;

	public String getTask_data() {
		return task_data;
	}

	public void setTask_data(String task_data) {
		this.task_data = task_data;
	}

	public String getHave_child() {
		return have_child;
	}
	
	public void setHave_child(String have_child) {
		this.have_child = have_child;
	}
}
