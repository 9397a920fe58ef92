/*
 * Reads and writes Task rows through an ORMLite Dao keyed by tem_id, and maintains each row's
 * task_remind flag, where "1" means a reminder is still due. add inserts or updates a row while
 * keeping any stored flag, find selects flagged tasks, and update clears the flag of a task and
 * then of its parent once no listed child is flagged. Every SQLException is printed and swallowed,
 * so callers get null or no change instead of an exception.
 */
package com.galdaria.icheck.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.galdaria.icheck.mode.Task;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TaskDao {
	
	private Context context;
	private DatabaseHelper helper;
	private Dao<Task, String> TaskDaoOpe;

	public TaskDao(Context context) {
		this.context = context;
		try {
			// The Dao comes from the shared helper. If getDao throws, TaskDaoOpe stays null.
			helper = DatabaseHelper.getHelper(context);
			TaskDaoOpe = helper.getDao(Task.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void add(Task task) {
		try {
			// Looks up any stored row with the same id so that a re-saved task keeps its reminder
			// flag. A new task starts at "1"; an existing one copies the stored value before the
			// update overwrites the row.
			Task mTask = get(task.tem_id);
			if(mTask == null){
				task.setRemind("1");
				TaskDaoOpe.create(task);
			}else{
				task.setRemind(mTask.getRemind());
				TaskDaoOpe.update(task);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public Task get(String tem_id) {
		Task task = null;
		try {
			task = TaskDaoOpe.queryForId(tem_id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return task;
	}
	
	/**
	 * Finds the tasks listed in tem_ids that still need a reminder, plus the task
	 * tem_id itself if it needs a reminder and can be executed.
	 */
	public List<Task> find(String tem_id,String tem_ids) {
		List<Task> list = null;
		List<String> clist = new ArrayList<String>();
		
		// The id list is comma-separated, so "a,b" gives ["a", "b"] for the IN clause.
		String[] arr = tem_ids.split(",");
		for(int i=0;i<arr.length;i++){
			clist.add(arr[i]);
		}
		
		try {
			QueryBuilder<Task, String> query = TaskDaoOpe.queryBuilder();
			// The in and eq calls push clauses that the enclosing and/or calls combine. The result
			// is (tem_id IN list AND task_remind = 1) OR (tem_id = given AND task_remind = 1 AND
			// can_exe = 1).
			Where<Task, String> where = query.where();
			where.or(where.and(where.in("tem_id", clist),where.eq("task_remind", "1")),where.and(where.eq("tem_id", tem_id),where.eq("task_remind", "1"),where.eq("can_exe", "1")));
			
			list = query.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Clears the reminder of the task, and of its parent once none of the
	 * parent's children still need a reminder.
	 */
	public void update(Task task) {
		List<Task> list = null;
		List<String> listComplete = new ArrayList<String>();
		
		try {
			// The task's own flag is cleared first, so the child query below no longer counts it.
			Task mTask = get(task.tem_id);
			if(mTask!= null && mTask.getRemind().equals("1")){
				mTask.setRemind("0");
				TaskDaoOpe.update(mTask);
			}
			
			// A parent id of "0" marks a top-level task, which has no parent flag to update.
			if(!task.tem_parent_id.equals("0")){
				mTask = get(task.tem_parent_id);
				
				String[] arrComplete = mTask.child_ids.split(",");
				for(int i=0;i<arrComplete.length;i++){
					listComplete.add(arrComplete[i]);
				}
				
				QueryBuilder<Task, String> query = TaskDaoOpe.queryBuilder();
				Where<Task, String> where = query.where();
				where.and(where.in("tem_id", listComplete),where.eq("task_remind", "1"));
				list = query.query();
				// Example: the parent's child_ids is "a,b" and a has just been cleared. If b is
				// still flagged, the query returns b and the parent keeps its flag. Once b is also
				// cleared, the list is empty and the parent's flag becomes "0".
				if(null == list || list.size() ==0){
					mTask.setRemind("0");
					TaskDaoOpe.update(mTask);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
