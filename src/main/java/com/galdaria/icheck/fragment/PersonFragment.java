/*
 * Shows a contact list fetched by one POST request and sorted by pinyin letter, with a letter side
 * bar for jumping, a search header for filtering and pull-to-refresh to refetch. sourceDataList
 * keeps the full sorted set, and list is the adapter's visible subset, rebuilt from it by
 * filterData. loadData parses the reply and, on code 200, passes datas to setData. setData appends
 * a self entry, computes sort letters, sorts, and fills both lists. onActivityCreated creates the
 * request queue and progress dialog before initViews and loadData, which use them, and onDestroy
 * stops that queue.
 */
package com.galdaria.icheck.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Utils.CharacterParser;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.PinyinComparator;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.SortAdapter;
import com.galdaria.icheck.mode.SortModel;
import com.galdaria.icheck.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonFragment extends Fragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private FragmentActivity context;

    private PullToRefreshListView sortListView;
    private ListView lv;
    /**
     * The full contact set from the last successful load; filtering never removes items from it.
     */
    private List<SortModel.Contact> sourceDataList =new ArrayList<>();
    /**
     * The adapter's backing list; its contents are replaced in place so the adapter keeps the same
     * object.
     */
    private List<SortModel.Contact> list = new ArrayList<SortModel.Contact>();
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ImageView search;
    private EditText mClearEditText;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * 联网请求框
     */
    private CustomProgressDialog progressDialog;
    /**
     * 创建请求队列
     */
    private RequestQueue mQueue;
        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Each fragment gets its own queue; it is stopped in onDestroy.
        mQueue = Volley.newRequestQueue(context);
        progressDialog = new CustomProgressDialog(context);
        initViews();
        loadData();
    }

    private void initViews() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

         sideBar = (SideBar) getView().findViewById(R.id.sidrbar);
         dialog = (TextView) getView().findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter != null) {
                    // A-Z and # jump to their own section; any other side-bar entry jumps to the
                    // '@' section. A result of -1 means no contact has that letter. The header
                    // view count is added because adapter positions do not count the header rows,
                    // e.g. section start 5 with one header selects row 6.
                    if (s.matches("[A-Z]") || s.matches("[#]")) {
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            lv.setSelection(position + lv.getHeaderViewsCount());
                        }
                    } else {
                        int position = adapter.getPositionForSection("@".charAt(0));
                        if (position != -1) {
                            lv.setSelection(position + lv.getHeaderViewsCount());
                        }
                    }
                }

            }
        });

        sortListView = (PullToRefreshListView) getView().findViewById(R.id.country_lvcountry);
        sortListView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);// 允许下拉
        ILoadingLayout startLabels = sortListView
                .getLoadingLayoutProxy();
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("释放刷新");
        // 添加搜索栏
        View  headerView =  LayoutInflater.from(context).inflate(R.layout.list_clean_item, null);
        search = (ImageView) headerView.findViewById(R.id.search);
        search.setOnClickListener(this);
        lv = sortListView.getRefreshableView();
        // The search bar is added as a non-selectable header, which shifts adapter positions as
        // handled in the side-bar listener.
        lv.addHeaderView(headerView,null,false);
        mClearEditText = (EditText) headerView.findViewById(R.id.filter_edit);

        adapter = new SortAdapter(getActivity(), list);
        sortListView.setAdapter(adapter);
        sortListView.setOnRefreshListener(this);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // count is the number of characters just inserted, so 0 means a deletion. Deleting
                // text refilters at once, and clearing the box restores the full list. Typed text
                // is only applied when the search icon is tapped.
                if(count==0){
                    //搜索栏隐藏时执行正常逻辑
                    filterData(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel.Contact> filterDataList = new ArrayList<SortModel.Contact>();

        // An empty filter reuses sourceDataList itself, so the sort below reorders the source list
        // in place; it was already sorted by setData.
        if (TextUtils.isEmpty(filterStr)) {
            filterDataList = sourceDataList;
        } else {
            filterDataList.clear();
            for (SortModel.Contact sortModel : sourceDataList) {
                String name = sortModel.name;
                String city = sortModel.city;
                String si_name = sortModel.si_name;
                String job = sortModel.job;
                // Contacts without a name never match a non-empty query.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // When city or si_name is empty, only name and job are searched. Matching is
                // case-sensitive, except that job is also checked against the upper-cased query,
                // e.g. "ab" also finds a job containing "AB".
                if (TextUtils.isEmpty(city) || TextUtils.isEmpty(si_name)) {
                    if(name.indexOf(filterStr) != -1||
                            job.indexOf(filterStr) != -1||
                            job.indexOf(filterStr.toUpperCase()) != -1
                            ){
                        filterDataList.add(sortModel);
                    }
                }else{
                    if(name.indexOf(filterStr) != -1||
                            city.indexOf(filterStr) != -1||
                            si_name.indexOf(filterStr) != -1||
                            job.indexOf(filterStr) != -1||
                            job.indexOf(filterStr.toUpperCase()) != -1
                            )
                        filterDataList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(filterDataList, pinyinComparator);
        // Clearing and refilling keeps the adapter's list object, so one notify redraws it.
        list.clear();
        list.addAll(filterDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                filterData(mClearEditText.getText().toString());
                break;
            default:
                break;
        }
    }

    public void setData(List<SortModel.Contact> sourceDate) {
        if(sourceDate!=null){
            list.clear();
            sourceDataList.clear();

            // An empty string is used when no job has been stored.
            String member_job = SharePrefUtil.getString(context, "member_job", "");

            // The self entry is appended to the caller's list, so the passed list grows by one.
            // Both fields were cleared above, so repeated loads do not pile up self entries.
            sourceDate.add((new SortModel()).new Contact("","@我自己",member_job,"",""));


            for (int i = 0; i < sourceDate.size(); i++) {
                        // Every item, including the self entry, gets its sort letters set before
                        // the sort below.
                        SortModel.Contact sortModel = sourceDate.get(i);
                        //汉字转换成拼音
                        sortModel.setSortLetters();
                     }
            // 根据a-z进行排序源数据
            Collections.sort(sourceDate, pinyinComparator);
            sourceDataList.addAll(sourceDate);
            list.addAll(sourceDate);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * 获取数据源
     */
    public void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key",
                SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        StringPostRequest req = HttpTools.loadData(context,Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=member&op=contact", map
                , new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (TextUtils.isEmpty(response)
                                    || getActivity().isFinishing()) {
                                return;
                            }
                            Gson gson = new Gson();
                            SortModel sortModel = gson.fromJson(response,
                                    SortModel.class);
                            // Code 1 shows the server's msg, and code 200 replaces the data. Any
                            // other code only ends the loading state.
                            if (sortModel.code == 1) {
                                CommonUtil.showToast(context, sortModel.msg);
                            } else if (sortModel.code == 200) {
                                setData(sortModel.datas);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path through the response, including parse exceptions,
                            // so the dialog never stays on screen after a reply.
                            progressDialog.dismiss();
                            sortListView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        sortListView.onRefreshComplete();
                        CommonUtil.showToast(context, "请求超时稍后再试！");
                    }
                });
        if (req != null) {
            // The dialog is shown only when a request is actually queued; both listeners dismiss
            // it.
            progressDialog.show();
            mQueue.add(req);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refetching replaces both lists through setData, so a filter typed earlier is not
        // reapplied and the full set is shown again.
        loadData();
    }

    @Override
    public void onDestroy() {
        if (mQueue != null) {
            // Stopping the queue ends its dispatching for this fragment, which created it in
            // onActivityCreated.
            mQueue.stop();
        }
        super.onDestroy();
    }
}
