/*
 * Robolectric tests that load each ad type through the QUAD entry points against the StandIns.ads
 * server. Each test picks a placement's response format, starts a load, and lets queued work run
 * through Ui.settle or Ui.wait. It then checks the order of the listener callbacks recorded in
 * events and the tracking requests the server counted. openHost gives every test a fresh activity,
 * whose content is the screen frame that loaded views go into.
 */
package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.base.QuadNativeAd;
import cn.com.ad4.quad.base.QuadNativeUnifiedAd;
import cn.com.ad4.quad.listener.QuadNativeADEventListener;
import cn.com.ad4.quad.listener.QuadNativeAdLoadListener;
import cn.com.ad4.quad.listener.QuadNativeUnifiedAdLoadListener;
import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;
import cn.com.ad4.quad.listener.QuadRewardVideoADListener;
import cn.com.ad4.quad.loader.QuadRewardVideoAdLoader;
import cn.com.ad4.quad.view.CircleProgressbar;
import cn.com.ad4.quad.view.QuadNativeAdContainer;
import cn.com.ad4.quad.view.QuadLandscapeActivity;
import cn.com.ad4.quad.view.QuadNativeView;
import cn.com.ad4.quad.view.QuadPortraitActivity;
import standin.AdServer;
import standin.StandIns;

/** The SDK's native view, native unified and reward video ads, as the README's examples call them. */
public class AdTypesTest extends AppTest {
    /**
     * A new test-class instance is made for each test, so host, screen and events never carry
     * state from one test to another.
     */
    private Activity host;
    private FrameLayout screen;
    /**
     * All the listeners append here. Tests compare whole lists or fixed indexes, so both the order
     * and the count of callbacks matter.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void openHost() {
        // setup() drives the activity through create, start and resume, so views added to it can
        // be attached and visible.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(host);
        host.setContentView(screen);
    }

    private final QuadNativeViewAdLoadListener viewListener = new QuadNativeViewAdLoadListener() {
        @Override
        public void onADLoaded(QuadNativeView view) {
            events.add("loaded");
            // Clearing first keeps the latest loaded view at child 0, which loadNativeView
            // returns.
            screen.removeAllViews();
            screen.addView(view);
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            events.add("failed " + code);
        }

        @Override
        public void onShowSuccess() {
            events.add("shown");
        }

        @Override
        public void onShowFail() {
            events.add("show failed");
        }

        @Override
        public void onAdClick() {
            events.add("clicked");
        }
    };

    /**
     * Clears events, sets the placement's format and layout style, and loads. It returns screen's
     * child 0, which is null only while no view has loaded into this host.
     */
    private QuadNativeView loadNativeView(AdServer.Format format, int style) {
        events.clear();
        StandIns.ads.placement("view-ad", format).style("view-ad", style);
        QUAD.getNativeViewAdLoader(host, "view-ad", viewListener).loadAds();
        Ui.settle();
        return screen.getChildCount() == 0 ? null : (QuadNativeView) screen.getChildAt(0);
    }

    @Test
    public void nativeViewAdLaysOutEachStyleReportsItsShowOnceAndOpensOnATap() {
        // Styles 1 to 7 are each loaded fresh. events is cleared on every pass, so each style must
        // give exactly one loaded and no other callback.
        for (int style = 1; style <= 7; style++) {
            QuadNativeView view = loadNativeView(AdServer.Format.IMAGE, style);
            assertEquals(Collections.singletonList("loaded"), events);
            assertTrue("style " + style, view.getChildCount() > 0);
        }
        // Style 5 shows the icon once it has loaded.
        ImageView icon = loadNativeView(AdServer.Format.IMAGE, 5).findViewById(1004);
        // The icon image arrives asynchronously, so the test polls until a drawable is set.
        Ui.until(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        // Counting first makes the check a difference. Example: if 1 show hit is already recorded,
        // two onAdShowed calls must leave 2, not 3, and one shown event.
        int shown = StandIns.ads.hits("/track/show?pid=view-ad").size();
        QuadNativeView view = (QuadNativeView) screen.getChildAt(0);
        view.onAdShowed();
        view.onAdShowed();
        Ui.settle();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(shown + 1, StandIns.ads.hits("/track/show?pid=view-ad").size());
        assertEquals(Collections.frequency(events, "shown"), 1);

        Ui.tap(view);
        Ui.settle();
        assertTrue(events.contains("clicked"));
        // The click hit must carry dx=5 and dy=5 and be recorded exactly once.
        assertEquals(1, StandIns.ads.hits("/track/click?pid=view-ad&dx=5&dy=5").size());
        // The landing page opens as an activity intent, whose data URL must start with the server
        // root followed by landing/view-ad.
        assertTrue(shadowOf(host).getNextStartedActivity().getDataString().startsWith(StandIns.ads.root() + "landing/view-ad"));
    }

    @Test
    public void nativeViewAdWithoutItsImageFails() {
        // An ad without its image reaches onAdLoadFailed with 404 and never onADLoaded, so the
        // screen stays empty.
        assertEquals(null, loadNativeView(AdServer.Format.NO_IMAGE, 1));
        assertEquals(Collections.singletonList("failed 404"), events);
    }

    private QuadNativeUnifiedAd loadUnified(AdServer.Format format) {
        StandIns.ads.placement("unified-ad", format);
        // A one-slot array serves as a mutable holder, because the anonymous listener can only
        // capture effectively final locals. It stays null when the load fails.
        QuadNativeUnifiedAd[] loaded = new QuadNativeUnifiedAd[1];
        QUAD.getNativeUnifiedAdLoader(host, "unified-ad", new QuadNativeUnifiedAdLoadListener() {
            @Override
            public void onAdLoadSuccess(QuadNativeUnifiedAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }
        }).loadAds();
        Ui.settle();
        return loaded[0];
    }

    /** Binds the ad to a container with its title as the clickable view, as an app would. */
    private TextView bind(QuadNativeUnifiedAd ad) throws Exception {
        ad.setQuadNativeAdEventListener(new QuadNativeADEventListener() {
            @Override
            public void onADExposed() {
                events.add("exposed");
            }

            @Override
            public void onADClicked() {
                events.add("clicked");
            }

            @Override
            public void onADError(int code, String msg) {
                events.add("error " + code);
            }
        });
        QuadNativeAdContainer container = new QuadNativeAdContainer(host);
        TextView title = new TextView(host);
        title.setText(ad.getContent().optString("title"));
        container.addView(title, new FrameLayout.LayoutParams(200, 100));
        ad.bindAdToView(host, container, Collections.singletonList(title));
        screen.addView(container);
        Ui.settle();
        return title;
    }

    @Test
    public void nativeUnifiedAdReportsItsExposureAndItsClick() throws Exception {
        QuadNativeUnifiedAd ad = loadUnified(AdServer.Format.IMAGE);
        TextView title = bind(ad);
        assertEquals("广告 unified-ad", title.getText().toString());
        // The exposure and its one show hit come from binding and attaching alone, before any tap.
        assertEquals(Collections.singletonList("exposed"), events);
        assertEquals(1, StandIns.ads.hits("/track/show?pid=unified-ad").size());

        Ui.tap(title);
        Ui.settle();
        assertEquals("clicked", events.get(1));
        assertEquals(1, StandIns.ads.hits("/track/click?pid=unified-ad&dx=5&dy=5").size());
        assertTrue(shadowOf(host).getNextStartedActivity().getDataString().startsWith(StandIns.ads.root() + "landing/unified-ad"));
    }

    @Test
    public void nativeUnifiedAdWithoutItsImageFails() {
        assertEquals(null, loadUnified(AdServer.Format.NO_IMAGE));
        assertEquals(Collections.singletonList("failed 404"), events);
    }

    /**
     * Records every reward callback by name, so playThrough can check their full order by index.
     */
    private final QuadRewardVideoADListener rewardListener = new QuadRewardVideoADListener() {
        @Override
        public void onADLoad() {
            events.add("load");
        }

        @Override
        public void onADShow() {
            events.add("show");
        }

        @Override
        public void onADExpose() {
            events.add("expose");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }

        @Override
        public void onADClick() {
            events.add("click");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onADClose() {
            events.add("close");
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code);
        }
    };

    /**
     * Does not clear events, so a load or error callback is added to whatever the test has already
     * recorded.
     */
    private QuadRewardVideoAdLoader loadReward(String pid, AdServer.Format format) {
        StandIns.ads.placement(pid, format);
        QuadRewardVideoAdLoader loader = QUAD.getQuadRewardVideoAdLoader(host, pid, rewardListener);
        loader.loadAds();
        Ui.settle();
        return loader;
    }

    /**
     * Returns how many requests StandIns.ads lists for path.
     */
    private static int hits(String path) {
        return StandIns.ads.hits(path).size();
    }

    /** Loads and shows a reward video, then plays it through in the player it opens, as the media player reports it. */
    private void playThrough(String pid, Class<? extends Activity> playerClass) {
        // showAd only starts an intent here, so the test checks its target class and builds that
        // player activity itself from the same intent.
        loadReward(pid, AdServer.Format.VIDEO).showAd();
        assertEquals(Arrays.asList("load", "show"), events);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(playerClass.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(playerClass, intent).setup().get();
        // The player's content root is read by position: child 0 is the video, child 1 the
        // countdown, child 4 the end card. Changing that layout order breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) root.getChildAt(0);
        assertEquals(StandIns.ads.root() + "video/" + pid + ".mp4", shadowOf(video).getVideoPath());

        // A plain MediaPlayer is fed to the shadow's listeners. onPrepared installs the info
        // listener, and the rendering-start info event then starts the countdown and sends the
        // show, load-ok, play-start and mute or unmute reports.
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        Ui.settle();
        assertEquals(Arrays.asList("load", "show", "expose"), events);
        assertEquals(1, hits("/track/show?pid=" + pid));
        assertEquals(1, hits("/track/loadok?pid=" + pid));
        assertEquals(1, hits("/track/play?pid=" + pid + "&at=0&"));
        // Exactly one of mute or unmute is sent, chosen by the stream volume at setup.
        assertEquals(1, hits("/track/mute?pid=" + pid) + hits("/track/unmute?pid=" + pid));
        TextView countdown = (TextView) root.getChildAt(1);

        // After five seconds the countdown reads 0, and two more seconds leave its progress
        // unchanged, so it stops rather than running on. By then each quarter mark must have been
        // hit once.
        Ui.wait(Duration.ofSeconds(5));
        assertEquals("0", countdown.getText().toString());
        int stopped = ((CircleProgressbar) countdown).getProgress();
        Ui.wait(Duration.ofSeconds(2));
        assertEquals(stopped, ((CircleProgressbar) countdown).getProgress());
        for (String mark : new String[]{"0.25", "0.5", "0.75"}) assertEquals(mark, 1, hits("/track/play?pid=" + pid + "&at=" + mark + "&"));

        // Completion must add reward and then complete, send the at=1 play hit and the incentive
        // callback, and show the end card.
        shadowOf(video).getOnCompletionListener().onCompletion(mediaPlayer);
        Ui.settle();
        assertEquals(Arrays.asList("load", "show", "expose", "reward", "complete"), events);
        assertEquals(1, hits("/track/play?pid=" + pid + "&at=1&"));
        assertEquals(1, hits("/track/incentive_callback?pid=" + pid));
        ViewGroup endCard = (ViewGroup) root.getChildAt(4);
        assertEquals(View.VISIBLE, endCard.getVisibility());

        // A tap at the end card's centre is event 5, after load, show, expose, reward and
        // complete. It sends one click hit and opens the landing page from the player.
        Ui.tap(endCard, endCard.getWidth() / 2, endCard.getHeight() / 2);
        Ui.settle();
        assertEquals("click", events.get(5));
        assertEquals(1, hits("/track/click?pid=" + pid));
        // The press time macro must be filled with a non-zero value, so the click URL may not
        // contain &t=0&.
        assertFalse("the press time is sent", StandIns.ads.hits("/track/click?pid=" + pid).get(0).contains("&t=0&"));
        assertTrue(shadowOf(player).getNextStartedActivity().getDataString().startsWith(StandIns.ads.root() + "landing/" + pid));

        // The end card's last child closes the player. It adds close as event 6 and finishes the
        // activity.
        endCard.getChildAt(endCard.getChildCount() - 1).performClick();
        assertEquals("close", events.get(6));
        assertTrue(player.isFinishing());
    }

    @Test
    public void rewardVideoPlaysInThePortraitPlayer() {
        playThrough("reward-port", QuadPortraitActivity.class);
    }

    @Test
    @Config(qualifiers = "land")
    public void rewardVideoPlaysInTheLandscapePlayer() {
        playThrough("reward-land", QuadLandscapeActivity.class);
    }

    /**
     * The FALLBACK format sends each load down the network path, whose results carry titles from
     * that path. The reward ad then reports its whole sequence through to close inside one settle,
     * with no taps.
     */
    @Test
    public void theFallbackLoadsEachTypeThroughTheAdNetwork() {
        QuadNativeView view = loadNativeView(AdServer.Format.FALLBACK, 1);
        assertEquals(Collections.singletonList("loaded"), events);
        assertEquals("GDT gdt-view-ad", ((TextView) view.getChildAt(0)).getText().toString());

        assertEquals("GDT gdt-unified-ad", loadUnified(AdServer.Format.FALLBACK).getContent().optString("title"));

        events.clear();
        loadReward("reward-gdt", AdServer.Format.FALLBACK).showAd();
        Ui.settle();
        assertEquals(Arrays.asList("load", "show", "expose", "reward", "complete", "close"), events);
    }

    /**
     * Returns the loaded native ad's title, or null if onAdLoadFailed ran instead. Failures are
     * also recorded in events.
     */
    private String loadNative(AdServer.Format format) {
        StandIns.ads.placement("native-ad", format);
        String[] title = new String[1];
        QUAD.getNativeAdLoader(host, "native-ad", new QuadNativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(QuadNativeAd ad) {
                title[0] = ad.getContent().optString("title");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }
        }).loadAds();
        Ui.settle();
        return title[0];
    }

    @Test
    public void aSourceTheSdkLacksIsSkippedForTheNetworkAfterIt() {
        QuadNativeView view = loadNativeView(AdServer.Format.WATERFALL, 1);
        assertEquals("GDT gdt-view-ad", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals("GDT gdt-unified-ad", loadUnified(AdServer.Format.WATERFALL).getContent().optString("title"));
        assertEquals("GDT gdt-native-ad", loadNative(AdServer.Format.WATERFALL));

        events.clear();
        loadReward("reward-gdt", AdServer.Format.WATERFALL).showAd();
        Ui.settle();
        assertEquals(Arrays.asList("load", "show", "expose", "reward", "complete", "close"), events);
    }

    @Test
    public void aRepeatedRequestAnsweredWithTheSameListFailsOnce() {
        // Takes a baseline count of /x hits. The three NO_FILL loads must each fail once with code
        // 0, and together add 6 hits: two requests per load.
        int requests = hits("/x");
        loadNativeView(AdServer.Format.NO_FILL, 1);
        loadUnified(AdServer.Format.NO_FILL);
        assertNull(loadNative(AdServer.Format.NO_FILL));
        assertEquals(Arrays.asList("failed 0", "failed 0", "failed 0"), events);
        assertEquals(requests + 6, hits("/x"));
    }

    @Test
    public void rewardVideoWithoutAnAdFails() {
        // A null format gives no ad. The only callback is error 204, with no load event before it.
        loadReward("reward-none", null);
        assertEquals(Collections.singletonList("error 204"), events);
    }
}
