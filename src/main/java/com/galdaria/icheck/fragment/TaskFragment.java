/*
 * Shows the user's task list as a pull-to-refresh tree. loadData posts the saved key, parses the
 * JSON reply into Task entries, resets each top-level task to level 0 and collapsed, and fills
 * taskList. It then copies every task, down to two child levels, into the local database stamped
 * with today's date. taskList is shared by the adapter and the click handler: tapping a row
 * expands it by inserting its children right after it, or collapses it by removing its children
 * and grandchildren. Data reloads on init, on each pull and whenever the fragment is shown again.
 */
package com.galdaria.icheck.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.TaskAdapter;
import com.galdaria.icheck.db.TaskDao;
import com.galdaria.icheck.mode.Task;
import com.galdaria.icheck.mode.TaskMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends BaseFragment implements OnItemClickListener,
		OnRefreshListener {
	/**
	 * Last top-level map from the server. Being a LinkedHashMap, it keeps the server's order when
	 * flattened into taskList.
	 */
	private LinkedHashMap<String, Task> taskdatas;
	private CustomProgressDialog progressDialog;// 提示框

	private PullToRefreshListView listView;
	/**
	 * Flat list of visible rows in display order. The adapter holds this same list, so every
	 * change must be followed by notifyDataSetChanged.
	 */
	private List<Task> taskList =new ArrayList<Task>();
	private TaskAdapter treeViewAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_task, container, false);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(R.string.meau_task);
	}

	@Override
	protected void initView() {
		progressDialog = new CustomProgressDialog(context);
		listView = (PullToRefreshListView) getView().findViewById(R.id.list);
		// Only pull-down refresh is enabled; there is no pull-up loading.
		listView.setMode(Mode.PULL_FROM_START);
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy();
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("释放刷新");// 下来达到一定距离时，显示的提示
		treeViewAdapter = new TaskAdapter(getActivity(), R.layout.task_item,taskList);
		listView.setAdapter(treeViewAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		loadData();
	}

	private void loadData() {
		// Cleared before sending, so a reload replaces the rows instead of appending to them.
		taskList.clear();
		Map<String, String> map = new HashMap<String, String>();
		// The stored key is the only request parameter; when none is stored, SharePrefUtil's
		// default value is sent.
		map.put("key",
				SharePrefUtil.getString(context, "key",
						SharePrefUtil.defuat_Value));
		StringPostRequest request = HttpTools.loadData(context,
				Request.Method.POST,
				"http://203.0.113.10:8067/mobile/index.php?act=task&op=index",
				map, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Empty replies, and replies that arrive while the activity is
							// finishing, are dropped. The finally block still runs.
							if (TextUtils.isEmpty(response)
									|| getActivity().isFinishing())
								return;
							Gson gson = new Gson();
							TaskMode model = gson.fromJson(response,
									new TypeToken<TaskMode>() {
									}.getType());
							// Code 1 shows the server message and code 200 carries the task map.
							// Any other code leaves the list empty.
							if (model.code ==1) {								
								CommonUtil.showToast(context, model.msg);
							}else if (model.code == 200) {
								taskdatas=model.datas;
								// Each top-level task is reset to level 0, remind "1" and
								// collapsed, so every refresh starts from a fully collapsed tree.
								for(String key:taskdatas.keySet()){
								    taskdatas.get(key).setLevel(0);
									taskdatas.get(key).setRemind("1");
									taskdatas.get(key).setExpanded(false);
									taskList.add(taskdatas.get(key));
								}
								// Runs after the list is filled, so a failure while saving is
								// caught below and the rows still show.
								updateTaskDb(taskdatas);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// Runs after success, after a parse failure and after the early
							// return, so the dialog and the pull indicator are always closed.
							progressDialog.dismiss();
							treeViewAdapter.notifyDataSetChanged();
							listView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(getTime());// 可以显示刷新时间
							listView.onRefreshComplete();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						treeViewAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						CommonUtil.showToast(context, "请求超时稍后再试！");
					}
				});
		// Only a non-null request shows the progress dialog and is queued; otherwise nothing is
		// sent.
		if(request!=null){
			progressDialog.show();
			mQueue.add(request);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Writes each top-level task, its children and their children through TaskDao.add, each
	 * stamped with today's date as yyyy-MM-dd. Deeper levels are not walked, and children are
	 * added before their parent. For example, one task with two children that each have one child
	 * gives five adds.
	 */
	protected void updateTaskDb(LinkedHashMap<String, Task> taskData) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
		TaskDao taskDao = new TaskDao(context);
		for (String key : taskData.keySet()) {
			LinkedHashMap<String, Task> childs = taskData.get(key).child;
			if (childs != null) {
				for (String childkey : childs.keySet()) {
					childs.get(childkey).setTask_data(date);
					taskDao.add(childs.get(childkey));
					LinkedHashMap<String, Task> childs2 = childs.get(childkey).child;
					if (childs2 != null) {
						for (String childkey2 : childs2.keySet()) {
							childs2.get(childkey2).setTask_data(date);
							taskDao.add(childs2.get(childkey2));
						}
					}
				}
			}
			taskData.get(key).setTask_data(date);
			taskDao.add(taskData.get(key));

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is one ahead of the taskList index; the first task arrives as
		// position 1 and maps to index 0.
		position=position-1;
		// Rows without children, and rows of task_type "7", never expand.
		if (taskList.get(position).child == null || TextUtils.equals(taskList.get(position).task_type, "7")) {
			return;
		}
		// Collapse removes each child and that child's own children by object identity. Only these
		// two levels are removed.
		if (taskList.get(position).isExpanded()) {
			taskList.get(position).setExpanded(false);
			LinkedHashMap<String, Task> datas =taskList.get(position).child;
			for (String key : datas.keySet()) {
				LinkedHashMap<String, Task> childs = datas.get(key).child;
				if (childs != null) {
					for (String childkey : childs.keySet()) {
						taskList.remove(childs.get(childkey));
					}

				}
				taskList.remove(datas.get(key));

			}
			treeViewAdapter.notifyDataSetChanged();
		} else {
			// Expand gives each child the parent's level plus one, resets it to collapsed and
			// inserts it right after the parent in map order. For a parent at index 3 with
			// children A and B, A goes to index 4 and B to index 5.
			taskList.get(position).setExpanded(true);
			int level = taskList.get(position).getLevel();
			level++;
			int i = 1;
			LinkedHashMap<String, Task> datas = taskList.get(position).child;
			for (String key : datas.keySet()) {
			    datas.get(key).setLevel(level);
			    datas.get(key).setRemind("1");
			    datas.get(key).setExpanded(false);
			    taskList.add(i + position, datas.get(key));
				i++;
			}
			treeViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads each time the fragment becomes visible after being hidden.
		if (!hidden) {
			loadData();
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		loadData();
	}
	
	/**
	 * Date and time for the "last updated" label, formatted with the device's locale and
	 * abbreviated.
	 */
	private String getTime() {
		return DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
	}

}
