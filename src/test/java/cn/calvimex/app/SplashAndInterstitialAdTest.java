/*
 * Checks the splash ad and the interstitial ad against the ad server in StandIns, whose hits list
 * the requests it received by path. The @Before setup does three things: it registers the app so
 * the app-management server turns ads on, it marks consent and first-run authority as done in
 * preferences, and it puts RxJava timers on the test clock. openJournal sets App.Is_Ad and reaches
 * a JournalDetailActivity from tab 1's hottest entry; the interstitial tests expect the dialog
 * there.
 */
package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.corelibs.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import cn.calvimex.app.view.common.SplashActivity;
import cn.calvimex.app.view.main.JournalDetailActivity;
import cn.com.ad4.quad.view.InterstitialDialog;
import standin.AdServer;
import standin.StandIns;

public class SplashAndInterstitialAdTest extends AppTest {

    @Before
    public void adsOn() {
        // Registering the app and os here makes the app-management server answer with ads on.
        StandIns.appManage.reqAd("cn.calvimex.app", "android", 1);
        PreferencesHelper.saveData("isConfirm", "true");
        PreferencesHelper.saveData("initAuthority", "true");
        Ui.useTestClock();
    }

    private JournalDetailActivity openJournal() {
        // Is_Ad is set on the App class before MainActivity starts, so the journal screen it leads
        // to runs with ads on.
        App.Is_Ad = true;
        MainActivity main = Ui.start(MainActivity.class, MainActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
        main.showTab(1);
        main.findViewById(R.id.hottest).performClick();
        return Ui.next(main, JournalDetailActivity.class);
    }

    @Test
    public void tappingTheSplashAdReportsTheClickAndOpensTheLandingPage() {
        SplashActivity splash = Ui.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The ad view appears in fr_ad only after the network answer, so the test waits for a
        // child instead of settling once.
        Ui.until(() -> ((FrameLayout) splash.findViewById(R.id.fr_ad)).getChildCount() > 0);
        FrameLayout ad = (FrameLayout) ((FrameLayout) splash.findViewById(R.id.fr_ad)).getChildAt(0);
        assertTrue(((ImageView) ad.getChildAt(0)).getDrawable() != null);
        // Ui.tap goes down at (5, 5) and up at (6, 6); the click report carries these as dx, dy,
        // ux and uy, checked exactly below.
        Ui.tap(ad);
        Ui.until(() -> StandIns.ads.hits("/track/click?pid=219901").size() > 0);
        assertEquals(1, StandIns.ads.hits("/track/click?pid=219901&dx=5&dy=5&ux=6&uy=6").size());
        Intent landing = shadowOf(splash).getNextStartedActivity();
        // The landing URL carries the same down coordinates.
        assertTrue(landing.getDataString().startsWith(StandIns.ads.root() + "landing/219901?dx=5&dy=5"));
    }

    @Test
    public void interstitialShowsReportsOpensAndCloses() {
        // Any shows already recorded for this slot are counted first, so exactly one new show is
        // expected.
        int shown = StandIns.ads.hits("/track/show?pid=YOUR_AD_SLOT_ID").size();
        JournalDetailActivity journal = openJournal();
        Ui.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InterstitialDialog);
        assertTrue(dialog.isShowing());
        assertEquals(shown + 1, StandIns.ads.hits("/track/show?pid=YOUR_AD_SLOT_ID").size());

        // Inside the dialog's content root, one layout holds the ad image as child 0 and the close
        // control as child 1.
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        assertTrue(((ImageView) content.getChildAt(0)).getDrawable() != null);
        Ui.tap(content.getChildAt(0));
        Ui.until(() -> StandIns.ads.hits("/track/click?pid=YOUR_AD_SLOT_ID").size() > 0);
        assertEquals(1, StandIns.ads.hits("/track/click?pid=YOUR_AD_SLOT_ID&dx=5&dy=5").size());
        assertTrue(shadowOf(journal).getNextStartedActivity().getDataString().startsWith(StandIns.ads.root() + "landing/YOUR_AD_SLOT_ID"));

        // Clicking child 1 dismisses the dialog.
        content.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noInterstitialWhenTheRequestFails() {
        // No ad, an answer whose ad list is empty, and a source list that starts with one the SDK lacks.
        for (AdServer.Format format : new AdServer.Format[]{null, AdServer.Format.EMPTY, AdServer.Format.WATERFALL}) {
            ShadowLog.clear();
            StandIns.ads.placement("YOUR_AD_SLOT_ID", format);
            openJournal();
            Ui.wait(Duration.ofSeconds(1));
            assertNull(ShadowDialog.getLatestDialog());
            // Each failing case logs exactly one line under the AD_DEMO tag and shows no dialog;
            // ShadowLog is cleared each round so only that round's line counts, and the format is
            // the message so a failure names its case.
            assertEquals(String.valueOf(format), 1, ShadowLog.getLogsForTag("AD_DEMO").size());
        }
    }
}
