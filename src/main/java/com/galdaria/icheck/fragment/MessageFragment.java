/*
 * Shows the user's messages as a paged list, fetched by POST, with pull-to-refresh and a footer
 * text that loads the next page when tapped. loadData sends the stored key and a page number. On a
 * non-empty reply it appends that page to the shared data list, advances current_page, and shows
 * or hides the footer by hasmore. Pull-to-refresh and MESSAGE_RECEIVED_ACTION broadcasts both
 * empty the list and restart from page 1. initView must have run before initData, because loading
 * and the receiver use list, footer_text and messageAdapter; the receiver registered in initData
 * is unregistered in onDestroy.
 */
package com.galdaria.icheck.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.MessageAdapter;
import com.galdaria.icheck.mode.MessageMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener{
    /**
     * Static, so it is shared by every instance and reflects whichever one last resumed or paused.
     */
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    private MessageReceiver mMessageReceiver;
    private PullToRefreshListView list;
    /**
     * The adapter holds this same list object, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<com.galdaria.icheck.mode.Message> data = new ArrayList<com.galdaria.icheck.mode.Message>();
    private MessageAdapter messageAdapter;
    private View footerView;
    private TextView footer_text;
    /**
     * Next page to request. It only moves forward after a non-empty page arrives, so after a
     * failed or empty reply the next footer tap asks for the same page again.
     */
    public int current_page = 1;
    /**
     * Message what 0 empties the list, stamps the update time and ends the refresh animation; any
     * other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    data.clear();
                    list.getLoadingLayoutProxy()
                            .setLastUpdatedLabel(getTime());
                    list.onRefreshComplete();
                    messageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    protected void initView() {
         list = (PullToRefreshListView) getView().findViewById(R.id.list);
        list.setMode(PullToRefreshListView.Mode.PULL_FROM_START);// 允许下拉
        ILoadingLayout startLabels = list
                .getLoadingLayoutProxy();
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("释放刷新");

        // The footer is added as non-selectable, so tapping the row does nothing; only the click
        // listener on its text view loads more.
        footerView = LayoutInflater.from(context).inflate(R.layout.header_item, null);
        footer_text = (TextView)footerView.findViewById(R.id.text);
        footer_text.setText(R.string.message_01);
        footer_text.setTextSize(12);
        footer_text.setTextColor(getResources().getColor(R.color.text_gary_color));
        footer_text.setOnClickListener(this);
        ListView lv = list.getRefreshableView();
        lv.addFooterView(footerView, null, false);
        messageAdapter = new MessageAdapter(context, data);
        list.setAdapter(messageAdapter);
        list.setOnRefreshListener(this);
    }
    /**
     * Formats the current time as an abbreviated date plus time, for the "last updated" label of
     * the pull-to-refresh header.
     */
    private String getTime() {
        return DateUtils.formatDateTime(
                context,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
    }
    @Override
    protected void initData() {
        current_page = 1;
        loadData(current_page);
        // The request is asynchronous, so this notify runs before any reply; the list really
        // changes in onResponse.
        messageAdapter.notifyDataSetChanged();
        registerMessageReceiver();
    }
    private void loadData(int pagenum) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key",
                SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        // The page number is sent as a decimal string, e.g. 2 becomes "2".
        map.put("curpage",pagenum+"");
        StringPostRequest req = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=message&op=message_list", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    Gson gson = new Gson();
                    MessageMode messageMode = gson.fromJson(response,MessageMode.class);
                    // A null or empty page leaves data, current_page and the footer's visibility
                    // unchanged.
                    if (messageMode != null && messageMode.datas != null && messageMode.datas.message != null && messageMode.datas.message.size() !=0) {
                        data.addAll(messageMode.datas.message);
                        current_page=current_page+1;
                        if (messageMode.hasmore) {
                            footer_text.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the footer's space in the list, unlike GONE.
                            footer_text.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after the early return for an empty reply or a parse exception, so
                    // the refresh animation always stops on a response.
                    list.getLoadingLayoutProxy()
                            .setLastUpdatedLabel(getTime());
                    list.onRefreshComplete();
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the data and page counter stay as they were, so a list emptied by
                // onRefresh stays empty until a later request succeeds.
                list.onRefreshComplete();
                CommonUtil.showToast(context, "请求超时稍后再试！");
            }
        });
        // If no request object comes back, nothing is queued and neither listener runs.
        if (req != null) {
            mQueue.add(req);
        }
    }
    @Override
    protected void initTitle() {
        super.initTitle();
        title.setText(R.string.meau_message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text://上拉加载...
                //请求网络加载数据
                loadData(current_page);
                // The notify comes before the reply; the new page is appended and shown later in
                // onResponse.
                messageAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }


    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects the order of delivery for ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The list is emptied before reloading, so page 1 replaces the old items instead of being
        // appended after them.
        data.clear();
        messageAdapter.notifyDataSetChanged();
        current_page = 1;
        loadData(current_page);
    }
    /**
     * A non-static inner class, so it can reach the fragment's data, adapter and loadData
     * directly.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored; a matching one reloads from page 1, the same as a
            // pull-to-refresh.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                data.clear();
                messageAdapter.notifyDataSetChanged();
                current_page = 1;
                loadData(current_page);
            }
        }
    }
}
