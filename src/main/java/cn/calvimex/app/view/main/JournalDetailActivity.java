/*
 * Shows one journal, which arrives whole as the Serializable "data" extra. Its logo, name and
 * description fill a list header, and its news fills the list below, with pull-to-refresh. init
 * sets up the nav, requests an interstitial ad, builds the header and adapter, and then calls
 * presenter.getData. The presenter answers through renderJournal, renderData and renderResult. The
 * nav's follow label calls presenter.focus only after UserHelper.checkAuth passes; renderResult
 * and onResume both set the label's followed state, the latter from UserHelper.
 */
package cn.calvimex.app.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;
import cn.com.ad4.quad.loader.QuadInterstitialAdLoader;
import cn.com.ad4.quad.view.QuadInterstitialAd;
import cn.calvimex.app.App;
import cn.calvimex.app.R;
import cn.calvimex.app.adapter.NewsAdapter;
import cn.calvimex.app.helper.ImageHelper;
import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.model.entity.Result;
import cn.calvimex.app.presenter.JournalDetailPresenter;
import cn.calvimex.app.view.interfaces.JournalDetailView;
import cn.calvimex.app.widget.NavBar;

import com.bumptech.glide.Glide;
import com.corelibs.base.BaseActivity;
import com.corelibs.base.BaseInnerViewHolder;
import com.corelibs.utils.PreferencesHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class JournalDetailActivity extends BaseActivity<JournalDetailView, JournalDetailPresenter> implements JournalDetailView {

    @BindView(R.id.nav)
    NavBar nav;
    @BindView(R.id.ls_news)
    ListView lsNews;
    @BindView(R.id.ptr_layout)
    SmartRefreshLayout ptrLayout;

    /**
     * Created in init and filled by renderData.
     */
    private NewsAdapter adapter;
    /**
     * Holds the header's views; renderJournal writes into it, so it must exist before the
     * presenter answers.
     */
    private ViewHolder holder;

    /**
     * Only "data" is put into the intent, so getId falls back to 0 unless a caller adds an "id"
     * extra.
     */
    public static void start(Context context, News data) {
        context.startActivity(new Intent(context, JournalDetailActivity.class)
                .putExtra("data", data)
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_journal_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Orange nav with a white back arrow and no divider line.
        nav.setColor(0xFFFF954E);
        nav.setWhiteBack();
        nav.hideDivider();
        // The right text is the follow toggle; when checkAuth fails, nothing is sent to the
        // presenter.
        nav.showRightText(v -> {
            if (UserHelper.checkAuth(getViewContext())) presenter.focus();
        });
        // Runs before the list is built; the ad shows whenever the loader reports it ready.
        getAd();
        adapter = new NewsAdapter(this);

        // The header gets its own holder, because ButterKnife's activity binding only covers nav,
        // lsNews and ptrLayout.
        View headerView = LayoutInflater.from(getViewContext()).inflate(R.layout.h_journal_detail, null);
        holder = new ViewHolder(headerView);

        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView after an adapter is set.
        lsNews.addHeaderView(headerView);
        lsNews.setAdapter(adapter);

        ptrLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止内容的操作
        ptrLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        // A pull reloads the journal's news; they come whole, so there is no further page to load.
        ptrLayout.setOnRefreshListener(refreshLayout -> presenter.getNews(true));

        // The initial load runs last, after the header holder and adapter that the callbacks write
        // into exist.
        presenter.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Signing in from the follow label comes back here with that user's followed state.
        nav.setIsLook(UserHelper.isFocused(Long.parseLong(getData().JID)));
    }

    @Override
    protected JournalDetailPresenter createPresenter() {
        return new JournalDetailPresenter();
    }

    @Override
    public long getId() {
        // Returns 0 when no "id" extra is present.
        return getIntent().getLongExtra("id", 0);
    }

    @Override
    public News getData() {
        // Each call reads the extra again rather than caching it.
        return (News) getIntent().getSerializableExtra("data");
    }

    @Override
    public void renderJournal(News data) {
        // The logo path goes through ImageHelper.url before Glide loads it into the header avatar.
        Glide.with(this).load(ImageHelper.url(data.JLogo)).into(holder.ivAvatar);
        holder.tvName.setText(data.getJname());
        holder.tvDesc.setText(data.Discription);
    }

    @Override
    public void renderData(List<News> data, boolean refresh) {
        // Refresh stops the spinner and replaces every row. A non-empty page ends load-more and
        // appends. A null or empty page ends load-more after 1000 ms as successful with no more
        // data, which stops further load-more.
        if (refresh) {
            ptrLayout.finishRefresh();
            adapter.replaceAll(data);
        } else {
            if (data != null && data.size() > 0) {
                ptrLayout.finishLoadMore();
                adapter.addAll(data);
            } else {
                ptrLayout.finishLoadMore(1000, true, true);
            }
        }
    }

    @Override
    public void renderResult(Result result) {
        // addFlag becomes the follow label's state, so true shows the journal as followed.
        nav.setIsLook(result.addFlag);
    }

    /**
     * Builds an interstitial loader whose ready callback shows the ad at once and whose failure
     * callback logs the code and message; clicks, close and show need no action.
     */
    public void getAd() {
        final QuadInterstitialAdLoader quadInterstitialAdLoader = QUAD.getQuadIntersititialAdLoader(JournalDetailActivity.this, "YOUR_AD_SLOT_ID", new QuadInterstitialAdLoadListener() {
            @Override
            public void onAdReady(QuadInterstitialAd quadInterstitialAd) {
                quadInterstitialAd.show();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("AD_DEMO", code + "code " + msg + "ms");
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShowed() {

            }
        });
        // Ads load only when the loader exists, the isConfirm preference is non-empty and App.Is_Ad
        // is set.
        if (!TextUtils.isEmpty(PreferencesHelper.getData("isConfirm")) & quadInterstitialAdLoader != null & App.Is_Ad) {
            quadInterstitialAdLoader.loadAds();
        }
    }

    /**
     * Header holder; BaseInnerViewHolder is given the inflated header view, which the matching
     * binding searches for these ids.
     */
    class ViewHolder extends BaseInnerViewHolder {
        @BindView(R.id.iv_avatar)
        RoundedImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
