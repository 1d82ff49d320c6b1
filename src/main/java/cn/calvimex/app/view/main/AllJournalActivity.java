/*
 * Lists journals of one type, which arrives as the "type" intent extra and also becomes the nav
 * title. Pull-to-refresh and auto load-more both call presenter.getData with a refresh flag, and
 * results return through renderData, which replaces or appends rows in the JournalAdapter. The
 * BasePaginationView callbacks drive the ptr layout: onAllPageLoaded switches load-more off, and a
 * refresh switches it back on. The empty hint is toggled independently of the list, and showing it
 * also clears the adapter.
 */
package cn.calvimex.app.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.calvimex.app.R;
import cn.calvimex.app.adapter.JournalAdapter;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.presenter.AllJournalPresenter;
import cn.calvimex.app.view.interfaces.AllJournalView;
import cn.calvimex.app.widget.NavBar;

import com.corelibs.base.BaseActivity;
import com.corelibs.views.cube.ptr.PtrFrameLayout;
import com.corelibs.views.ptr.layout.PtrAutoLoadMoreLayout;

import java.util.List;

public class AllJournalActivity extends BaseActivity<AllJournalView, AllJournalPresenter> implements AllJournalView {

    @BindView(R.id.nav)
    NavBar nav;
    @BindView(R.id.ptr)
    PtrAutoLoadMoreLayout<ListView> ptr;
    @BindView(R.id.empty)
    TextView empty;

    /**
     * Created in init and shared by renderData and showEmptyHint, so neither may run before init.
     */
    private JournalAdapter adapter;

    /**
     * The type must go in as "type", because getType reads it back for both the title and the
     * presenter.
     */
    public static void start(Context context, String type) {
        context.startActivity(new Intent(context, AllJournalActivity.class)
                .putExtra("type", type)
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_all_journal;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        nav.setTitle(getType());

        adapter = new JournalAdapter(getViewContext());
        ptr.getPtrView().setAdapter(adapter);

        // Loading means fetching the next page (refresh false); refreshing means starting again
        // from page one.
        ptr.setRefreshLoadCallback(new PtrAutoLoadMoreLayout.RefreshLoadCallback() {

            @Override
            public void onLoading(PtrFrameLayout ptrFrameLayout) {
                presenter.getData(false);
            }

            @Override
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                // Re-arms load-more, which onAllPageLoaded turns off, so that a refreshed list can
                // page again.
                ptr.enableLoading();
                // Only a refresh started by the user asks for page one here; an automatic refresh
                // does not call the presenter from this callback.
                if (!ptrFrameLayout.isAutoRefresh()) {
                    presenter.getData(true);
                }
            }

        });
    }

    @Override
    protected AllJournalPresenter createPresenter() {
        return new AllJournalPresenter();
    }

    @Override
    public void showLoading() {
        // Shows the refresh indicator while the presenter loads.
        ptr.setRefreshing();
    }

    @Override
    public void hideLoading() {
        // complete() ends whichever refresh or load-more indicator is running, so both hideLoading
        // and onLoadingCompleted use it.
        ptr.complete();
    }

    @Override
    public void onLoadingCompleted() {
        ptr.complete();
    }

    @Override
    public void onAllPageLoaded() {
        ptr.disableLoading();
    }

    @Override
    public String getType() {
        // Returns null when the activity was started without the "type" extra.
        return getIntent().getStringExtra("type");
    }

    @Override
    public void renderData(List<News> data, boolean refresh) {
        // With refresh true, page one replaces every row; with false, the next page's rows are
        // added after the current ones.
        if(refresh) {
            adapter.replaceAll(data);
        } else {
            adapter.addAll(data);
        }
    }

    @Override
    public void showEmptyHint() {
        // Clears the rows so that old results do not stay behind the hint.
        adapter.clear();
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyHint() {
        empty.setVisibility(View.GONE);
    }
}
