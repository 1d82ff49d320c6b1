/*
 * A search screen with a text box, two tab headers and a two-page ViewPager that holds
 * NewsFragment and JournalFragment. When the keyboard's search action is pressed, both headers are
 * made visible and a SearchEvent carrying the typed text is sent on RxBus's default bus. The
 * activity does not pass the query to the pages itself. Header selection follows the pager in both
 * directions: clicks call showOne or showTwo, which move the pager, and swiping updates the
 * headers in onPageSelected. The view fields and click handlers are set up by
 * SearchActivity_ViewBinding.
 */
package cn.calvimex.app.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

import com.corelibs.base.BaseActivity;
import com.corelibs.base.BasePresenter;
import com.corelibs.utils.rxbus.RxBus;

public class SearchActivity extends BaseActivity {
    NavBar nav;
    EditText etSearch;
    LinearLayout menu1;
    LinearLayout menu2;
    ViewPager vp;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_search;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter of its own; each page fragment creates its own.
        return null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        nav.setTransparent();
        nav.hideBack();
        etSearch.requestFocus();
        // The first header starts selected, matching page 0, which the pager shows first.
        menu1.setSelected(true);
        vp.setAdapter(new Adapter(getSupportFragmentManager()));
        // The listener returns true only for the search action, so other editor actions keep their
        // default behaviour.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean shouldSearch = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                shouldSearch = true;
                menu1.setVisibility(View.VISIBLE);
                menu2.setVisibility(View.VISIBLE);
                SearchEvent e = new SearchEvent(getText(etSearch));
                // The event is sent on every search action, even if the text is empty.
                RxBus.getDefault().send(e);
            }
            return shouldSearch;
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as the second page; with two pages this is
                // position 1.
                if (position == 0) {
                    menu1.setSelected(true);
                    menu2.setSelected(false);
                } else {
                    menu1.setSelected(false);
                    menu2.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void cancel() {
        finish();
    }

    /**
     * Called by the binding's click listener on menu1. It sets the header state directly as well
     * as through onPageSelected.
     */
    public void showOne() {
        menu1.setSelected(true);
        menu2.setSelected(false);
        vp.setCurrentItem(0);
    }

    public void showTwo() {
        menu1.setSelected(false);
        menu2.setSelected(true);
        vp.setCurrentItem(1);
    }

    /**
     * This is an inner, non-static class, so a SearchEvent can only be built from a SearchActivity
     * instance.
     */
    public class SearchEvent {
        public String key;

        public SearchEvent(String key) {
            this.key = key;
        }
    }

    /**
     * getItem creates a new fragment on each call. FragmentPagerAdapter calls it only for a page
     * its fragment manager does not hold yet.
     */
    class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) return new NewsFragment();
            else return new JournalFragment();
        }

        @Override
        public int getCount() {
            // Two pages, matching the two headers menu1 and menu2.
            return 2;
        }
    }
}
