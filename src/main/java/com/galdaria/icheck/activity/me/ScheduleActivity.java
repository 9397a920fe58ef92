/*
 * Shows the member's schedule in a ListView driven by ScheduleAdapter. initData first requests the
 * schedule with an empty store code. After that, the adapter reports a chosen store code through
 * its OnDataChangedListener, and loadData requests again with it. A code-200 response is handed
 * whole to the adapter through setDatas. Code 1 shows the server's message. A progress dialog
 * covers each request.
 */
package com.galdaria.icheck.activity.me;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Dialog.SelectOneShopWindow;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.me.ScheduleAdapter;
import com.galdaria.icheck.mode.ScheduleMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleActivity extends BaseActivity {

    private ScheduleAdapter scheduleAdapter;
    private HashMap<String, HashMap<String, ScheduleMode.Schedule>> datas;
    private CustomProgressDialog progressDialog;
    private SelectOneShopWindow selectShopWindow;
    private List<String> storeModes = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_schedule);
        ListView listView = (ListView) findViewById(R.id.list);
        // The adapter gets the root view of this activity's layout as well as the context.
        scheduleAdapter = new ScheduleAdapter(context, getRootView(this));
        // Store changes made inside the adapter come back here and trigger a fresh request for
        // that store_code.
        scheduleAdapter.setChangedListener(new ScheduleAdapter.OnDataChangedListener() {
            @Override
            public void onChanged(String store_code) {
                loadData(store_code);
            }
        });
        listView.setAdapter(scheduleAdapter);
        progressDialog = new CustomProgressDialog(context);
        selectShopWindow = new SelectOneShopWindow(context);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        title.setText(R.string.me_schedule);
    }

    @Override
    protected void initData() {
        // The first load sends an empty store_code, which leaves the store choice to the server.
        loadData("");
    }

    private void loadData(String store_code) {
        Map<String, String> map = new HashMap<>();
        map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        map.put("store_code", store_code);
        StringPostRequest request = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=member&op=sche", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    if (TextUtils.isEmpty(s) || isFinishing())
                        return;
                    Gson gson = new Gson();
                    // Parsing through a TypeToken gives the same result as passing
                    // ScheduleMode.class, since the type has no generic parameters.
                    ScheduleMode mode = gson.fromJson(s, new TypeToken<ScheduleMode>() {
                    }.getType());
                    if (mode.code == 1) {
                        CommonUtil.showToast(context, mode.msg);
                    } else if (mode.code == 200) {
                        // Success passes the whole parsed mode to the adapter, which builds its
                        // rows from it.
                        scheduleAdapter.setDatas(mode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every error, not just a timeout, shows the same timeout message.
                CommonUtil.showToast(context, "请求超时稍后再试！");
                progressDialog.dismiss();
            }
        });
        // A null request from HttpTools.loadData means nothing is sent and the dialog stays
        // hidden.
        if (null != request) {
            mQueue.add(request);
            progressDialog.show();
        }
    }

    private static View getRootView(Activity context) {
        // The content frame's first child is the view set by setContentView. It is only present
        // after initView has set the layout.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onDestroy() {
        // Called without an isShowing check, unlike the record screen.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
