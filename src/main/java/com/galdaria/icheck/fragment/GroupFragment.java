/*
 * Loads a member grouping from the server and shows it as a collapsible tree in a pull-to-refresh
 * list with a search header. The response's datas map goes from a top key, to second-level keys,
 * to lists of members. filterData turns that map into Group rows in groupList, which is the list
 * the adapter shows. onItemClick expands or collapses a row by inserting or removing its childs in
 * that same list. A pull reposts the request just as the first load in initData does, while a
 * search click refilters the stored map without calling the server.
 */
package com.galdaria.icheck.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.GroupAdapter;
import com.galdaria.icheck.mode.Group;
import com.galdaria.icheck.mode.GroupData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
	
	private CustomProgressDialog progressDialog;
	private PullToRefreshListView listView;
	private GroupAdapter groupAdapter = null;
	public List<Group> groupList;
	private EditText mClearEditText;
	private ImageView search;
	public LinkedHashMap<String, LinkedHashMap<String, List<Group>>> datas;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_group, container, false);
	}
	
	@Override
	protected void initTitle() {
	}

	@Override
	protected void initView() {
		
		// Only pulling down from the top refreshes. The three labels are the texts shown while
		// pulling, while refreshing and after release.
		listView = (PullToRefreshListView) getView().findViewById(R.id.list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy();
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("释放刷新");
		
		
		View headerView = LayoutInflater.from(context).inflate(R.layout.list_clean_item, null);
		// The search box sits in a non-selectable list header, so the positions onItemClick
		// receives differ from indices in groupList.
		listView.getRefreshableView().addHeaderView(headerView, null, false);
		
		groupList = new ArrayList<Group>();
		// The adapter holds groupList itself. filterData and onItemClick change that list in place
		// and then notify the adapter.
		groupAdapter = new GroupAdapter(getActivity(), groupList);
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(this);
		
		mClearEditText = (EditText) headerView.findViewById(R.id.filter_edit);
		search = (ImageView) headerView.findViewById(R.id.search);
		search.setOnClickListener(this);
		mClearEditText.setHint("城市/店铺/职务/姓名");
		
		progressDialog = new CustomProgressDialog(context);
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		loadData();
	}
	
	private void loadData(){
		Map<String, String> map = new HashMap<String, String>();
		// The stored login key is the only request parameter.
		map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
		StringPostRequest requestgroup = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=member&op=mgroup", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) { 
				try {
					if (TextUtils.isEmpty(response)) return;
					// Parsing is skipped when the hosting activity is already finishing.
					if(getActivity().isFinishing()) return;
					Gson gson = new Gson();
					GroupData groupData = gson.fromJson(response, new TypeToken<GroupData>() {}.getType());
					// A code of 1 shows the server's message; 200 stores the tree and rebuilds the
					// rows with an empty filter; other codes change nothing. The finally block
					// ends the spinner and the pull state whatever the outcome, including a parse
					// exception.
					if(groupData.code == 1){
						CommonUtil.showToast(context, groupData.msg);
					}else if(groupData.code == 200){
						datas = groupData.datas;
						filterData("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					progressDialog.dismiss();
					listView.onRefreshComplete();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				listView.onRefreshComplete();
				CommonUtil.showToast(context, "请求超时稍后再试！");
			}
		});

		// The progress dialog is shown only when a request was actually queued, because otherwise
		// no callback would dismiss it.
		if (requestgroup != null) {
			mQueue.add(requestgroup);
			progressDialog.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// Search reads the header's text box and filters the last loaded data in memory.
			filterData(mClearEditText.getText().toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the rows for filterStr on three levels. If a top key contains the string, only that
	 * top row is added, with its second-level rows and their member rows prepared as childs to
	 * expand. Otherwise, each second-level key that contains the string is added as a row, with
	 * its members as childs. Otherwise, each member whose name contains the string, or whose job
	 * contains it ignoring case, is added as a row of its own. An empty filter matches every top
	 * key because indexOf("") is 0, so the whole tree appears collapsed.
	 */
	private void filterData(String filterStr) {
		groupList.clear();
		if(datas!= null){
			for (String parentkey : datas.keySet()) {
				// The row for the top key is built before the test because the lower branches use
				// it as a parent.
				Group group = new Group(0, 0, false, parentkey, "", "");
				if(parentkey.indexOf(filterStr) != -1){
					LinkedHashMap<String, List<Group>> childmap = datas.get(parentkey);
					groupList.add(group);
					List<Group> listGroupchilds = new ArrayList<Group>();
					for (String key : childmap.keySet()) {
						Group group_child = new Group(1, 1, false, key, "", "");
						group_child.parent = group;
						listGroupchilds.add(group_child);
						List<Group> listGroupchilds_2 = new ArrayList<Group>();
						for (int j = 0; j < childmap.get(key).size(); j++) {
							Group group_child_2 = new Group(2, 2, false, key, childmap.get(key).get(j).member_name, childmap.get(key).get(j).member_job);
							group_child_2.haschild = false;
							group_child_2.parent = group_child;
							listGroupchilds_2.add(group_child_2);
						}
						// haschild is set only when the key has members. Rows without it do
						// nothing when tapped.
						if(listGroupchilds_2.size() == 0){
							group_child.haschild = false;
						}else{
							group_child.haschild = true;
						}
						group_child.childs = listGroupchilds_2;
					}
					if(listGroupchilds.size() == 0){
						group.haschild = false;
					}else{
						group.haschild = true;
					}
					group.childs = listGroupchilds;
					// A matching top key covers everything under it, so its second-level keys and
					// members are not tested.
					continue;
				}
				
				LinkedHashMap<String, List<Group>> childmap = datas.get(parentkey);
				for (String key : childmap.keySet()) {
					// Example: with filter "x", top key "A" does not match, but second-level key
					// "Bx" does, so "Bx" becomes a row with its members as childs. Under a key
					// "C", only the members whose name or job contains x are added.
					Group group_child = new Group(1, 0, false, key, "", "");
					if(key.indexOf(filterStr) != -1){
						group_child.parent = group;
						groupList.add(group_child);
						List<Group> listGroupchilds_2 = new ArrayList<Group>();
						for (int j = 0; j < childmap.get(key).size(); j++) {
							Group group_child_2 = new Group(2, 1, false, key, childmap.get(key).get(j).member_name, childmap.get(key).get(j).member_job);
							group_child_2.haschild = false;
							group_child_2.parent = group_child;
							listGroupchilds_2.add(group_child_2);
						}
						if(listGroupchilds_2.size() == 0){
							group_child.haschild = false;
						}else{
							group_child.haschild = true;
						}
						group_child.childs = listGroupchilds_2;
						continue;
					}
					
					for (int j = 0; j < childmap.get(key).size(); j++) {
						// Name matching is case-sensitive and job matching is not. Members that
						// fail both tests are skipped.
						if(childmap.get(key).get(j).member_name.indexOf(filterStr) == -1 && childmap.get(key).get(j).member_job.toLowerCase().indexOf(filterStr.toLowerCase()) == -1 ){
							continue;
						}
						Group group_child_2 = new Group(2, 0, false, key, childmap.get(key).get(j).member_name, childmap.get(key).get(j).member_job);
						group_child_2.haschild = false;
						group_child_2.parent = group_child;
						// The member row links up to the top row through a second-level Group that
						// is never added to groupList.
						group_child_2.parent.parent = group;
						groupList.add(group_child_2);
					}
				}
			}
			
			// The adapter is notified once, after the whole rebuild.
			groupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Maps the list position to a groupList index by subtracting 2, so position 2 gives index
		// 0.
		position =  position - 2;
		if (((Group) groupAdapter.getItem(position)).haschild) {
			if (((Group) groupAdapter.getItem(position)).isExpanded) {  //原来是展开状态就关闭
				((Group) groupAdapter.getItem(position)).isExpanded = false;
				// Collapsing also collapses each child and removes that child's member rows first,
				// since those rows sit among the ones being removed. removeAll drops every element
				// equal to one in the given list.
				Group group = (Group) groupAdapter.getItem(position);
				for(int i=0;i< group.childs.size();i++){
					Group g = group.childs.get(i);
					g.isExpanded = false;
					if(g!= null && g.childs!= null){
						groupList.removeAll(g.childs);
					}
				}
				groupList.removeAll(group.childs);
				groupAdapter.notifyDataSetChanged();
			} else {   //原来是闭合状态就展开
				((Group) groupAdapter.getItem(position)).isExpanded = true;
				Group group = (Group) groupAdapter.getItem(position);
				// Expanding inserts only the direct childs right after the tapped row. Their own
				// childs stay hidden until each one is tapped.
				groupList.addAll(position + 1, group.childs);
				groupAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}
}
