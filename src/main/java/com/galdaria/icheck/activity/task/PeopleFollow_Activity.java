/*
 * Presents a task's options as checkboxes built from a server reply and submits which ones are
 * ticked. initData runs loadData, and initPage turns the reply into CheckBox views inside the
 * group layout. The ok button triggers checkBoxSelect, which encodes every checkbox state plus an
 * optional remark into a map. It passes the map to upData only when at least one box is ticked. A
 * success reply shows the server message and leaves the screen through onBackPressed.
 */
package com.galdaria.icheck.activity.task;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.BaseMode;
import com.galdaria.icheck.mode.GPSData;
import com.galdaria.icheck.mode.JobMode;
import com.galdaria.icheck.mode.RecordMode;
import com.galdaria.icheck.view.EditPictureView;

import java.util.HashMap;
import java.util.Map;

public class PeopleFollow_Activity extends BaseActivity {

    private TextView people;
    private TextView storename_tv;
    private LinearLayout group;
    private EditPictureView beizhu;
    private CustomProgressDialog progressDialog;
    private JobMode.Job job;
    private Button btn_ok;
    private String storename;
    private String mti_id;
    private GPSData gpsData;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_peoplefollow);
        // One dialog serves both requests. It starts with loading text, and upData swaps in submit
        // text before showing it again.
        progressDialog = new CustomProgressDialog(context, "正在加载数据...");
        // The intent must carry extras with a "Job" entry, because initTitle, loadData and
        // checkBoxSelect all read job fields directly.
        job = (JobMode.Job) getIntent().getExtras().get("Job");
        storename = getIntent().getStringExtra("storename");
        mti_id = getIntent().getStringExtra("mti_id");
        people = (TextView) findViewById(R.id.people);
        storename_tv = (TextView) findViewById(R.id.storename);
        storename_tv.setText(storename);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        beizhu = (EditPictureView) findViewById(R.id.beizhu);
        group = (LinearLayout) findViewById(R.id.group);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // people shows the task name, the same text that initTitle puts in the title bar.
        people.setText(job.task_name);

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        title.setText(job.task_name);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        map.put("task_type", job.task_type);
        // The task_id sent for loading is the job's tem_id.
        map.put("task_id", job.tem_id);

        StringPostRequest request = HttpTools.
                loadData(context, Request.Method.POST, "http://203.0.113.10:8067/mobile/index.php?act=task&op=recd", map, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            // An early return still passes through finally, so the dialog is
                            // hidden even when nothing is processed.
                            if (TextUtils.isEmpty(response) || isFinishing()) {
                                return;
                            }
                            Gson gson = new Gson();
                            RecordMode recordMode = gson.fromJson(response, RecordMode.class);
                            // Code 1 shows the server's msg and 200 builds the checkboxes. Other
                            // codes are ignored apart from hiding the dialog.
                            if (recordMode.code == 1) {
                                CommonUtil.showToast(context, recordMode.msg);
                            } else if (recordMode.code == 200) {
                                initPage(recordMode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            progressDialog.hide();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        progressDialog.hide();
                        CommonUtil.showToast(context, "请求超时稍后再试！");
                    }
                });

        // When HttpTools returns null, nothing is sent and the dialog is never shown.
        if (request != null) {
            mQueue.add(request);
            progressDialog.show();
        }

    }


    private void initPage(RecordMode recordMode) {
        CheckBox checkBox = null;
        // Checkboxes are appended in server order, and checkBoxSelect relies on that order to
        // number the opt keys. group is not cleared first, so each call adds another full set.
        for (int i = 0; i < recordMode.datas.options.length; i++) {
            // Inflating with a null parent yields a CheckBox without parent layout params. addView
            // then gives it the group's default params.
            checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.checkbox, null);
            checkBox.setText(recordMode.datas.options[i]);
            group.addView(checkBox);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                checkBoxSelect();
                break;

            default:
                break;

        }
    }

    private void checkBoxSelect() {
        Map<String, String> map = new HashMap<>();
        map.put("key", SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value));
        map.put("task_type", job.task_type);
        // task_inid and mti_id both come from the job, not from the intent extras.
        map.put("task_inid", job.td_id);
        map.put("mti_id", job.mti_id);
        // This screen always sends the location fields empty; only gps_states reflects the device.
        map.put("lng", "");
        map.put("lat", "");
        map.put("distance", "");
        map.put("dingwei_status", "");
        if (CommonUtil.isGpsEnable(context)) {
            map.put("gps_states", "1");
        } else {
            map.put("gps_states", "0");
        }
        // The remark is added only when it is non-empty, so an empty remark leaves the key out of
        // the request entirely.
        if(!TextUtils.isEmpty(beizhu.getText())){
            map.put("beizhu", beizhu.getText());
        }
        // checked options are sent as "2", unchecked as "1"
        boolean ischeck = false;
        // Every child of group must be a CheckBox or the cast throws. With options A, B, C and
        // only B ticked, the map gets opt1 "1", opt2 "2", opt3 "1".
        for (int i = 0; i < group.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) group.getChildAt(i);
            if (checkBox.isChecked()) {
                map.put("opt" + (i + 1), "2");
                ischeck = true;
            } else {
                map.put("opt" + (i + 1), "1");
            }
        }
        // Nothing is sent unless at least one box is ticked. Otherwise a toast asks the user to
        // tick one first.
        if (ischeck) {
            upData(map);
        } else {
            CommonUtil.showToast(context, "请勾选选项在提交");
        }
    }

    public void upData(Map<String, String> map) {
        StringPostRequest request = HttpTools.loadData(context, Request.Method.POST,
                "http://203.0.113.10:8067/mobile/index.php?act=task&op=recup", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (TextUtils.isEmpty(response) || isFinishing()) {
                                return;
                            }
                            Gson gson = new Gson();
                            BaseMode baseMode = gson.fromJson(response, BaseMode.class);
                            // Code 1 keeps the user on the screen with the server message. Code
                            // 200 shows the message and closes the screen.
                            if (baseMode.code == 1) {
                                CommonUtil.showToastShort(context, baseMode.msg);
                            } else if (baseMode.code == 200) {
                                CommonUtil.showToastShort(context, baseMode.msg);
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            progressDialog.hide();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        progressDialog.hide();
                        CommonUtil.showToastShort(context, "请求超时稍后再试！");
                    }
                });
        if (request != null) {
            mQueue.add(request);
            // The text is set before show so that the reused dialog reads as submitting rather
            // than loading.
            progressDialog.setText("正在提交数据...");
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
