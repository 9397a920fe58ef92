/*
 * Shows the current day's clock-in records for a store, after first fetching the list of stores
 * the logged-in member can see. initData reads the member's job from shared preferences, then
 * loadStoresData posts the session key. On success it loads records for the first store through
 * loadRecordData. When the job contains "AS", the store names also go into a SelectOneShopWindow
 * and the button is shown, so the user can pick another store; onShopIndex then calls
 * loadRecordData again. Both requests share one progress dialog and the same record list backing
 * the adapter.
 */
package com.galdaria.icheck.activity.me;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Dialog.SelectOneShopWindow;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.me.QueryRecordAdapter;
import com.galdaria.icheck.mode.DKRecordMode;
import com.galdaria.icheck.mode.StoreMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryRecordActivity extends BaseActivity {

    private ListView listView;
    /**
     * Record rows shown by queryRecordAdapter; each record response clears and refills this same
     * list in place, then calls notifyDataSetChanged.
     */
    private List<DKRecordMode.DKRecords> datas;
    private QueryRecordAdapter queryRecordAdapter;
    private CustomProgressDialog progressDialog;
    private SelectOneShopWindow selectShopWindow;
    /**
     * Stays null until the store request parses a response, which is why the shop listener checks
     * it before indexing into datas.
     */
    private StoreMode storeMode = null;
    /**
     * Read in initData; every "AS" check below re-runs toUpperCase on it, so the match ignores
     * case.
     */
    private String job;
    private TextView tv_norecord;
    private TextView tv_current, tv_store;
    private Button button;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_queryrecord);
        // Shared by the store request and the record request; each shows it when queued and
        // dismisses it when its callback finishes.
        progressDialog = new CustomProgressDialog(context, "正在发送申请...");
        listView = (ListView) findViewById(R.id.list);
        datas = new ArrayList<>();
        queryRecordAdapter = new QueryRecordAdapter(context, datas);
        listView.setAdapter(queryRecordAdapter);

        selectShopWindow = new SelectOneShopWindow(context);
        button = (Button) findViewById(R.id.button);
        tv_norecord = (TextView) findViewById(R.id.tv_norecord);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_store = (TextView) findViewById(R.id.tv_store);
        button.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps its layout space; it becomes visible only after a
        // non-empty store list arrives for an "AS" job.
        button.setVisibility(View.INVISIBLE);

        selectShopWindow.setOnShopListener(new SelectOneShopWindow.OnShopListener() {
            @Override
            public void onShopIndex(int index) {
                // The chosen index is used directly against storeMode.datas, so it assumes the
                // window's entries were set in the same order as that list.
                if (null != storeMode && null != storeMode.datas && storeMode.datas.size() > 0) {
                    tv_store.setText(storeMode.datas.get(index).si_name);
                    loadRecordData(storeMode.datas.get(index)); //门店代码
                }
            }

            @Override
            public void onShopData(String s) {

            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        title.setText(R.string.me_queryrecord);
    }

    @Override
    protected void initData() {
        job = SharePrefUtil.getString(context, "member_job", "");
        // The default is an empty string, so a member with no saved job never counts as "AS".
        if (job.toUpperCase().contains("AS")) {
            tv_current.setVisibility(View.VISIBLE);
        }
        loadStoresData();
    }

    private void loadStoresData() {
        Map<String, String> map = new HashMap<>();
        map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        StringPostRequest request = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=store&op=stores", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // An early return still runs the finally block, so the dialog is dismissed
                    // even for an empty body or a finishing activity.
                    if (TextUtils.isEmpty(s) || isFinishing()) return;
                    Gson gson = new Gson();
                    storeMode = gson.fromJson(s, StoreMode.class);
                    // Code 1 shows the server's message; code 200 is success; any other code only
                    // dismisses the dialog.
                    if (storeMode.code == 1) {
                        CommonUtil.showToast(context, storeMode.msg);
                    } else if (storeMode.code == 200) {
                        if (null != storeMode && null != storeMode.datas && storeMode.datas.size() > 0) {
                            // Both branches load the first store's records. Only "AS" members also
                            // get the selector data and the visible button that opens it.
                            if (!job.toUpperCase().contains("AS")) {
                                loadRecordData(storeMode.datas.get(0)); //门店代码
                                tv_store.setText(storeMode.datas.get(0).si_name);
                            } else {
                                selectShopWindow.setData(storeMode.getStoreNames());
                                loadRecordData(storeMode.datas.get(0)); //门店代码
                                tv_store.setText(storeMode.datas.get(0).si_name);
                                tv_current.setVisibility(View.VISIBLE);
                                button.setVisibility(View.VISIBLE);
                            }

                        }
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
                // Only a timeout shows a toast; other Volley errors just close the dialog with
                // nothing loaded.
                if (volleyError instanceof TimeoutError)
                    CommonUtil.showToast(context, "请求超时稍后再试！");
                progressDialog.dismiss();
            }
        });
        // HttpTools.loadData can return null, in which case nothing is queued and the dialog is
        // never shown.
        if (null != request) {
            mQueue.add(request);
            progressDialog.show();
        }
    }

    /**
     * Posts the session key with the store's store_code and replaces the record list with the
     * response. Code 1 or a missing datas list shows the no-record text and hides the list;
     * records hide the text and show the list.
     */
    private void loadRecordData(StoreMode.Store store) {
        Map<String, String> map = new HashMap<>();
        map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        map.put("store_code", store.store_code);
        StringPostRequest request = HttpTools.loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=store&op=pcard", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Clearing before parsing means an empty body, a parse exception or a code-1 reply
                // all leave the list empty. A previous store's rows never remain under a new store
                // name.
                datas.clear();
                try {
                    if (TextUtils.isEmpty(s) || isFinishing()) return;
                    Gson gson = new Gson();
                    DKRecordMode mode = gson.fromJson(s, DKRecordMode.class);
                    // Code 1 means no records today; the wording differs for "AS" members, who are
                    // looking at a store they picked.
                    if (mode.code == 1) {
                        if (!job.toUpperCase().contains("AS")) {
                            tv_norecord.setVisibility(View.VISIBLE);
                            tv_norecord.setText("今天无打卡记录");
                            listView.setVisibility(View.INVISIBLE);
                        } else {
                            tv_norecord.setVisibility(View.VISIBLE);
                            tv_norecord.setText("该门店今天无打卡记录");
                            listView.setVisibility(View.INVISIBLE);
                        }
                    } else if (mode.code == 200) {
                        if (null != mode) {
                            if (null != mode.datas) {
                                datas.addAll(mode.datas);
                                tv_norecord.setVisibility(View.INVISIBLE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                tv_norecord.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.INVISIBLE);
                                tv_norecord.setText("该门店今天无打卡记录");
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                    // Notifying in finally keeps the ListView in step with the list on every path,
                    // including early return and exceptions.
                    queryRecordAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof TimeoutError)
                    CommonUtil.showToast(context, "请求超时稍后再试！");
                progressDialog.dismiss();
                // A failed request also empties the list, so stale rows from an earlier store are
                // not left showing.
                datas.clear();
                queryRecordAdapter.notifyDataSetChanged();
            }
        });
        if (null != request) {
            mQueue.add(request);
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before teardown keeps it from outliving the activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button:
                // Opens the store picker anchored to the bottom centre. The button is only visible
                // for "AS" members, so others never reach this.
                selectShopWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}
