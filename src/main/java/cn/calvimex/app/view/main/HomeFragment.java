package cn.calvimex.app.view.main;

import android.os.Bundle;
import android.widget.ListView;

import cn.calvimex.app.R;
import cn.calvimex.app.adapter.NewsAdapter;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.presenter.MainPresenter;
import cn.calvimex.app.view.interfaces.MainView;
import cn.calvimex.app.view.search.SearchActivity;

import com.corelibs.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Home feed tab: the bundled sushi and salad news, with the search entry above them.
 */
public class HomeFragment extends BaseFragment<MainView, MainPresenter> implements MainView {

    SmartRefreshLayout ptrLayout;
    ListView lsNews;

    private NewsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fr_home;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        adapter = new NewsAdapter(getActivity());
        lsNews.setAdapter(adapter);
        // The asset list comes whole, so there is no further page to load.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setOnRefreshListener(refreshLayout -> presenter.getNews(true));
    }

    public void search() {
        SearchActivity.start(getViewContext());
    }

    @Override
    public void renderData(List<News> data, boolean refresh) {
        ptrLayout.finishRefresh();
        if (refresh) adapter.replaceAll(data);
        else adapter.addAll(data);
    }
}
