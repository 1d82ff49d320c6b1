package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.view.common.LoginActivity;
import cn.calvimex.app.view.main.JournalDetailActivity;
import cn.calvimex.app.view.main.NewsDetailActivity;
import standin.StandIns;

public class DetailActionsTest extends AppTest {
    /**
     * Opened fresh before each test; openArticle and openHottestJournal both start from it.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        main = Ui.start(MainActivity.class, MainActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
    }

    /**
     * Signing in goes through the WeChat button, and the settle lets that sign-in finish before
     * the caller opens a detail screen.
     */
    private void signIn() {
        LoginActivity login = Ui.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.ll_wechat).performClick();
        Ui.settle();
    }

    /** Opens the first home feed article: 握寿司的米饭 (Nid 11). */
    private NewsDetailActivity openArticle() {
        // Builds row 0 straight from the adapter rather than scrolling, then clicks its ll_news
        // area; Ui.next hands back the NewsDetailActivity that the click started from main.
        ListAdapter feed = ((ListView) main.findViewById(R.id.ls_news)).getAdapter();
        feed.getView(0, null, null).findViewById(R.id.ll_news).performClick();
        return Ui.next(main, NewsDetailActivity.class);
    }

    private JournalDetailActivity openHottestJournal() {
        // Tab 1 is the journals tab, and its hottest card opens that journal's detail screen.
        main.showTab(1);
        main.findViewById(R.id.hottest).performClick();
        return Ui.next(main, JournalDetailActivity.class);
    }

    /**
     * Reads which mipmap resource the collect icon was last set from, so the tests can tell the
     * collected state from the uncollected one.
     */
    private static int icon(NewsDetailActivity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId();
    }

    private void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        Ui.settle();
    }

    @Test
    public void signedOutCollectOrFollowOpensSignIn() {
        NewsDetailActivity detail = openArticle();
        tap(detail, R.id.collect);
        // When signed out, the click starts LoginActivity instead of changing anything; the detail
        // screen's next started activity shows this.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        JournalDetailActivity journal = openHottestJournal();
        tap(journal, R.id.tv_look);
        assertEquals(LoginActivity.class.getName(), shadowOf(journal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectThenUncollect() {
        signIn();
        NewsDetailActivity detail = openArticle();
        // Before any tap the article is uncollected and shows the default icon.
        assertEquals(R.mipmap.found_icon_collect_def, icon(detail));

        tap(detail, R.id.collect);
        assertEquals(R.mipmap.found_icon_collect_pre, icon(detail));
        assertTrue(UserHelper.isCollected(11));
        assertTrue(StandIns.app.account(UserHelper.getToken()).heartNews.contains(11L));

        // A second tap on the same button undoes the first, both locally and on the server.
        tap(detail, R.id.collect);
        assertEquals(R.mipmap.found_icon_collect_def, icon(detail));
        assertFalse(UserHelper.isCollected(11));
        assertFalse(StandIns.app.account(UserHelper.getToken()).heartNews.contains(11L));
    }

    @Test
    public void shareGoesToWeChatsSendCall() {
        NewsDetailActivity detail = openArticle();
        tap(detail, R.id.share);
        // The share sheet is a PopupWindow, found as the latest one the application shadow has
        // seen.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.tv_friend).performClick();
        // Choosing the friend target closes the sheet before the send is tried.
        assertFalse(sheet.isShowing());
        // WeChat is not on this host: the SDK's send call is reached and refuses for want of it.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));
    }

    @Test
    public void followThenUnfollowAJournal() {
        signIn();
        JournalDetailActivity journal = openHottestJournal();
        // The label switches between these two texts; the journal's id is 1, as the isFocused
        // checks below show.
        assertEquals("+关注", Ui.text(journal, R.id.tv_look));

        tap(journal, R.id.tv_look);
        assertEquals("已关注", Ui.text(journal, R.id.tv_look));
        assertTrue(UserHelper.isFocused(1));
        assertTrue(StandIns.app.account(UserHelper.getToken()).focusedJournals.contains(1L));

        tap(journal, R.id.tv_look);
        assertEquals("+关注", Ui.text(journal, R.id.tv_look));
        assertFalse(UserHelper.isFocused(1));
    }
}
