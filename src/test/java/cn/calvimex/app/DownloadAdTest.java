package cn.calvimex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.corelibs.utils.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.download.ADActivity;
import cn.com.ad4.quad.download.DownloadRecord;
import cn.com.ad4.quad.download.bean.DownloadInfo;
import cn.com.ad4.quad.download.db.DownloadDao;
import cn.com.ad4.quad.download.execute.DownloadTask;
import cn.com.ad4.quad.download.service.BiyiStatService;
import standin.AdServer;
import standin.StandIns;

public class DownloadAdTest extends AppTest {
    /**
     * The file name the SDK saves the app under; it is also the name extra passed to the service,
     * as onMobileDataTheUserIsAskedFirst checks.
     */
    private static final String APP = "com.example.219904.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void downloadAdsOn() throws Exception {
        // Each test has its own external storage here; the SDK keeps the first one it saw.
        Field downloadDir = AdRequester.class.getDeclaredField("downloadDir");
        // setAccessible lets set write the field; because it is static, set takes null as the
        // instance, and the null value drops the folder kept from an earlier test.
        downloadDir.setAccessible(true);
        downloadDir.set(null, null);
        App.Is_Ad = true;
        PreferencesHelper.saveData("isConfirm", "true");
        StandIns.ads.placement("219904", AdServer.Format.DOWNLOAD);
        // Storage is granted by default;
        // withoutStorageTheUserIsAskedAndEitherRefusalStartsNoDownload takes the grant away again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the network type changes between calls: TYPE_WIFI lets the download go ahead, while
        // TYPE_MOBILE makes the SDK show a dialog first, as the tests below rely on.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static File downloaded(String name) {
        // The place where the tests expect the finished app; downloaded(APP).exists() is part of
        // the condition for the end of a download.
        return new File(Environment.getExternalStorageDirectory(), "GDTDOWNLOAD/" + name);
    }

    /** The reports of this download's click: each carries the click id the server gave it. */
    private int hits(String report) {
        // Example: with clickId "abc" and report "app_downend_report" this counts the hits on
        // /track/app_downend_report?pid=219904&click=abc, so only URLs that carry that exact click
        // value count.
        return StandIns.ads.hits("/track/" + report + "?pid=219904&click=" + clickId).size();
    }

    /**
     * JUnit makes a new instance for each test, so every test starts from "none"; startDownload
     * overwrites it with the service intent's clickid extra.
     */
    private String clickId = "none";

    /** Taps the home feed's fifth-row download ad. */
    private void tapDownloadAd() {
        // Opens a new main screen on every call, so onMobileDataTheUserIsAskedFirst can tap the ad
        // twice.
        main = Ui.start(MainActivity.class, MainActivity.getLaunchIntent(app));
        ListView feed = main.findViewById(R.id.ls_news);
        // Waits for the three header ad rows, so the positions below count from a fixed offset.
        Ui.until(() -> feed.getHeaderViewsCount() == 3);
        // Header count plus 4 is the fifth news row, the row that carries the ad.
        feed.setSelection(feed.getHeaderViewsCount() + 4);
        Ui.settle();
        // getChildAt indexes only the visible children, so the adapter position is turned into a
        // child index by subtracting the first visible position.
        View row = feed.getChildAt(feed.getHeaderViewsCount() + 4 - feed.getFirstVisiblePosition());
        // A non-empty title means the ad has answered before the tap is made.
        Ui.until(() -> Ui.text(row, R.id.tv_ad_title).length() > 0);
        Ui.tap(row.findViewById(R.id.rl_ad));
    }

    /** The download the SDK handed to its service, if any, as the system would start it. */
    private Intent downloadService() {
        // Drains the queue of started services and returns the first intent that has an ad0 extra,
        // skipping any others. A taken intent leaves the queue, so a later call returns a newer
        // one or null.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.hasExtra("ad0")) return intent;
        }
        return null;
    }

    /** Taps the download ad and starts the download service with what the SDK handed it. */
    private Intent startDownload() {
        tapDownloadAd();
        // A one-element array lets the lambda store the intent it found.
        Intent[] service = new Intent[1];
        Ui.until(() -> (service[0] = downloadService()) != null);
        clickId = service[0].getStringExtra("clickid");
        // Flags 0 and start id 1; aFinishedDownloadInstallsAndAnInstalledAppOpens later starts the
        // same intent again with start ids 2 and 3.
        Robolectric.buildService(BiyiStatService.class, service[0]).create().startCommand(0, 1);
        return service[0];
    }

    private Intent downloadFromTheFeed() {
        Intent service = startDownload();
        // The download counts as done only when the file exists and the end report has also
        // reached the server.
        Ui.until(() -> downloaded(APP).exists() && hits("app_downend_report") > 0);
        return service;
    }

    /** The permission screen the SDK opened last, as the system would show it. */
    private ADActivity permissionScreen() {
        Intent ask = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ADActivity.class.getName())) ask = intent;
        }
        // Robolectric does not launch started activities, so the screen is built and set up here
        // from the last ADActivity intent found in the drained queue.
        return Robolectric.buildActivity(ADActivity.class, ask).setup().get();
    }

    /** SDK threads still alive, such as a download request's worker waiting on its looper. */
    private static List<String> sdkThreads() {
        List<String> alive = new ArrayList<>();
        // Matches on the thread's class name, so only threads whose class sits in the SDK's
        // package are counted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().startsWith("cn.com.ad4.quad")) alive.add(thread.getClass().getName());
        }
        return alive;
    }

    @Test
    public void anAdClickOnWifiDownloadsTheAppAndReports() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        downloadFromTheFeed();
        assertArrayEquals(AdServer.app("/files/219904.apk"), Files.readAllBytes(downloaded(APP).toPath()));
        assertEquals(1, hits("app_downstart_report"));
        assertEquals(1, hits("app_downend_report"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download channel has been created, yet no notification is left once the download has
        // ended.
        assertNotNull(notifications.getNotificationChannel("DOWNLOAD_ACTION0"));
        assertEquals(0, shadowOf(notifications).size());
        // Waits for the SDK threads to end, then asserts so that a failure lists the threads still
        // alive.
        Ui.until(() -> sdkThreads().isEmpty());
        assertEquals(Collections.emptyList(), sdkThreads());
    }

    @Test
    public void withoutStorageTheUserIsAskedAndEitherRefusalStartsNoDownload() {
        network(ConnectivityManager.TYPE_WIFI);
        // Overrides the grant from downloadAdsOn, so the SDK has to ask through ADActivity.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        startDownload();
        ADActivity permission = permissionScreen();
        // The number of range requests before the answer; the same number afterwards means no
        // download request went out.
        int asked = StandIns.ads.ranges().size();
        // Read is granted and write is denied, and that one refusal is enough for the toast and
        // for the screen to finish.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Gives any download the SDK might start time to send its request before the count is
        // compared.
        Ui.wait(java.time.Duration.ofSeconds(2));
        assertTrue(permission.isFinishing());
        assertEquals("您已禁止授权存储权限,请获取后下载", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, StandIns.ads.ranges().size());
    }

    @Test
    public void onMobileDataTheUserIsAskedFirst() {
        network(ConnectivityManager.TYPE_MOBILE);
        tapDownloadAd();
        Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Declines the dialog; two seconds later no service intent with ad0 has been started.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.wait(java.time.Duration.ofSeconds(2));
        assertNull(downloadService());

        // Clears the remembered dialog so the wait below sees only the new one.
        ShadowAlertDialog.reset();
        tapDownloadAd();
        Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] service = new Intent[1];
        Ui.until(() -> (service[0] = downloadService()) != null);
        // After the user accepts, the service is started with the app's file name.
        assertEquals(APP, service[0].getStringExtra("name"));
        Ui.until(() -> sdkThreads().isEmpty());
        assertEquals(Collections.emptyList(), sdkThreads());
    }

    @Test
    public void aFinishedDownloadInstallsAndAnInstalledAppOpens() {
        network(ConnectivityManager.TYPE_WIFI);
        Intent service = downloadFromTheFeed();

        // Android 8 and later ask for the install permission first.
        ADActivity permission = permissionScreen();
        // The permission screen sends the user to the unknown-sources settings and waits there for
        // a result.
        Intent settings = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The install permission is granted before the result comes back, as a user would do in
        // settings.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(permission).receiveResult(settings, Activity.RESULT_OK, null);
        Ui.settle();
        // Once allowed, the permission screen goes on and closes at once.
        assertTrue(Robolectric.buildActivity(ADActivity.class, new Intent(app, ADActivity.class).putExtra("type", 1)).setup().get().isFinishing());

        // The install is an activity started with the package-archive MIME type; the install-start
        // report follows it.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        Ui.until(() -> hits("app_installstart_report") > 0);

        // Plays the system installer: the package name given here ties the downloaded file to the
        // installed package.
        install(APP, "com.example.app219904");
        Ui.until(() -> hits("app_installend_report") > 0);
        assertEquals(1, hits("app_installend_report"));

        // The same intent, started again after the install, leads to exactly one open report for
        // this click.
        Robolectric.buildService(BiyiStatService.class, service).create().startCommand(0, 2);
        Ui.until(() -> hits("app_open_report") > 0);
        assertEquals(1, hits("app_open_report"));

        // Without a click id the reports go out with the macro as it stands.
        service.removeExtra("clickid");
        Robolectric.buildService(BiyiStatService.class, service).create().startCommand(0, 3);
        // Set after the start, so hits now matches the URLs that still carry the unexpanded macro.
        clickId = "__CLICK_ID__";
        Ui.until(() -> hits("app_open_report") > 0);
        // Exactly one, because hits counts only URLs with this click value, apart from the earlier
        // open report.
        assertEquals(1, hits("app_open_report"));
    }

    /** The package installer (the host's part) installs the app of this downloaded file. */
    private void install(String file, String packageName) {
        // The archive info is returned for the downloaded file's path, so a lookup of that file
        // resolves to this package, and installPackage then adds it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(downloaded(file).getPath(), installed);
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    @Test
    public void twoInstallsUnderWayEachReportTheirEnd() throws Exception {
        // A service built without an intent; installend is called on it directly for two files.
        BiyiStatService service = Robolectric.buildService(BiyiStatService.class).create().get();
        for (String name : new String[]{"first", "second"}) {
            // Each pending install gets its own report URL, told apart by pid.
            JSONObject ad = new JSONObject().put("app_installend_report", new JSONArray().put(StandIns.ads.root() + "track/app_installend_report?pid=" + name));
            service.installend(name + ".apk", ad, "");
        }
        install("first.apk", "com.example.first");
        Ui.until(() -> StandIns.ads.hits("/track/app_installend_report?pid=first").size() > 0);
        install("second.apk", "com.example.second");
        Ui.until(() -> StandIns.ads.hits("/track/app_installend_report?pid=second").size() > 0);
        // Counts of exactly one show that neither install's end report was sent twice or swapped
        // for the other's.
        assertEquals(1, StandIns.ads.hits("/track/app_installend_report?pid=first").size());
        assertEquals(1, StandIns.ads.hits("/track/app_installend_report?pid=second").size());
    }

    @Test
    public void aStoppedDownloadResumesFromItsRecordAndStartsOverWithoutItsFile() throws Exception {
        byte[] whole = AdServer.app("/files/resume.apk");
        File file = new File(app.getCacheDir(), "resume.apk");
        // The stored record takes info.buildKey() as its id, so a task running for info finds it.
        DownloadInfo info = new DownloadInfo(StandIns.ads.root() + "files/resume.apk", file, "RESUME");
        DownloadDao dao = new DownloadDao(app);
        // A download stopped after 20000 bytes: that part is on disk and recorded.
        DownloadRecord stopped = new DownloadRecord();
        stopped.setId(info.buildKey());
        stopped.setDownloadUrl(info.getUrl());
        stopped.setFilePath(file.getPath());
        stopped.setSize(whole.length);
        // Location 20000 with status WAITING, together with 20000 bytes on disk, describes a
        // download that stopped halfway.
        stopped.setDownloadLocation(20000);
        stopped.setDownloadStatus(DownloadTask.WAITING);
        Files.write(file.toPath(), Arrays.copyOf(whole, 20000));
        dao.save(stopped);

        // ranges() lists each request's Range value in order, so asked is the index the next
        // request will get.
        int asked = StandIns.ads.ranges().size();
        new DownloadTask(app, info, dao).run();
        // The download resumes: the request asks for byte 20000 onward, and the file ends up
        // complete.
        assertEquals("bytes=20000-", StandIns.ads.ranges().get(asked));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        DownloadRecord done = dao.findById(info.buildKey());
        assertEquals(DownloadTask.FINISHED, done.getDownloadStatus());
        // The record now reads FINISHED, with its location equal to the full length.
        assertEquals(whole.length, done.getDownloadLocation());

        // With the file gone and the same stopped record saved again, the task cannot go on from
        // the recorded 20000.
        assertTrue(file.delete());
        dao.save(stopped);
        new DownloadTask(app, info, dao).run();
        // An empty Range value means the whole file was requested from the start.
        assertEquals("", StandIns.ads.ranges().get(asked + 1));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }
}
