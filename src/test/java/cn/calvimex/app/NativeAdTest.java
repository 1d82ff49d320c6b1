package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.corelibs.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.calvimex.app.adapter.NewsAdapter;
import cn.calvimex.app.model.entity.News;

import standin.AdServer;
import standin.StandIns;

public class NativeAdTest extends AppTest {
    private MainActivity main;
    private ListView feed;

    /**
     * The /x count when the test began; openFeed waits relative to it.
     */
    private int requests;

    @Before
    public void adsOn() {
        // Hits are kept for the whole run, so every count here is read as a difference.
        requests = StandIns.ads.hits("/x").size();
        App.Is_Ad = true;
        PreferencesHelper.saveData("isConfirm", "true");
    }

    private void openFeed() {
        main = Ui.start(MainActivity.class, MainActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
        feed = main.findViewById(R.id.ls_news);
        Ui.until(() -> StandIns.ads.hits("/x").size() >= requests + 3);
    }

    /** The fifth news row, scrolled into view once its ad has answered. */
    private View fifthRow() {
        // Scrolling brings a new load, and the wait for it comes before the row is taken.
        int asked = StandIns.ads.hits("/x").size();
        feed.setSelection(feed.getHeaderViewsCount() + 4);
        Ui.until(() -> StandIns.ads.hits("/x").size() > asked);
        // Turns the adapter position into an index among the visible children.
        return feed.getChildAt(feed.getHeaderViewsCount() + 4 - feed.getFirstVisiblePosition());
    }

    private int shows() {
        return StandIns.ads.hits("/track/show?pid=219904").size();
    }

    @Test
    public void everyFifthRowShowsAnAdThatReportsItsShowOnceAndItsClick() {
        openFeed();
        View row = fifthRow();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_ad).getVisibility());
        assertEquals("广告 219904", Ui.text(row, R.id.tv_ad_title));
        assertEquals("投放给 YOUR_QUAD_APP_ID 的广告", Ui.text(row, R.id.tv_desc));
        // The news row just above builds with its ad area gone; only the fifth row carries an ad.
        assertEquals(View.GONE, feed.getAdapter().getView(feed.getHeaderViewsCount() + 3, null, feed).findViewById(R.id.rl_ad).getVisibility());

        int shown = shows();
        // A fresh layout pass must not send the show report a second time.
        row.requestLayout();
        Ui.settle();
        assertEquals(shown, shows());

        // The query carries the tap's down and up points, dx/dy 5 and ux/uy 6, and this counts
        // only URLs with exactly those points.
        int clicks = StandIns.ads.hits("/track/click?pid=219904&dx=5&dy=5&ux=6&uy=6").size();
        Ui.tap(row.findViewById(R.id.rl_ad));
        // Waits on the URL prefix, then checks that the full URL was hit exactly once more.
        Ui.until(() -> StandIns.ads.hits("/track/click?pid=219904&dx=5").size() > clicks);
        assertEquals(clicks + 1, StandIns.ads.hits("/track/click?pid=219904&dx=5&dy=5&ux=6&uy=6").size());
        Intent landing = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        // The landing page opens in a VIEW intent that carries the same points.
        assertTrue(landing.getDataString().startsWith(StandIns.ads.root() + "landing/219904?dx=5&dy=5&ux=6&uy=6"));
    }

    /** The row at position, on a new view, once its ad has answered. */
    private static View adRow(NewsAdapter adapter, int position) {
        // Builds a new view on every call, with no recycled row passed in.
        View row = adapter.getView(position, null, null);
        Ui.until(() -> Ui.text(row, R.id.tv_ad_title).length() > 0);
        return row;
    }

    @Test
    public void eachAdRowReportsItsOwnAdAndShowsItWhenBoundAgain() {
        // An adapter on a bare activity with ten plain news rows, so rows 4 and 9 are the two ad
        // rows.
        NewsAdapter adapter = new NewsAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        List<News> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            News news = new News();
            news.CoverImg = "img/cover_sushi.png";
            news.JLogo = "img/journal_1.png";
            rows.add(news);
        }
        adapter.replaceAll(rows);
        View fifth = adRow(adapter, 4);
        // Taken right after row 4's ad answered: the expected ending of its click URL is &ad=
        // followed by the /x count at that moment.
        String fifthAd = "&ad=" + StandIns.ads.hits("/x").size();
        // Loading row 9's ad afterwards must not change which ad row 4's click reports.
        adRow(adapter, 9);

        int clicks = StandIns.ads.hits("/track/click?pid=219904").size();
        Ui.tap(fifth.findViewById(R.id.rl_ad));
        Ui.until(() -> StandIns.ads.hits("/track/click?pid=219904").size() > clicks);
        List<String> all = StandIns.ads.hits("/track/click?pid=219904");
        // Exactly one new click, with row 4's ending.
        assertEquals(Collections.singletonList(fifthAd), endings(all.subList(clicks, all.size())));

        // Binding position 4 again on a new view shows the ad title.
        assertEquals("广告 219904", Ui.text(adRow(adapter, 4), R.id.tv_ad_title));
    }

    private static List<String> endings(List<String> clicks) {
        List<String> ends = new ArrayList<>();
        // Example: …/click?pid=219904&ad=7 gives &ad=7.
        for (String click : clicks) ends.add(click.substring(click.lastIndexOf("&ad=")));
        return ends;
    }

    @Test
    public void homeShowsTheThreeAdsOfGetAdsAndTheirClicksReachTheirAds() {
        int shown = shows();
        openFeed();
        // Three header ad rows, so child 0 is the first header ad.
        assertEquals(3, feed.getHeaderViewsCount());
        View first = feed.getChildAt(0);
        assertEquals("广告 219904", Ui.text(first, R.id.tv_ad_title));
        // Showing the header ads sends show reports.
        assertTrue(shows() > shown);

        int clicks = StandIns.ads.hits("/track/click?pid=219904").size();
        Ui.tap(first.findViewById(R.id.rl_ad));
        Ui.until(() -> StandIns.ads.hits("/track/click?pid=219904").size() > clicks);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith(StandIns.ads.root() + "landing/219904"));
    }

    @Test
    public void aFailedLoadHidesTheAd() {
        // NO_IMAGE serves ads that fail to load, so no header rows are added and the fifth row
        // hides its ad area.
        StandIns.ads.placement("219904", AdServer.Format.NO_IMAGE);
        openFeed();
        assertEquals(0, feed.getHeaderViewsCount());
        assertEquals(View.GONE, fifthRow().findViewById(R.id.rl_ad).getVisibility());
    }

    @Test
    public void theFallbackLoadsThroughTheAdNetwork() {
        // FALLBACK makes the ad load through another network, and the row then shows that
        // network's title while the three header rows still appear.
        StandIns.ads.placement("219904", AdServer.Format.FALLBACK);
        openFeed();
        assertEquals("GDT gdt-219904", Ui.text(fifthRow(), R.id.tv_ad_title));
        assertEquals(3, feed.getHeaderViewsCount());
    }
}
