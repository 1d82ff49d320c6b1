/*
 * Runs journal searches for the search screen and hands the results to the view. From onStart,
 * search terms arrive as SearchEvent messages on the default RxBus. Each event replaces the stored
 * key and forces a reload through getData, which fetches the journals for that key and passes the
 * list to renderData along with the reload flag.
 */
package cn.calvimex.app.presenter;

import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.view.interfaces.SearchJournalView;
import cn.calvimex.app.view.search.SearchActivity;

import com.corelibs.api.ResponseTransformer;
import com.corelibs.pagination.presenter.PagePresenter;
import com.corelibs.subscriber.ResponseSubscriber;
import com.corelibs.subscriber.RxBusSubscriber;
import com.corelibs.utils.rxbus.RxBus;

import java.util.List;

public class SearchJournalPresenter extends PagePresenter<SearchJournalView> {

    private Api api;
    /**
     * Latest search term taken from a SearchEvent; it is null until the first event arrives.
     */
    private String key;

    @Override
    protected void onViewAttach() {
        api = getApi(Api.class);
    }

    @Override
    public void onStart() {
        RxBus.getDefault()
                .toObservable(SearchActivity.SearchEvent.class)
                .compose(this.<SearchActivity.SearchEvent>bindToLifeCycle())
                .subscribe(new RxBusSubscriber<SearchActivity.SearchEvent>() {
                    @Override
                    public void receive(SearchActivity.SearchEvent event) {
                        key = event.key;
                        getData(true);
                    }
                });
    }

    public void getData(boolean isReload) {
        // PagePresenter's doPagination decides whether this load goes ahead; when it returns
        // false, nothing is requested.
        if (!doPagination(isReload))
            return;

        if (isReload) view.showLoading();

        // Page 1 is requested for the current key, and only the journals field of the response is
        // passed on.
        api.searchJournals(key, 1)
                .map(data -> data.journals)
                .compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<List<News>>(view) {
                    @Override
                    public void success(List<News> data) {
                        view.renderData(data, isReload);
                    }
                });

    }
}
