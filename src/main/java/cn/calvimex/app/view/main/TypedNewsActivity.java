package cn.calvimex.app.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.calvimex.app.R;
import cn.calvimex.app.adapter.NewsAdapter;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.presenter.TypedNewsPresenter;
import cn.calvimex.app.view.interfaces.TypedNewsView;
import cn.calvimex.app.widget.NavBar;

import com.corelibs.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The news of one category key, titled with the category's name.
 */
public class TypedNewsActivity extends BaseActivity<TypedNewsView, TypedNewsPresenter> implements TypedNewsView {

    NavBar nav;
    SmartRefreshLayout ptrLayout;
    ListView lsNews;

    private NewsAdapter adapter;

    public static void start(Context context, String type) {
        start(context, type, type);
    }

    public static void start(Context context, String type, String name) {
        context.startActivity(new Intent(context, TypedNewsActivity.class)
                .putExtra("type", type)
                .putExtra("name", name)
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_typed_news;
    }

    @Override
    protected TypedNewsPresenter createPresenter() {
        return new TypedNewsPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        nav.setTitle(getIntent().getStringExtra("name"));
        adapter = new NewsAdapter(this);
        lsNews.setAdapter(adapter);
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setOnRefreshListener(refreshLayout -> presenter.getData(true));
    }

    @Override
    public String getType() {
        return getIntent().getStringExtra("type");
    }

    @Override
    public void renderData(List<News> data, boolean refresh) {
        ptrLayout.finishRefresh();
        if (refresh) adapter.replaceAll(data);
        else adapter.addAll(data);
    }
}
