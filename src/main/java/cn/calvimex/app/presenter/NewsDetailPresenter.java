/*
 * Shows the single news item the view was opened with and lets the user collect it through the
 * Api. onStart calls getData, which stores the view's item in the news field. getNews and collect
 * both read that field, so they see null until getData has run.
 */
package cn.calvimex.app.presenter;

import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.BodyRequest;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.model.entity.Result;
import cn.calvimex.app.view.interfaces.NewsDetailView;

import com.corelibs.api.ResponseTransformer;
import com.corelibs.base.BasePresenter;
import com.corelibs.subscriber.ResponseSubscriber;

public class NewsDetailPresenter extends BasePresenter<NewsDetailView> {

    private News news;
    private Api api;

    @Override
    protected void onViewAttach() {
        api = getApi(Api.class);
    }

    @Override
    public void onStart() {
        getData();
    }

    /**
     * Takes the item the view was opened with and shows it.
     */
    public void getData() {
        news = view.getData();
        view.renderData(news);
    }

    /**
     * Returns the item stored by getData, or null before getData has run.
     */
    public News getNews() {
        return news;
    }

    /**
     * Sends the news field's Nid, set by getData. On success the local collected state follows
     * data.addFlag.
     */
    public void collect() {
        BodyRequest request = new BodyRequest();
        // Throws NullPointerException if collect is called before getData has stored the item.
        request.newsID = news.Nid;
        api.collect(request).compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<Result>(view) {
                    @Override
                    public void success(Result data) {

                        view.renderResult(data);
                        UserHelper.changeCollected(news.Nid, data.addFlag);
                    }
                });
    }

}
