/*
 * Lists News items in a SmartRefreshLayout that supports both refresh and load-more, with
 * NewsPresenter supplying the pages. Refresh asks for getData(true) and load-more asks for
 * getData(false). The first page is requested as soon as init runs. renderData ends whichever
 * gesture is running and then replaces or appends rows, or shows the empty hint when a refresh
 * returns nothing.
 */
package cn.calvimex.app.view.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvimex.app.R;
import cn.calvimex.app.adapter.NewsAdapter;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.presenter.NewsPresenter;
import cn.calvimex.app.view.interfaces.NewsView;

import com.corelibs.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class NewsFragment extends BaseFragment<NewsView, NewsPresenter> implements NewsView {
    ListView lsNews;
    SmartRefreshLayout ptrLayout;
    TextView empty;

    private NewsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fr_news;
    }

    @Override
    protected NewsPresenter createPresenter() {
        return new NewsPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        adapter = new NewsAdapter(getActivity());
        lsNews.setAdapter(adapter);
        // Blocks touches on the list while a load is running, so rows cannot be used while the
        // adapter is changing.
        ptrLayout.setDisableContentWhenLoading(true);
        // Load-more does not trigger when the rows do not fill the screen.
        ptrLayout.setEnableLoadMoreWhenContentNotFull(false);
        ptrLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout r) {
                presenter.getData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.getData(true);
            }
        });
        // Starts the first load directly, without showing the refresh header.
        presenter.getData(true);
    }

    @Override
    public void renderData(List<News> data, boolean isRefresh) {
        if (isRefresh) {
            ptrLayout.finishRefresh();
            // A null or empty refresh result clears the list and shows the hint, so no rows from
            // before remain.
            if (data == null || data.size() == 0) {
                adapter.clear();
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
                adapter.replaceAll(data);
            }
        } else {
            // An empty page means the end of the data.
            if (data == null || data.size() <= 0) {
                // Ends load-more after a 1000 ms delay, marked as successful and as having no more
                // data, which stops further load-more calls.
                ptrLayout.finishLoadMore(1000, true, true);
            } else {
                ptrLayout.finishLoadMore();
                adapter.addAll(data);
            }
        }
    }
}
