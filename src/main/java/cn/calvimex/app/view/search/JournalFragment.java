/*
 * Shows News search results in a list with pull-to-refresh and automatic load-more, driven by
 * SearchJournalPresenter through the SearchJournalView callbacks. The ptr and empty fields are
 * filled by JournalFragment_ViewBinding. init attaches the adapter and turns refresh and load-more
 * gestures into presenter.getData(true) or getData(false). The presenter answers through
 * renderData and the loading, page-end and empty-hint methods.
 */
package cn.calvimex.app.view.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvimex.app.R;
import cn.calvimex.app.adapter.JournalAdapter;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.presenter.SearchJournalPresenter;
import cn.calvimex.app.view.interfaces.SearchJournalView;

import com.corelibs.base.BaseFragment;
import com.corelibs.views.cube.ptr.PtrFrameLayout;
import com.corelibs.views.ptr.layout.PtrAutoLoadMoreLayout;

import java.util.List;

public class JournalFragment extends BaseFragment<SearchJournalView, SearchJournalPresenter> implements SearchJournalView {
    PtrAutoLoadMoreLayout<ListView> ptr;
    TextView empty;

    private JournalAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fr_search_journal;
    }

    @Override
    protected SearchJournalPresenter createPresenter() {
        return new SearchJournalPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The adapter must exist before renderData or showEmptyHint are called, since both use it
        // without a null check.
        adapter = new JournalAdapter(getViewContext());
        ptr.getPtrView().setAdapter(adapter);
        ptr.setRefreshLoadCallback(new PtrAutoLoadMoreLayout.RefreshLoadCallback() {
            @Override
            public void onLoading(PtrFrameLayout frame) {
                presenter.getData(false);
            }

            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // A new refresh starts again from the first page, so load-more is turned back on
                // after onAllPageLoaded switched it off.
                ptr.enableLoading();
                // An automatic refresh does not request data here; only a refresh the user starts
                // calls getData(true).
                if (!frame.isAutoRefresh()) presenter.getData(true);
            }
        });
    }

    @Override
    public void showLoading() {
        ptr.setRefreshing();
    }

    @Override
    public void hideLoading() {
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
    public void showEmptyHint() {
        // Clears old rows so the empty hint is not shown on top of results from an earlier search.
        adapter.clear();
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyHint() {
        empty.setVisibility(View.GONE);
    }

    @Override
    public void renderData(List<News> data, boolean isRefresh) {
        // A refresh swaps out the whole list, while a load-more result is appended after the rows
        // already shown.
        if (isRefresh) {
            adapter.replaceAll(data);
        } else {
            adapter.addAll(data);
        }
    }
}
