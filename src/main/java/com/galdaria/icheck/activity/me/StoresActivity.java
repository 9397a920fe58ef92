/*
 * Lists the stores returned for the logged-in member. initData posts the session key with a fixed
 * ptype value and appends the parsed stores to the list backing StoreAdapter. It then notifies the
 * adapter. Failures only show a toast, and no progress dialog is used.
 */
package com.galdaria.icheck.activity.me;

import android.text.TextUtils;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.me.StoreAdapter;
import com.galdaria.icheck.mode.StoreMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoresActivity extends BaseActivity {
    private StoreAdapter storeAdapter;
    /**
     * Handed to StoreAdapter in initView; initData fills it and then notifies the adapter.
     */
    private List<StoreMode.Store> datas = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_stores);
        ListView listView = (ListView) findViewById(R.id.list);
        storeAdapter = new StoreAdapter(context, datas);
        listView.setAdapter(storeAdapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        title.setText(R.string.me_store);
    }

    @Override
    protected void initData() {
        // Clearing first keeps rows from doubling if initData runs again on the same instance.
        datas.clear();
        Map<String, String> map = new HashMap<>();
        map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        // ptype is sent as a constant, so this screen always asks for the same category.
        map.put("ptype", "店铺");
        StringPostRequest request = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=member&op=plango", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    if (TextUtils.isEmpty(s) || isFinishing())
                        return;
                    Gson gson = new Gson();
                    StoreMode storeMode = gson.fromJson(s, StoreMode.class);
                    if (storeMode.code == 1) {
                        CommonUtil.showToast(context, storeMode.msg);
                    } else if (storeMode.code == 200) {
                        if (null != storeMode && null != storeMode.datas) {
                            // Stores are appended only on code 200 with a non-null datas list. Any
                            // other outcome leaves the list empty after the clear above.
                            datas.addAll(storeMode.datas);
                            storeAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any error shows the timeout message; the list stays as cleared.
                CommonUtil.showToast(context, "请求超时稍后再试！");
            }
        });
        // Nothing is shown while loading, so the list just stays empty until a response arrives.
        if (null != request) {
            mQueue.add(request);
        }
    }

}
