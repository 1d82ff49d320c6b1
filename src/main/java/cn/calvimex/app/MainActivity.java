package cn.calvimex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.calvimex.app.view.main.FindFragment;
import cn.calvimex.app.view.main.HomeFragment;
import cn.calvimex.app.view.main.JournalTabFragment;
import cn.calvimex.app.view.me.MeFragment;

import com.corelibs.base.BaseActivity;
import com.corelibs.base.BasePresenter;

/**
 * The tab host: home feed, journals, discovery and me, switched from the bottom bar.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_journal, R.id.tab_find, R.id.tab_me};
    private final Fragment[] fragments = {new HomeFragment(), new JournalTabFragment(), new FindFragment(), new MeFragment()};

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_main;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            transaction.add(R.id.fl_content, fragments[i], String.valueOf(i));
            final int tab = i;
            findViewById(TABS[i]).setOnClickListener(v -> showTab(tab));
        }
        transaction.commitNow();
        showTab(0);
    }

    public void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            View button = findViewById(TABS[i]);
            button.setSelected(i == tab);
            if (i == tab) transaction.show(fragments[i]);
            else transaction.hide(fragments[i]);
        }
        transaction.commitNow();
    }
}
