/*
 * Checks the launch screen's countdown, consent dialog, phone-state permission request and splash
 * ad, each case ending in exactly one start of MainActivity. Every test first puts RxJava timers
 * on the test clock, so Ui.wait moves the countdown forward in 100 ms steps together with the main
 * looper. launch starts SplashActivity with the launcher intent. launchWithAds also registers the
 * app for ads and sets the consent and first-run flags. Ui.started drains the intents the splash
 * has started, so a second call only sees starts made after the first.
 */
package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.corelibs.utils.PreferencesHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import cn.calvimex.app.presenter.SplashPresenter;
import cn.calvimex.app.view.common.SplashActivity;
import cn.com.ad4.quad.view.QuadSplashAd;
import standin.AdServer;
import standin.AppManageServer;
import standin.StandIns;

public class SplashTest extends AppTest {
    /**
     * This is what Ui.started returns when the splash handed over once: a single start of
     * MainActivity.
     */
    private static final List<String> MAIN_ONCE = Collections.singletonList(MainActivity.class.getName());

    @Before
    public void testClock() {
        Ui.useTestClock();
    }

    private SplashActivity launch() {
        return Ui.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Ads on, consented, and not the first open. */
    private SplashActivity launchWithAds() {
        StandIns.appManage.reqAd("cn.calvimex.app", "android", 1);
        PreferencesHelper.saveData("isConfirm", "true");
        PreferencesHelper.saveData("initAuthority", "true");
        return launch();
    }

    @Test
    public void countdownLeadsToMainOnceAndRecordsFirstOpen() {
        SplashActivity splash = launch();
        // Nothing has started after 4 s, and MainActivity has started once by 6 s, so the
        // countdown ends between the two.
        Ui.wait(Duration.ofSeconds(4));
        assertTrue(Ui.started(splash).isEmpty());
        Ui.wait(Duration.ofSeconds(2));
        assertEquals(MAIN_ONCE, Ui.started(splash));
        // The first-open key reads "false" once this run is recorded.
        assertEquals("false", PreferencesHelper.getData(SplashPresenter.KEY_APP_START_UP));
    }

    @Test
    public void unreachableFailingOrEmptyBackendStillLeadsToMain() throws Exception {
        // A backend that knows the app for another os only answers code 200 without an entry.
        AppManageServer otherOs = ((AppManageServer) new AppManageServer().start()).reqAd("cn.calvimex.app", "ios", 1);
        // Three backends: an unreachable local port, a path the server does not serve, and a
        // server that knows the app only for ios.
        for (String root : new String[]{"http://127.0.0.1:9/", StandIns.appManage.root() + "missing/", otherOs.root()}) {
            // The system property points the app at this backend for the next launch.
            System.setProperty("calvimex.appmanage.root", root);
            SplashActivity splash = launch();
            Ui.wait(Duration.ofSeconds(6));
            // The root is the assertion message, so a failure names the backend.
            assertEquals(root, MAIN_ONCE, Ui.started(splash));
        }
        otherOs.stop();
    }

    @Test
    public void skipOpensMainAtOnceAndTheCountdownNotAgain() {
        SplashActivity splash = launch();
        // Skipping starts MainActivity at once; after the 6 s wait the list is empty, which shows
        // the countdown did not start it again.
        splash.findViewById(R.id.tv_skip).performClick();
        assertEquals(MAIN_ONCE, Ui.started(splash));
        Ui.wait(Duration.ofSeconds(6));
        assertTrue(Ui.started(splash).isEmpty());
    }

    @Test
    public void consentIsAskedOnceAndAgreeingWritesIsConfirm() {
        launch();
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertEquals("true", PreferencesHelper.getData("isConfirm"));

        // reset clears the recorded dialog, so the null below means the second launch showed none.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void disagreeingLeavesAdsOffAndTheAppWorks() {
        StandIns.appManage.reqAd("cn.calvimex.app", "android", 1);
        SplashActivity splash = launch();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.settle();
        Ui.wait(Duration.ofSeconds(6));
        // Declining stores nothing under isConfirm and puts no ad into fr_ad, even though the
        // backend has ads on, yet the countdown still opens the main screen.
        assertNull(PreferencesHelper.getData("isConfirm"));
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.fr_ad)).getChildCount());
        assertEquals(MAIN_ONCE, Ui.started(splash));
    }

    @Test
    public void deniedPhonePermissionRunsTheCountdown() throws Exception {
        // A backend that does not know the app answers no code 200, so only the denial starts the countdown.
        AppManageServer silent = (AppManageServer) new AppManageServer().start();
        System.setProperty("calvimex.appmanage.root", silent.root());
        SplashActivity splash = launch();
        // Robolectric records the permission request as a started activity, which
        // requestedPermission reads.
        assertEquals(Manifest.permission.READ_PHONE_STATE, requestedPermission(splash));
        ((RxPermissions.ResultFragment) splash.getFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        Ui.wait(Duration.ofSeconds(6));
        assertEquals(MAIN_ONCE, Ui.started(splash));
        silent.stop();

        SplashActivity second = launch();
        // No request was started on the second launch, so requestedPermission gives null.
        assertNull(requestedPermission(second));
    }

    /** The permission the activity asked the system for, if any. */
    private static String requestedPermission(SplashActivity splash) {
        Intent request = shadowOf(splash).getNextStartedActivity();
        // The recorded request lists the permission names in an extra, and the first name is
        // returned.
        return request == null ? null : request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0];
    }

    @Test
    public void adsSwitchShowsTheSplashAdWithItsCountdown() {
        SplashActivity splash = launchWithAds();
        FrameLayout frAd = splash.findViewById(R.id.fr_ad);
        Ui.until(() -> frAd.getChildCount() > 0);
        // The skip button shows the seconds left before its text: 5 at first and 4 a second later.
        assertTrue(frAd.getChildAt(0) instanceof QuadSplashAd);
        assertEquals("5 跳过", Ui.text(splash, R.id.tv_skip));
        Ui.wait(Duration.ofSeconds(1));
        assertEquals("4 跳过", Ui.text(splash, R.id.tv_skip));
        // By then one show has been reported for slot 219901.
        assertEquals(1, StandIns.ads.hits("/track/show?pid=219901").size());
        // 1 s plus 5 s makes 6 s, the same time the plain countdown needs to hand over.
        Ui.wait(Duration.ofSeconds(5));
        assertEquals(MAIN_ONCE, Ui.started(splash));
    }

    @Test
    public void failedSplashAdFallsBackToTheCountdown() {
        // NO_IMAGE makes this slot's ad fail, so no view is added to fr_ad and the plain countdown
        // takes over.
        StandIns.ads.placement("219901", AdServer.Format.NO_IMAGE);
        SplashActivity splash = launchWithAds();
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.fr_ad)).getChildCount());
        Ui.wait(Duration.ofSeconds(6));
        assertEquals(MAIN_ONCE, Ui.started(splash));
    }
}
