package cn.calvimex.app.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvimex.app.R;
import cn.calvimex.app.adapter.NewsAdapter;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.presenter.MainPresenter;
import cn.calvimex.app.view.interfaces.MainView;
import cn.calvimex.app.view.search.SearchActivity;
import cn.com.ad4.quad.base.QuadNativeAd;

import com.bumptech.glide.Glide;
import com.corelibs.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONException;

import java.util.List;

/**
 * Home feed tab: the bundled sushi and salad news, with the search entry above them and the
 * native ads MainPresenter.getAds yields on top.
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
        presenter.getAds().subscribe(this::renderAds, error -> { });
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

    /**
     * Shows each ad above the feed in the row's ad block. Its show and click go back to the
     * QuadNativeAd kept in MainPresenter.ads for it: the last ones loaded, in order.
     */
    private void renderAds(List<News> ads) {
        for (int i = 0; i < ads.size(); i++) {
            News item = ads.get(i);
            QuadNativeAd ad = MainPresenter.ads.valueAt(MainPresenter.ads.size() - ads.size() + i);
            View row = LayoutInflater.from(getViewContext()).inflate(R.layout.i_home, lsNews, false);
            row.findViewById(R.id.ll_news).setVisibility(View.GONE);
            View adRoot = row.findViewById(R.id.rl_ad);
            adRoot.setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.tv_ad_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.tv_desc)).setText(item.desc);
            Glide.with(this).load(item.image).into((ImageView) row.findViewById(R.id.iv_ad));
            Glide.with(this).load(item.flag).into((ImageView) row.findViewById(R.id.iv_flag));
            adRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (item.isAdShow) return;
                item.isAdShow = true;
                try {
                    ad.onAdShowed(adRoot);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            adRoot.setOnTouchListener(new View.OnTouchListener() {
                private MotionEvent down;
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        down = MotionEvent.obtain(event);
                        downTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && down != null) {
                        ad.onAdClick(getActivity(), v, (int) down.getX() + "", (int) down.getY() + "", (int) event.getX() + "", (int) event.getY() + "",
                                (int) down.getRawX() + "", (int) down.getRawY() + "", (int) event.getRawX() + "", (int) event.getRawY() + "",
                                downTime + "", System.currentTimeMillis() + "");
                    }
                    return true;
                }
            });
            lsNews.addHeaderView(row);
        }
        lsNews.setSelection(0);
    }
}
