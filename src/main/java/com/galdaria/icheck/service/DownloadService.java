/*
 * Checks for a different app version as soon as the service is created and, when one is found,
 * asks the user through a system-alert dialog whether to update. onCreate builds the Volley queue
 * and the notification manager; loadData then posts the current version code. A reply with a
 * differing ver stores its app_path in apkUrl and shows the dialog. Accepting posts an ongoing
 * notification and downloads the package to external storage, showing progress in that
 * notification. The installer opens only when the file's package name and signatures match the
 * installed app.
 */
package com.galdaria.icheck.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.UpdateDialog;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.ScreenManager;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.UpdateMode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/*
 *   应用的更新
 * */
public class DownloadService extends Service {

    private ScreenManager screenManager;

    /**
     * Set from the reply's trimmed app_path before the dialog appears; the accept button downloads
     * from it.
     */
    private String apkUrl = ""; //  应用的下载地址
    private Context context;
    private RequestQueue mQueue;

    private Button cancel, ok;
    private TextView text;

    private NotificationManager mNotificationManager;
    /**
     * Created by setUpNotification and then reused by the download callbacks, which edit its
     * custom view. It must exist before the download starts.
     */
    Notification mNotification;
    private static final String saveFileName = "/sdcard/updateApk/ICheckAPP.apk";
    private static final String savePath = "/sdcard/updateApk/";
    /**
     * One id for posting, updating and cancelling, so each progress update replaces the same
     * notification.
     */
    private static final int NOTIFY_ID = 0;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops the Volley queue created in onCreate.
        mQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mQueue = Volley.newRequestQueue(context); //  创建请求队列

        screenManager= ScreenManager.getScreenManager(); // 获取管理器
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The update check starts at creation; nothing is read from the start intent.
        loadData();
    }

    private UpdateDialog updateDialog;

    /*显示升级提示框*/
    private void showUpdateDialog() {
        // Uses the application context because a service has no activity. The first listener
        // accepts the update and the second declines it.
        updateDialog = new UpdateDialog(getApplicationContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the dialog is dismissed, isShowing is false, so a later tap cannot start a
                // second download.
                if (updateDialog != null && updateDialog.isShowing()) {
                    setUpNotification(); // 设置通知
                    downLoadAndinstallAPK(apkUrl);
                    updateDialog.dismiss();
                    // The app's screens close here, but the service keeps running until the
                    // download ends.
                    screenManager.AppExit();

                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // Declining ends the service without downloading, and the app's screens close too.
                stopSelf(); //  关闭服务
                screenManager.AppExit();
            }
        });

        updateDialog.setCanceledOnTouchOutside(false);
        // The system-alert window type lets the dialog show from a service with no activity; the
        // device must grant the overlay permission.
        updateDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        updateDialog.show();
    }

    private void setUpNotification() {
        int icon = R.drawable.icon;
        CharSequence tickerText = "爱工作 准备下载...";
        long when = System.currentTimeMillis();
        mNotification = new Notification(icon, tickerText, when);
        // The ongoing flag stops the user from swiping the notification away; the download
        // callbacks remove it with cancel.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, tickerText);
        mNotification.contentView = contentView;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }
    /**
     * 下载安卓程序并安装
     */
    private void downLoadAndinstallAPK(String app_path) {
        // When external storage is not mounted, the method returns without downloading, cancelling
        // the notification or stopping the service.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filename = "I-check.apk";
            // The target is the external storage root plus "/I-check.apk".
            String dowloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename;

            File updateFile = new File(dowloadDir);
            // An older copy is removed first so the download writes a new file at the same path.
            if (updateFile.exists()) {
                updateFile.delete();
            }
            HttpUtils http = new HttpUtils();
            http.download(app_path, dowloadDir, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The installer is started before the notification is cancelled and the
                    // service stops.
                    installAPK(responseInfo.result);
                    mNotificationManager.cancel(NOTIFY_ID);
                    stopSelf();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mNotificationManager.cancel(NOTIFY_ID);
                    CommonUtil.showToast(context, "请求超时稍后再试！");
                    stopSelf();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Percent done is computed in long before the cast. For example, 5,000,000 of
                    // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                    int i=(int) ((current * 100L) / total);
                    super.onLoading(total, current, isUploading);
                    RemoteViews contentview = mNotification.contentView;
                    contentview.setTextViewText(R.id.tv_progress, i + "%");
                    // The maximum of 100 matches the percent scale. The whole notification is
                    // posted again because RemoteViews edits only show after notify.
                    contentview.setProgressBar(R.id.progressbar, 100, i,false);
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // Shows a downloading label in tv_progress until onLoading writes the first
                    // percentage.
                    mNotification.contentView.setTextViewText(R.id.tv_progress, "正在下载...");
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                }

                private void installAPK(File file) {
                    // A null file, or one that fails hasSameSignature, is deleted and never
                    // offered for install.
                    if (file == null || !hasSameSignature(file)) {
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required because the activity is started from a service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
            });
        }
    }

    /*
        应用的更新
     */
    void loadData() {
        // getVersionCode returns zero when its lookup fails; the service then stops without
        // sending a request.
        final int code = getVersionCode();
        if (code == 0) {
            stopSelf();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // The current version code is sent as the client form field.
            map.put("client", code + "");
            StringPostRequest request = HttpTools.loadData(this, Request.Method.POST,
                    "http://203.0.113.10:8100/android.php?t=android&app=lihua_app", map, new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            Gson gson = new Gson();
                            UpdateMode update = gson.fromJson(s, UpdateMode.class);
                            // Any ver that differs from the local code, whether higher or lower,
                            // counts as an update. With a local code of 12, "12" stops the service
                            // and "13" shows the dialog. An empty reply does nothing.
                            if (TextUtils.equals(update.ver, code + "")) {
                                stopSelf(); // 停止服务
                            } else {
                                // A missing app_path or unparsable reply throws here and is caught
                                // below, which stops the service.
                                apkUrl = update.app_path.trim();
                                showUpdateDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopSelf();
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A request error shows a toast but does not stop the service.
                    CommonUtil.showToast(context, "请求超时稍后再试！");
                }
            });
            // A request is queued only when it is non-null; otherwise no check runs.
            if (request != null) {
                mQueue.add(request);
            }
        }
    }

    /*
        校验安装包与当前应用的包名和签名是否一致
     */
    private boolean hasSameSignature(File file) {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, has no signatures or has a package name
            // other than this app's.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element, so the archive needs the
            // same signatures in the same order as the installed app.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
        获取版本号
     */
    private int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // versionCode stays 0 if the lookup throws, and loadData treats that as a reason to
            // stop.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
