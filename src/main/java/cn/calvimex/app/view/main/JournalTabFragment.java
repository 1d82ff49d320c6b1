package cn.calvimex.app.view.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvimex.app.R;
import cn.calvimex.app.adapter.JournalAdapter;
import cn.calvimex.app.helper.ImageHelper;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.presenter.JournalPresenter;
import cn.calvimex.app.view.interfaces.JournalView;

import com.bumptech.glide.Glide;
import com.corelibs.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Journals tab: the hottest journal above the newest ones, and the way to all journals.
 */
public class JournalTabFragment extends BaseFragment<JournalView, JournalPresenter> implements JournalView {

    SmartRefreshLayout ptrLayout;
    ListView lsJournal;
    View hottest;
    ImageView ivAvatar;
    TextView name;
    TextView desc;

    private JournalAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fr_journal;
    }

    @Override
    protected JournalPresenter createPresenter() {
        return new JournalPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        adapter = new JournalAdapter(getViewContext());
        lsJournal.setAdapter(adapter);
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setOnRefreshListener(refreshLayout -> presenter.getData());
    }

    public void all() {
        AllJournalActivity.start(getViewContext(), getString(R.string.all_journals));
    }

    @Override
    public void renderHottest(News data) {
        Glide.with(this).load(ImageHelper.url(data.JLogo)).into(ivAvatar);
        name.setText(data.getJname());
        desc.setText(data.formatDesc());
        hottest.setOnClickListener(v -> JournalDetailActivity.start(getViewContext(), data));
    }

    @Override
    public void renderNewest(List<News> data) {
        adapter.replaceAll(data);
    }

    @Override
    public void hideLoading() {
        ptrLayout.finishRefresh();
    }

    @Override
    public void onLoadingCompleted() {
        ptrLayout.finishRefresh();
    }

    @Override
    public void onAllPageLoaded() {
    }
}
