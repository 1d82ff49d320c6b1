/*
 * Runs news searches driven by search events. onStart subscribes to SearchActivity.SearchEvent on
 * RxBus, and each event stores its key and starts a refreshed search. getData pages through the
 * results with pageNo and passes the news of each page to the view with the refresh flag.
 */
package cn.calvimex.app.presenter;

import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.model.entity.PageData;
import cn.calvimex.app.view.interfaces.NewsView;
import cn.calvimex.app.view.search.SearchActivity;

import com.corelibs.api.ResponseTransformer;
import com.corelibs.base.BasePresenter;
import com.corelibs.subscriber.ResponseSubscriber;
import com.corelibs.subscriber.RxBusSubscriber;
import com.corelibs.utils.rxbus.RxBus;

public class NewsPresenter extends BasePresenter<NewsView> {

    private Api api;
    private int pageNo = 1;
    /**
     * Last search key received from the bus. It is null until the first event and is reused when
     * loading later pages.
     */
    private String key;

    @Override
    protected void onViewAttach() {
        api = getApi(Api.class);
    }

    @Override
    public void onStart() {
        RxBus.getDefault().toObservable(SearchActivity.SearchEvent.class)
                .compose(bindToLifeCycle())
                .subscribe(new RxBusSubscriber<SearchActivity.SearchEvent>() {
                    @Override
                    public void receive(SearchActivity.SearchEvent searchEvent) {
                        key = searchEvent.key;
                        getData(true);
                    }
                });
    }

    public void getData(boolean refresh) {
        // Example: an event sets pageNo to 1, and the next two getData(false) calls request pages
        // 2 and 3 with the same key.
        if (refresh) {
            pageNo = 1;
        }else {
            pageNo++;
        }
        api.searchNews(key, pageNo).compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<PageData<News>>(view) {
                    @Override
                    public void success(PageData<News> data) {
                        view.renderData(data.news, refresh);

                    }
                });
    }
}
