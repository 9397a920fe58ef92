/*
 * Lets the user fill in a time-off request in a list whose rows come from AdjustWorkAdapter, then
 * posts the adapter's parameter map to the server with Volley. Two footer buttons share one send
 * path. Each asks the adapter for its params, sends nothing when that map is null, and passes a
 * type flag to adjustWorkAction. The reply is parsed as a BaseMode. On code 200, ONCE closes the
 * screen while CONTINUE swaps in a fresh adapter so another request can be entered.
 */
package com.galdaria.icheck.activity.me;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.me.AdjustWorkAdapter;
import com.galdaria.icheck.mode.BaseMode;

import java.util.Map;

/**
 * @Description :调休申请界面
 */
public class AdjustWorkActivity extends BaseActivity {
    private Button mSendBack;
    private Button mSendContinue;
    /**
     * Type flags carried into the response handler: ONCE finishes the activity after a successful
     * send, CONTINUE clears the form and stays.
     */
    private final int ONCE = 1;
    private final int CONTINUE = 2;
    private AdjustWorkAdapter mAdjustWorkAdapter;
    private View footerView;
    private CustomProgressDialog progressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_adjustwork);
        progressDialog = new CustomProgressDialog(context, "正在发送申请...");
        ListView listView = (ListView) findViewById(R.id.list);
        // The send buttons live in this separately inflated layout, so they are looked up on
        // footerView rather than on the activity's content view.
        footerView = LayoutInflater.from(context).inflate(R.layout.adjustwork_header_item, null);
        mSendBack = (Button) footerView.findViewById(R.id.send_and_back);
        mSendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null map from getParams means the adapter has nothing to send, so no request
                // is built and the progress dialog never appears.
                Map<String, String> params = mAdjustWorkAdapter.getParams();
                if (params != null) {
                    adjustWorkAction(ONCE, params);
                }
            }
        });
        mSendContinue = (Button) footerView.findViewById(R.id.send_and_continue);
        mSendContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = mAdjustWorkAdapter.getParams();
                if (params != null) {
                    adjustWorkAction(CONTINUE, params);
                }
            }
        });
        // The footer is added before setAdapter. The false argument makes the footer row itself
        // unselectable, so taps only reach its buttons.
        listView.addFooterView(footerView, null, false);
        mAdjustWorkAdapter = new AdjustWorkAdapter(context);
        listView.setAdapter(mAdjustWorkAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        title.setText(R.string.me_adjustwork);
    }

    /**
     * @param type   点击按钮的类型.
     * @param params
     */
    public void adjustWorkAction(final int type, Map<String, String> params) {
        // The null check below handles a null result from HttpTools.loadData: nothing is queued
        // and the dialog stays hidden.
        StringPostRequest stringPostRequest = HttpTools.loadData(this,
                Request.Method.POST,
                "http://203.0.113.10:8067/mobile/index.php?act=worktime&op=work",
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            if (isFinishing())                        //当调用activity已经不存在了，直接返回
                                return;
                            Gson gson = new Gson();
                            BaseMode baseMode = gson.fromJson(response, BaseMode.class);
                            // Code 1 carries a server message that is shown as is. Any code other
                            // than 1 or 200 is ignored without a toast, though the finally block
                            // still hides the dialog.
                            if (baseMode.code == 1) {
                                CommonUtil.showToast(context, baseMode.msg);
                            } else if (baseMode.code == 200) {
                                // The application context is used for this toast because the ONCE
                                // branch finishes the activity right after.
                                CommonUtil.showToast(getApplicationContext(), "申请成功");
                                switch (type) {
                                    case ONCE:
                                        finish();
                                        break;
                                    case CONTINUE:
                                        // A new adapter discards everything entered so far and
                                        // gives an empty form. The footer survives because it
                                        // belongs to the ListView, not to the adapter.
                                        mAdjustWorkAdapter = new AdjustWorkAdapter(context);
                                        ((ListView) findViewById(R.id.list)).setAdapter(mAdjustWorkAdapter);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a failure inside the handler lands here and shows
                            // a data-error toast instead of crashing.
                            e.printStackTrace();
                            CommonUtil.showToast(context, "数据错误!");
                        } finally {
                            // Runs on every path, including the early returns for an empty
                            // response or a finishing activity, so the dialog is never left on
                            // screen.
                            progressDialog.hide();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        CommonUtil.showToast(context, "请求超时稍后再试！");
                    }
                }
        );
        if (stringPostRequest != null) {
            progressDialog.show();
            mQueue.add(stringPostRequest);
        }
    }

    @Override
    protected void onDestroy() {

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
