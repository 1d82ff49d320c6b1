/*
 * Drives the search screen the way a user reaches it: each test starts MainActivity, taps the home
 * search field and builds the SearchActivity it started, so `search` is always a freshly opened
 * screen. The helpers type a keyword, fire the keyboard's search action and settle the looper.
 * They then read the two result lists: the news ListView and the journal list inside the
 * pull-to-refresh layout. Tests cover paging, refresh, empty hints, opening a result, and
 * switching between the ViewPager pages, whose headers are menu1 and menu2.
 */
package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.corelibs.views.ptr.layout.PtrAutoLoadMoreLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import cn.calvimex.app.view.main.JournalDetailActivity;
import cn.calvimex.app.view.main.NewsDetailActivity;
import cn.calvimex.app.view.search.SearchActivity;

public class SearchTest extends AppTest {
    private MainActivity main;
    private SearchActivity search;

    @Before
    public void openSearchFromHome() {
        // Ui.start settles the looper after setup, so the home screen's first loads are done
        // before the search field is tapped.
        main = Ui.start(MainActivity.class, MainActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
        main.findViewById(R.id.tv_search).performClick();
        search = Ui.next(main, SearchActivity.class);
    }

    private void searchFor(String keyword) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keyword);
        // Firing IME_ACTION_SEARCH on the field acts as the keyboard's search key, and the settle
        // afterwards lets the answer reach the lists.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.settle();
    }

    private ListAdapter news() {
        return ((ListView) search.findViewById(R.id.ls_news)).getAdapter();
    }

    private ListAdapter journals() {
        // The journal list is the inner view of the PtrAutoLoadMoreLayout, so its adapter is read
        // through getPtrView.
        return ((PtrAutoLoadMoreLayout<?>) search.findViewById(R.id.ptr)).getPtrView().getAdapter();
    }

    private View emptyHint(int page) {
        // The tests use page 0 as the news tab and page 1 as the journals tab, each with its own
        // empty view.
        return ((ViewPager) search.findViewById(R.id.vp)).getChildAt(page).findViewById(R.id.empty);
    }

    @Test
    public void opensWithTheFieldFocusedAndTheFirstNewsPageAndCancelCloses() {
        assertTrue(search.findViewById(R.id.et_search).isFocused());
        // The news tab asks for its first page before any keyword is given.
        assertEquals(3, news().getCount());
        // The menu1 header is still invisible before any keyword has been searched; the next test
        // shows it VISIBLE after searchFor.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.menu1).getVisibility());
        search.findViewById(R.id.cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchesNewsPageByPageAndOpensOne() {
        searchFor("的");
        assertEquals(View.VISIBLE, search.findViewById(R.id.menu1).getVisibility());
        assertEquals(Arrays.asList("牛排的五种熟度", "香煎猪排的腌料", "清蒸海鲜的火候"), Ui.rows(news(), R.id.tv_title));

        SmartRefreshLayout list = search.findViewById(R.id.ptr_layout);
        // Three load-more calls ask for pages 2, 3 and 4: with 3 rows per page the list grows 3,
        // 6, 9, and page 4 adds nothing.
        for (int pages = 2; pages <= 4; pages++) {
            list.autoLoadMore();
            // Each load gets two seconds of looper time to answer before the next one starts.
            Ui.wait(Duration.ofSeconds(2));
        }
        assertEquals(9, news().getCount());
        assertEquals("三文鱼寿司的切法", Ui.rows(news(), R.id.tv_title).get(8));
        // The empty fourth page ended the loading: there is no more to load.
        assertFalse(list.autoLoadMore());

        // Refreshing goes back to page 1, so the nine rows drop to the first three.
        list.autoRefresh();
        Ui.wait(Duration.ofSeconds(2));
        assertEquals(3, news().getCount());

        // getView with a null convertView binds a new row for position 1, and clicking its ll_news
        // container opens the detail of that row's title.
        news().getView(1, null, null).findViewById(R.id.ll_news).performClick();
        assertEquals("香煎猪排的腌料", Ui.text(Ui.next(search, NewsDetailActivity.class), R.id.tv_title));
    }

    @Test
    public void searchesJournalsAndOpensOne() {
        searchFor("周刊");
        assertEquals(Collections.singletonList("美味周刊"), Ui.rows(journals(), R.id.name));
        // A match hides the journals tab's empty hint.
        assertEquals(View.GONE, emptyHint(1).getVisibility());
        journals().getView(0, null, null).performClick();
        assertEquals("美味周刊", Ui.text(Ui.next(search, JournalDetailActivity.class), R.id.tv_name));
    }

    @Test
    public void noMatchShowsTheEmptyHints() {
        // A search with results comes first, so the empty search that follows must replace the
        // earlier rows, not just start from an empty list.
        searchFor("牛排");
        searchFor("火锅");
        assertEquals(0, news().getCount());
        assertEquals(View.VISIBLE, emptyHint(0).getVisibility());
        assertEquals(0, journals().getCount());
        assertEquals(View.VISIBLE, emptyHint(1).getVisibility());
    }

    @Test
    public void headersAndSwipesSwitchTabs() {
        searchFor("的");
        ViewPager pages = search.findViewById(R.id.vp);
        // Tapping a header moves the pager, and moving the pager in code updates the headers'
        // selected state, so both directions are checked.
        search.findViewById(R.id.menu2).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(search.findViewById(R.id.menu2).isSelected());
        assertFalse(search.findViewById(R.id.menu1).isSelected());

        pages.setCurrentItem(0);
        assertTrue(search.findViewById(R.id.menu1).isSelected());
        assertFalse(search.findViewById(R.id.menu2).isSelected());
    }
}
