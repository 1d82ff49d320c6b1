package cn.calvimex.app.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cn.calvimex.app.R;
import cn.calvimex.app.helper.ShareHelper;
import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.model.entity.Result;
import cn.calvimex.app.presenter.NewsDetailPresenter;
import cn.calvimex.app.view.interfaces.NewsDetailView;
import cn.calvimex.app.widget.NavBar;
import cn.calvimex.app.widget.SharePopWindow;

import com.corelibs.base.BaseActivity;

/**
 * One news item: title, journal, date and content, with collect and share in the nav bar.
 */
public class NewsDetailActivity extends BaseActivity<NewsDetailView, NewsDetailPresenter> implements NewsDetailView {

    NavBar nav;
    TextView tvTitle;
    TextView tvName;
    TextView tvDate;
    TextView tvContent;

    public static void start(Context context, News news) {
        context.startActivity(new Intent(context, NewsDetailActivity.class)
                .putExtra("data", news)
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_news_detail;
    }

    @Override
    protected NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        nav.showRightImages(v -> {
            if (UserHelper.checkAuth(getViewContext())) presenter.collect();
        }, v -> new SharePopWindow(getViewContext(), new SharePopWindow.onShareClickListener() {
            @Override
            public void onWeChatClickListener() {
                ShareHelper.ShareToFriendCircle(getViewContext(), getData(), false);
            }

            @Override
            public void onFriendCircleClickListener() {
                ShareHelper.ShareToFriendCircle(getViewContext(), getData(), true);
            }
        }).showAtBottom(nav));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Signing in from the collect icon comes back here with that user's collected state.
        nav.setIsCollect(UserHelper.isCollected(getData().Nid));
    }

    @Override
    public String getId() {
        return String.valueOf(getData().Nid);
    }

    @Override
    public News getData() {
        return (News) getIntent().getSerializableExtra("data");
    }

    @Override
    public void renderData(News data) {
        tvTitle.setText(data.NTitle);
        tvName.setText("@" + data.JName);
        tvDate.setText(data.formatDate());
        tvContent.setText(data.Content == null ? "" : Html.fromHtml(data.Content));
    }

    @Override
    public void renderResult(Result result) {
        nav.setIsCollect(result.addFlag);
    }
}
