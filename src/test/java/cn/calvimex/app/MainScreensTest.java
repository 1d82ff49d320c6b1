package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.corelibs.utils.adapter.normal.QuickAdapter;
import com.corelibs.views.ptr.layout.PtrAutoLoadMoreLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import cn.calvimex.app.view.main.AllJournalActivity;
import cn.calvimex.app.view.main.JournalDetailActivity;
import cn.calvimex.app.view.main.NewsDetailActivity;
import cn.calvimex.app.view.main.TypedNewsActivity;

public class MainScreensTest extends AppTest {
    private MainActivity main;

    @Before
    public void openMain() {
        main = Ui.start(MainActivity.class, MainActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
    }

    private ListAdapter list(android.app.Activity activity, int id) {
        ListAdapter adapter = ((ListView) activity.findViewById(id)).getAdapter();
        // Example: in the home feed, unwrapping makes position 3 the fourth news item, 夏日凯撒沙拉,
        // whatever header rows are present.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void homeFeedShowsSushiAndSaladAndOpensAnArticle() {
        ListAdapter feed = list(main, R.id.ls_news);
        assertEquals(Arrays.asList("握寿司的米饭", "三文鱼寿司的切法", "家庭手卷寿司", "夏日凯撒沙拉", "牛油果鲜虾沙拉", "藜麦蔬菜沙拉"), Ui.rows(feed, R.id.tv_title));

        // Position 3 of the unwrapped adapter is the fourth title asserted above, the salad
        // article opened next.
        feed.getView(3, null, null).findViewById(R.id.ll_news).performClick();
        NewsDetailActivity detail = Ui.next(main, NewsDetailActivity.class);
        assertEquals("夏日凯撒沙拉", Ui.text(detail, R.id.tv_title));
        assertEquals("@厨房日记", Ui.text(detail, R.id.tv_name));
        assertEquals("2020-05-10", Ui.text(detail, R.id.tv_date));
        assertTrue(Ui.text(detail, R.id.tv_content).contains("夏日凯撒沙拉"));
        detail.findViewById(R.id.iv_back).performClick();
        // The back arrow finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void homeFeedPullReloads() {
        ((QuickAdapter<?>) list(main, R.id.ls_news)).clear();
        ((SmartRefreshLayout) main.findViewById(R.id.ptr_layout)).autoRefresh();
        // Waits a fixed two seconds rather than on a condition, giving the refresh time to fill
        // the list again.
        Ui.wait(Duration.ofSeconds(2));
        assertEquals(6, list(main, R.id.ls_news).getCount());
    }

    @Test
    public void discoveryCategoryOpensItsOwnNews() {
        // Tab 2 is discovery, with an eight-cell category grid and a banner.
        main.showTab(2);
        ListAdapter grid = ((GridView) main.findViewById(R.id.grid)).getAdapter();
        assertEquals(8, grid.getCount());
        assertEquals("#steak", Ui.rows(grid, R.id.en_name).get(0));

        // The first cell is #steak, and the list it opens holds only steak articles.
        grid.getView(0, null, null).performClick();
        TypedNewsActivity steak = Ui.next(main, TypedNewsActivity.class);
        assertEquals("牛排", Ui.text(steak, R.id.tv_nav_title));
        assertEquals(Arrays.asList("牛排的五种熟度", "在家煎一块好牛排"), Ui.rows(list(steak, R.id.ls_news), R.id.tv_title));
    }

    @Test
    public void discoveryBannerOpensPasta() {
        main.showTab(2);
        // The banner leads to the pasta category.
        main.findViewById(R.id.v_banner).performClick();
        TypedNewsActivity pasta = Ui.next(main, TypedNewsActivity.class);
        assertEquals(Arrays.asList("番茄肉酱意大利面", "奶油培根意大利面"), Ui.rows(list(pasta, R.id.ls_news), R.id.tv_title));
    }

    @Test
    public void journalsTabShowsHottestAndNewestAndAll() {
        main.showTab(1);
        // The hottest card shows 美味周刊; the list below shows all three journals in order.
        assertEquals("美味周刊", Ui.text(main, R.id.name));
        assertEquals(Arrays.asList("美味周刊", "厨房日记", "甜蜜时光"), Ui.rows(list(main, R.id.ls_journal), R.id.name));

        main.findViewById(R.id.tv_all).performClick();
        AllJournalActivity all = Ui.next(main, AllJournalActivity.class);
        // The all-journals screen keeps its list inside a PtrAutoLoadMoreLayout, whose adapter
        // holds the same three journals.
        assertEquals(3, ((PtrAutoLoadMoreLayout<?>) all.findViewById(R.id.ptr)).getPtrView().getAdapter().getCount());
    }

    @Test
    public void journalDetailListsOnlyItsOwnNewsAndPullReloads() {
        main.showTab(1);
        main.findViewById(R.id.hottest).performClick();
        JournalDetailActivity journal = Ui.next(main, JournalDetailActivity.class);
        assertEquals("美味周刊", Ui.text(journal, R.id.tv_name));
        // Six articles from several categories, every one of them from journal 美味周刊.
        assertEquals(Arrays.asList("牛排的五种熟度", "挑选新鲜贝类的方法", "手工拉面的面团", "番茄肉酱意大利面", "藜麦蔬菜沙拉", "三文鱼寿司的切法"),
                Ui.rows(list(journal, R.id.ls_news), R.id.tv_title));

        ((QuickAdapter<?>) list(journal, R.id.ls_news)).clear();
        ((SmartRefreshLayout) journal.findViewById(R.id.ptr_layout)).autoRefresh();
        Ui.wait(Duration.ofSeconds(2));
        assertEquals(6, list(journal, R.id.ls_news).getCount());
    }
}
