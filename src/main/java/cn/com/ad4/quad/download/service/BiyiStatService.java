/*
 * Runs as a started Android service that takes an ad description from an intent and then does one
 * of three things with its APK: opens the app it installs, starts the installer for it, or queues
 * its download. onStartCommand reads the extras and rejects file names that leave the download
 * folder. It then hands each RequestInfo to queueDownload, which skips URLs already pending before
 * startDownload creates a DownloadTask, registers downloadReceiver for a per-download action tag
 * and submits the task to a shared pool. Progress broadcasts come back through downloadReceiver
 * into UpdateNotification, which on completion calls DownLoadEnd to rename the temp file and
 * openFile to launch the installer, after which installend polls for the installed package. At
 * each stage the URL arrays in the ad JSON get GET requests on new threads, with __CLICK_ID__
 * replaced by the click id when one is present.
 */
package cn.com.ad4.quad.download.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import cn.com.ad4.quad.download.ADActivity;
import cn.com.ad4.quad.download.DownloadCallback;
import cn.com.ad4.quad.download.DownloadRecord;
import cn.com.ad4.quad.download.PackageUtils;
import cn.com.ad4.quad.download.PermissionRequester;
import cn.com.ad4.quad.download.bean.AppInfo;
import cn.com.ad4.quad.download.bean.DownloadInfo;
import cn.com.ad4.quad.download.bean.RequestInfo;
import cn.com.ad4.quad.download.db.DownloadDao;
import cn.com.ad4.quad.download.execute.DownloadExecutor;
import cn.com.ad4.quad.download.execute.DownloadTask;
import cn.com.ad4.quad.download.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields adJson, fileName, clickId, downloadUrl, userAgent and adInfo are overwritten by every
 * onStartCommand. The duplicate check and the reports sent later by callbacks, timers and
 * broadcasts therefore use the values of the most recent intent.
 */
public class BiyiStatService extends Service {
    /**
     * Cleared while one intent's request list is being queued and set back afterwards, so a start
     * that sees it false skips queuing. Being static, it is shared by every instance of the
     * service.
     */
    public static boolean handlingIntent = true;
    private AppInfo adInfo;
    TimerTask timerTask;
    private String fileName;
    private DownloadExecutor executor;
    /**
     * Pool sizing example: 8 cores give a core size of max(3, 4) = 4 and a maximum of 8. 4 cores
     * give max(3, 2) = 3 and a maximum of 6.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = Math.max(3, cpuCount / 2);
    private static final int maxPoolSize = corePoolSize << 1;
    /**
     * Keyed by DownloadInfo.buildKey(). startDownload uses it to spot a task for the same download
     * that is already running or finished.
     */
    private HashMap<String, DownloadTask> downloadTasks = new HashMap<>();
    /**
     * Set on every path through openFile. It is false only on Android 8.0+ without the install
     * permission, and in that case openFile returns before launching anything.
     */
    private Boolean installAllowed = false;
    /**
     * Holds one AppInfo per started download, and entries are only ever added. An entry's index is
     * its notification id, and the list size at queue time builds its action tag. For example,
     * with two entries the next tag is "DOWNLOAD_ACTION2".
     */
    private List<AppInfo> pendingDownloads = new ArrayList<>();
    String userAgent = "";

    public BiyiStatService() {
        // Created once per service instance. Every startDownload submits to this executor, and
        // onDestroy shuts it down.
        executor = new DownloadExecutor(corePoolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Resolved against the external storage root. A finished download lives at root + downloadDir
     * + name, and one still in progress lives under "temp" + name in the same folder.
     */
    String downloadDir = "/GDTDOWNLOAD/";
    private String adJson = "";

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            adJson = intent.getStringExtra("ad0");
            // Without the "ad0" extra nothing is done, and START_NOT_STICKY stops the system from
            // recreating the service for this start.
            if (adJson == null) {
                return START_NOT_STICKY;
            }
            downloadUrl = intent.getStringExtra("downloadurl");
            fileName = intent.getStringExtra("name");
            // Rejects names such as "../x.apk" whose resolved path would fall outside the download
            // folder, before any path is built from them.
            if (!isInsideDownloadDir(fileName)) {
                return START_NOT_STICKY;
            }
            userAgent = intent.getStringExtra("ua");
            // An empty click id turns off __CLICK_ID__ substitution in every report sent later.
            clickId = intent.getExtras().getString("clickid", "");
            adInfo = new AppInfo();
            adInfo.setDownloadUrl(downloadUrl);
            adInfo.setNotified(false);
            adInfo.setAdJson(adJson);
            adInfo.setName(fileName);
            adInfo.setSilent(false);
            JSONObject jsonObject = null;
            // If parsing fails, jsonObject stays null, which only skips the app-open reports
            // below. openFile and DownLoadEnd parse adJson again themselves.
            try {
                jsonObject = new JSONObject(adJson);
            } catch (JSONException e) {

            }
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + downloadDir + fileName;
            File file = new File(filepath);
            // Only a completed download matches here, because DownLoadEnd renames the temp file to
            // this name. A partial download still has the "temp" prefix and falls through to the
            // download branch.
            if (file.exists()) {
                // The APK is already downloaded: open the app if installed, otherwise install it
                String packageName = PackageUtils.getApkPackageName(getApplicationContext(), filepath);
                if (PackageUtils.isInstalled(getApplicationContext(), packageName)) {
                    PackageUtils.launchApp(getApplicationContext(), packageName);
                    if (jsonObject != null) {
                        try {
                            // optJSONArray returns null for a missing key. The loop then throws
                            // and the outer catch swallows the exception, so no open report is
                            // sent.
                            JSONArray jsonArray1 = jsonObject.optJSONArray("app_open_report");
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    String url = null;
                                    if (!clickId.equals("")) {
                                        url = jsonArray1.get(i).toString().replaceAll("__CLICK_ID__", clickId);
                                    } else {
                                        url = jsonArray1.get(i).toString();
                                    }

                                    final String finalUrl = url;
                                    // Each report URL gets its own thread so the network request
                                    // stays off the service's main thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            PackageUtils.sendGetRequest(finalUrl, userAgent);
                                        }
                                    }.start();
                                } catch (JSONException e) {

                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // The APK exists but its package is not installed, so the install flow in
                    // openFile runs, including its reports and install polling.
                    openFile(adJson, file, getApplicationContext(), clickId, fileName);
                }
            } else {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // Ask for the storage permission first, then start the downloads
                    BiyiStatService bls = this;
                    // The callback is registered before ADActivity is started with type 0.
                    // onSuccess repeats the queuing steps of the granted branch below with the
                    // captured intent. It reads the adInfo field when it runs, not when it was
                    // registered.
                    PermissionRequester.request(new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            if (bls.handlingIntent) {
                                LogUtils.printTagged("BiyiStatService", "onStartCommand() -> \u542f\u52a8\u4e86service\u670d\u52a1 intent=" + intent + "\t this=" + this);
                                bls.handlingIntent = false;
                                if (intent != null && intent.hasExtra("service_intent_extra")) {
                                    try {
                                        ArrayList<RequestInfo> requestList = (ArrayList) intent.getSerializableExtra("service_intent_extra");
                                        if (requestList != null && requestList.size() > 0) {
                                            Iterator iterator = requestList.iterator();

                                            while (iterator.hasNext()) {
                                                RequestInfo request = (RequestInfo) iterator.next();
                                                bls.queueDownload(request, adInfo);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.printTagged("BiyiStatService", "onStartCommand()-> \u63a5\u53d7\u6570\u636e,\u542f\u52a8\u7ebf\u7a0b\u4e2d\u53d1\u751f\u5f02\u5e38");
                                    }
                                }
                                bls.handlingIntent = true;
                            }
                        }

                        @Override
                        public void onFailure() {
                            // When permission is refused, only a toast is shown and nothing is
                            // queued for this intent.
                            Toast.makeText(getApplicationContext(), "\u60a8\u5df2\u7981\u6b62\u6388\u6743\u5b58\u50a8\u6743\u9650,\u8bf7\u83b7\u53d6\u540e\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                        }
                    });
                    try {
                        Intent s = new Intent(getApplicationContext(), ADActivity.class);
                        // Starting an activity from a service context needs
                        // FLAG_ACTIVITY_NEW_TASK. Any failure to start it, such as an undeclared
                        // activity, is caught and reported with a toast.
                        s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        s.putExtra("type", 0);
                        this.startActivity(s);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "\u8bf7\u68c0\u67e5Manifest\u6587\u4ef6\u914d\u7f6e", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The storage permission is already granted, so the requests are queued at
                    // once under the same handlingIntent guard as the callback above.
                    if (handlingIntent) {
                        LogUtils.printTagged("BiyiStatService", "onStartCommand() -> \u542f\u52a8\u4e86service\u670d\u52a1 intent=" + intent + "\t this=" + this);
                        handlingIntent = false;
                        if (intent != null && intent.hasExtra("service_intent_extra")) {
                            try {
                                userAgent = intent.getStringExtra("ua");
                                // The extra is cast unchecked. An element that is not a
                                // RequestInfo throws inside the loop, which stops queuing the
                                // rest, and the exception is only printed before handlingIntent is
                                // reset.
                                ArrayList<RequestInfo> requestList = (ArrayList) intent.getSerializableExtra("service_intent_extra");
                                if (requestList != null && requestList.size() > 0) {
                                    Iterator iterator = requestList.iterator();

                                    while (iterator.hasNext()) {
                                        RequestInfo request = (RequestInfo) iterator.next();
                                        queueDownload(request, adInfo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        handlingIntent = true;
                    }
                }
            }
        }
        // Returns the default Service result, so the system may recreate the service after killing
        // it.
        return super.onStartCommand(intent, flags, startId);
    }

    private boolean isInsideDownloadDir(String name) {
        try {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + downloadDir;
            // getCanonicalPath resolves ".." segments and symbolic links, so the comparison is
            // made on real paths rather than on the text of the name.
            String base = new File(root).getCanonicalPath();
            String target = new File(root + name).getCanonicalPath();
            // Appending the separator makes a sibling such as "/GDTDOWNLOADX/a.apk" fail the
            // prefix test. It also rejects a name that resolves to the folder itself.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Synchronized so that the duplicate scan and the size-based tag come from one consistent view
     * of pendingDownloads. It compares the latest intent's downloadUrl with each pending entry.
     * Entries that have finished or failed have their URL cleared to "", so they no longer block a
     * new download of the same URL.
     */
    private synchronized void queueDownload(RequestInfo request, AppInfo adInfo) {
        if (pendingDownloads != null) {
            for (int i = 0; i < pendingDownloads.size(); i++) {
                if (downloadUrl.equals(pendingDownloads.get(i).getDownloadUrl())) {
                    Toast.makeText(getApplication(), "\u6b63\u5728\u4e0b\u8f7d\u4e2d", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            startDownload(request, adInfo, "DOWNLOAD_ACTION" + pendingDownloads.size());
        } else {
            startDownload(request, adInfo, "DOWNLOAD_ACTION" + 0);
        }
    }

    private String clickId = "";
    private String downloadUrl = "";
    private Boolean receiverRegistered = false;

    /**
     * Handles three cases. With no task for the key, one is created only when dictate equals 10. A
     * running or finished task whose file still exists is dropped with a toast. A running or
     * finished task whose file is gone is stopped, removed and queued again through queueDownload.
     * A task in any other status is reused and submitted again below.
     */
    public void startDownload(RequestInfo request, AppInfo adInfo, String tag) {
        DownloadInfo downloadInfo = request.getDownloadInfo();
        DownloadTask task = downloadTasks.get(downloadInfo.buildKey());
        DownloadDao db = new DownloadDao(getBaseContext());
        db.findById(downloadInfo.buildKey());
        if (task == null) {
            if (request.getDictate() == 10) {
                downloadInfo.setAction(tag);
                task = new DownloadTask(getApplication(), downloadInfo, db);
                downloadTasks.put(downloadInfo.buildKey(), task);
            }
        } else if (task.getStatus() == DownloadTask.FINISHED || task.getStatus() == DownloadTask.RUNNING) {
            if (!downloadInfo.getFile().exists()) {
                task.stop();
                downloadTasks.remove(downloadInfo.buildKey());
                // Goes back through queueDownload rather than recursing directly, so the URL check
                // and a fresh tag apply to the new attempt.
                queueDownload(request, adInfo);
                return;
            }
            task = null;
            Toast.makeText(getApplication(), "\u6b63\u5728\u4e0b\u8f7d\u4e2d", Toast.LENGTH_SHORT).show();
        }
        if (task != null) {
            if (request.getDictate() == 10) {
                adInfo.setTag(tag);
                pendingDownloads.add(adInfo);
                // Each download registers the same receiver for its own action tag, so broadcasts
                // from several downloads reach one receiver and are told apart by action.
                IntentFilter filter = new IntentFilter();
                filter.addAction(tag);
                registerReceiver(downloadReceiver, filter);
                receiverRegistered = true;
                DownloadExecutor executor = this.executor;
                int status = task.getStatus();
                // Only WAITING or FAILED tasks are submitted. Any other status is only logged, but
                // the pending entry, the receiver registration and the start reports below still
                // happen.
                if (status != DownloadTask.WAITING && status != DownloadTask.FAILED) {
                    LogUtils.printDebug("DownloadExecutor", "\u6587\u4ef6\u72b6\u6001\u4e0d\u6b63\u786e, \u4e0d\u8fdb\u884c\u4e0b\u8f7d FileInfo=" + task.getInfo());
                } else {
                    task.setStatus(42);
                    // The task carries an intent whose action is the tag registered above and
                    // whose "download_extra" holds its info. downloadReceiver reads the same key.
                    Intent downloadIntent = new Intent();
                    downloadIntent.setAction(tag);
                    downloadIntent.putExtra("download_extra", task.getInfo());
                    task.setIntent(downloadIntent);
                    executor.execute(task);
                }
                Toast.makeText(getApplication(), "\u5f00\u59cb\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                try {
                    // The last pending entry is the adInfo added just above, so the download-start
                    // reports come from this download's ad JSON.
                    JSONObject jsonObject = new JSONObject(pendingDownloads.get(pendingDownloads.size() - 1).getAdJson());
                    JSONArray jsonArray1 = jsonObject.optJSONArray("app_downstart_report");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        try {
                            String url = null;
                            if (!clickId.equals("")) {
                                url = jsonArray1.get(i).toString().replaceAll("__CLICK_ID__", clickId);
                            } else {
                                url = jsonArray1.get(i).toString();
                            }
                            final String finalUrl = url;
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    PackageUtils.sendGetRequest(finalUrl, userAgent);
                                }
                            }.start();
                        } catch (JSONException e) {

                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    public void openFile(String adJson, File file, Context context, String clickId, String fileName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 7.0, a file URI cannot be passed to another app, so the APK is shared
            // through the FileProvider under "<package>.fileprovider" with a read grant. Below
            // 7.0, a plain file URI with a MIME type taken from the extension is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0+ needs the permission to install unknown apps
                    boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                    if (haveInstallPermission) {
                        installAllowed = true;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri apkUri = FileProvider.getUriForFile(context, PackageUtils.getPackageName(context) + ".fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        installAllowed = false;
                        PermissionRequester.request(new DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                openFile(adJson, file, context, clickId, fileName);
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(getApplicationContext(), "\u60a8\u5df2\u7981\u6b62\u6388\u6743\u5b89\u88c5\u5e94\u7528,\u8bf7\u6388\u6743\u540e\u5b89\u88c5", Toast.LENGTH_SHORT).show();
                            }
                        });
                        try {
                            Intent s = new Intent(getApplicationContext(), ADActivity.class);
                            s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            s.putExtra("type", 1);
                            this.startActivity(s);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "\u8bf7\u68c0\u67e5Manifest\u6587\u4ef6\u914d\u7f6e", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    installAllowed = true;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri apkUri = FileProvider.getUriForFile(context, PackageUtils.getPackageName(context) + ".fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                }

            } else {
                installAllowed = true;
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String type = getMIMEType(file);
                intent.setDataAndType(Uri.fromFile(file), type);
            }
            // Leaves early on the path that is waiting for the install permission, so
            // install-start reports and polling happen only once an installer is actually
            // launched.
            if (!installAllowed) {
                return;
            }
            // An activity that cannot handle the intent throws here and falls to the outer catch,
            // which shows a toast and sends no reports.
            context.startActivity(intent);
            if (adJson == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(adJson);
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("app_installstart_report");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final int finalI = i;
                        // For each install-start URL, an outer thread builds the URL and an inner
                        // thread sends it. A JSON error on one index skips only that URL.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    final String reportUrl = !clickId.equals("") ? jsonArray.get(finalI).toString().replaceAll("__CLICK_ID__", clickId) : jsonArray.get(finalI).toString();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            PackageUtils.sendGetRequest(reportUrl, userAgent);
                                        }
                                    }.start();
                                } catch (JSONException e) {

                                }

                            }
                        }.start();

                    }
                } catch (Exception e) {

                }

                // Polling starts right after the installer is launched. It does not wait for the
                // user, which is why installend retries for a bounded time.
                installend(fileName, jsonObject, clickId);
            } catch (JSONException e) {

            }
        } catch (Exception e) {
            Toast.makeText(context, "\u6ca1\u6709\u627e\u5230\u6253\u5f00\u6b64\u7c7b\u6587\u4ef6\u7684\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These fields are shared by all downloads. notificationBuilder is created only on the first
     * notification of a download below Android 8.0 and is then reused for the progress updates of
     * whichever download broadcasts next.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;

    public void UpdateNotification(DownloadRecord downloadRecord, String tag) {
        int pos = 0;
        // Scans the whole list so that pos ends at the last entry whose tag matches, or stays 0 if
        // none matches. All the work runs once, on the final iteration. An empty list does
        // nothing.
        for (int i = 0; i < pendingDownloads.size(); i++) {

            if (pendingDownloads.get(i).getTag().equals(tag)) {
                pos = i;
            }
            if (i == pendingDownloads.size() - 1) {
                // Finished and failed downloads are marked silent, so later broadcasts for their
                // tag are ignored.
                if (pendingDownloads.get(pos).getSilent()) {
                    return;
                }
                if (!pendingDownloads.get(pos).getNotified()) {
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Each tag gets its own low-importance channel, and the first notification
                        // shows indeterminate progress. The notification id is the entry's index,
                        // so concurrent downloads do not replace each other's notifications.
                        NotificationChannel notificationChannel = new NotificationChannel(tag, "\u4e0b\u8f7d", NotificationManager.IMPORTANCE_LOW);
                        notificationChannel.setLightColor(Color.WHITE);
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        notificationChannel.setShowBadge(true);
                        notificationChannel.enableLights(true);
                        notificationChannel.setDescription(pendingDownloads.get(pos).getName());
                        notificationChannel.enableVibration(false);
                        notificationChannel.setVibrationPattern(new long[]{0});
                        notificationManager.createNotificationChannel(notificationChannel);
                        Notification.Builder notificationBuilder = getChannelNotification("\u6b63\u5728\u4e0b\u8f7d", pendingDownloads.get(pos).getName(), tag, 0, true);
                        notification = notificationBuilder.build();
                        notificationManager.notify(pos, notification);
                        pendingDownloads.get(pos).setNotified(true);
                    } else {
                        notificationBuilder = new NotificationCompat.Builder(getApplication());
                        notificationBuilder.setContentText(pendingDownloads.get(pos).getName())
                                .setContentTitle("\u6b63\u5728\u4e0b\u8f7d")
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .setWhen(System.currentTimeMillis());
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                        notificationBuilder.setOnlyAlertOnce(true);
                        notificationBuilder.setProgress(100, 0, true);
                        notification = notificationBuilder.build();
                    }
                    notificationManager.notify(pos, notification);
                    pendingDownloads.get(pos).setNotified(true);
                } else {
                    // Example: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25.0, which is
                    // shown as 25%.
                    float percent = (float) ((double) downloadRecord.getDownloadedSize() / downloadRecord.getTotalSize()) * 100;
                    int x = (int) percent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Notification.Builder notificationBuilder = getChannelNotification("\u6b63\u5728\u4e0b\u8f7d", pendingDownloads.get(pos).getName(), tag, x, false);
                        notification = notificationBuilder.build();
                    } else {
                        notificationBuilder.setContentText(pendingDownloads.get(pos).getName());
                        notificationBuilder.setProgress(100, x, false);
                        notification = notificationBuilder.build();
                    }
                    notificationManager.notify(pos, notification);
                    // On completion the notification is removed and DownLoadEnd renames the file
                    // and starts the install. The entry is then silenced and its URL cleared, so
                    // the same URL can be queued again.
                    if (downloadRecord.getStatus() == DownloadTask.FINISHED) {
                        notificationManager.cancel(pos);
                        DownLoadEnd(pos);
                        pendingDownloads.get(pos).setSilent(true);
                        pendingDownloads.get(pos).setDownloadUrl("");
                    } else if (downloadRecord.getStatus() == DownloadTask.FAILED) {
                        Toast.makeText(getApplication(), "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        notificationManager.cancel(pos);
                        pendingDownloads.get(pos).setSilent(true);
                        pendingDownloads.get(pos).setDownloadUrl("");
                    }

                }
            }


        }

    }


    public Notification.Builder getChannelNotification(String title, String content, String channelId, int percent, Boolean flag) {
        // The Notification.Builder constructor taking a channel id exists only from Android 8.0,
        // so it is called only under the version check. flag selects indeterminate progress.
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), channelId).setContentTitle(title)
                .setContentText(content).setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setOnlyAlertOnce(true)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setProgress(100, percent, flag);
        return builder;
    }

    public void DownLoadEnd(int pos) {
        // Rename the temp file to the final APK name
        String fileName = pendingDownloads.get(pos).getName();
        // Uses the same "temp" + name convention as the download, so the renamed file ends up at
        // the path that onStartCommand checks for a completed APK.
        String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + downloadDir + "temp" + fileName;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + downloadDir + fileName;
        File fileTemp = new File(tempPath);
        fileTemp.renameTo(new File(path));
        File file = new File(path);

        // The ad JSON comes from the finished entry, but clickId and userAgent come from the
        // fields of the latest intent.
        String adJson = pendingDownloads.get(pos).getAdJson();

        try {
            JSONObject jsonObject = new JSONObject(adJson);
            JSONArray jsonArray1 = jsonObject.optJSONArray("app_downend_report");
            for (int i = 0; i < jsonArray1.length(); i++) {
                try {
                    String url = null;
                    if (!clickId.equals("")) {
                        url = jsonArray1.get(i).toString().replaceAll("__CLICK_ID__", clickId);
                    } else {
                        url = jsonArray1.get(i).toString();
                    }
                    final String finalUrl = url;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            PackageUtils.sendGetRequest(finalUrl, userAgent);
                        }
                    }.start();
                } catch (JSONException e) {

                }
            }
        } catch (Exception e) {

        }
        openFile(adJson, file, getApplicationContext(), clickId, fileName);
    }

    /**
     * Looks up the MIME type from the file's extension.
     */
    public String getMIMEType(File file) {
        try {
            String type = "";
            String name = file.getName();
            // The text after the last dot is lowercased with Locale.US so that locale-specific
            // case rules do not change the extension. "app.APK" gives "apk". A name without a dot
            // yields the whole name as its extension.
            String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase(Locale.US);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // MimeTypeMap returns null for an extension it does not know, and that null is what
            // this method returns.
            type = mime.getMimeTypeFromExtension(end);
            return type;
        } catch (Exception e) {

        }
        return "";

    }

    public void installend(final String fileName, final JSONObject jsonObject, final String clickId) {
        // Each call gets its own Timer and thread, so installs started close together are polled
        // independently.
        final Timer timer = new Timer();
        // Polls up to 10 times for the installed package, then sends the install-end reports;
        // each install has its own timer and count.
        timerTask = new TimerTask() {
            // Held inside the TimerTask, so each install keeps its own count.
            int installCheckCount = 0;

            @Override
            public void run() {
                // With a 3 s delay and a 5 s period, checks 0 to 9 run at about 3, 8, …, 48 s. The
                // 11th run, at about 53 s, stops the timer.
                if (installCheckCount < 10) {
                    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + downloadDir + fileName;
                    String packageName = PackageUtils.getApkPackageName(getApplicationContext(), filepath);
                    if (PackageUtils.isInstalled(getApplicationContext(), packageName)) {
                        try {
                            JSONArray jsonArray = jsonObject.optJSONArray("app_installend_report");
                            // The extra iteration with i equal to the length stops the timer after
                            // every report thread has been started. Threads already started still
                            // finish.
                            for (int i = 0; i < jsonArray.length() + 1; i++) {
                                if (i == jsonArray.length()) {
                                    // All reports sent, stop polling
                                    timer.cancel();
                                    cancel();
                                    // Forces the count past the limit. If this run were not the
                                    // last, the next run would take the stop branch.
                                    installCheckCount = 10;
                                } else {
                                    String reportUrl = null;
                                    try {
                                        reportUrl = !clickId.equals("") ? jsonArray.get(i).toString().replaceAll("__CLICK_ID__", clickId) : jsonArray.get(i).toString();
                                        final String finalUrl = reportUrl;
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                PackageUtils.sendGetRequest(finalUrl, userAgent);
                                            }
                                        }.start();
                                    } catch (JSONException e) {

                                    }


                                }

                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    timer.cancel();
                    cancel();
                }
                installCheckCount++;
            }
        };
        // Timer.schedule with a period uses fixed-delay execution on the timer's own thread, so
        // package checks run off the service's main thread.
        timer.schedule(timerTask, 3000, 5000);
    }

    /**
     * Receives download progress broadcasts and updates the notification.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The action is the download's tag, which UpdateNotification uses to find its
                // pending entry. The receiver is registered without a handler, so this runs on the
                // main thread, where the toasts and notifications are posted.
                DownloadRecord item = (DownloadRecord) intent.getSerializableExtra("download_extra");
                UpdateNotification(item, intent.getAction());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver may be registered under several tags, but one unregisterReceiver call
        // removes it for all of its filters.
        if (downloadReceiver != null && receiverRegistered) {
            unregisterReceiver(downloadReceiver);
        }
        // Downloads already handed over still finish; then the pool's threads end.
        executor.shutdown();
    }
}
