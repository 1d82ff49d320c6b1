/*
 * Shows one journal with the news items that belong to it, and lets the user follow that journal
 * through the Api. onStart calls getData, which builds a Journal from the view's JID, renders the
 * journal and then refreshes the news. onStart also calls getNews directly, so the news list is
 * requested twice on start. getNews reads every category list from the bundled data.xls.json asset
 * and keeps only items whose JID equals the view's journal JID. focus needs getData to have run
 * first, because it reads the journal field that getData sets.
 */
package cn.calvimex.app.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.calvimex.app.App;
import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.BodyRequest;
import cn.calvimex.app.model.entity.Journal;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.model.entity.Result;
import cn.calvimex.app.view.interfaces.JournalDetailView;

import com.corelibs.api.ResponseTransformer;
import com.corelibs.base.BasePresenter;
import com.corelibs.subscriber.ResponseSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JournalDetailPresenter extends BasePresenter<JournalDetailView> {

    /**
     * Page counter kept by getNews: 1 after a refresh, plus one for each later non-refresh call.
     */
    private int pageNo = 1;
    private Api api;
    /**
     * Set by getData and read by focus for the journal ID it sends.
     */
    private Journal journal;

    @Override
    protected void onViewAttach() {
        api = getApi(Api.class);
    }

    @Override
    public void onStart() {
        getData();
        getNews(true);
    }

    public void getData() {
        journal = new Journal();
        // The view carries the JID as a string. parseLong throws NumberFormatException if it is
        // not a decimal number, before any loading indicator is shown.
        journal.JID = Long.parseLong(view.getData().JID);
        view.showLoading();
        // The chain starts from a single empty item and makes no request of its own. On success it
        // renders the journal the view already holds and then refreshes the news list.
        Observable.just("")
                .compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<Object>(view) {
                    @Override
                    public void success(Object data) {
                        view.renderJournal(view.getData());
                        getNews(true);
                    }


                });

    }

    public void getNews(boolean refresh) {
        // Example: a refresh sets pageNo to 1, and two following non-refresh calls make it 3.
        if (refresh) {
            pageNo = 1;
        }else {
            pageNo++;
        }
        Observable.just("")
                .map(new Function<String, List<News>>() {
                    @Override
                    public List<News> apply(String ignored) throws Exception {
                        // If loadJSONFromAsset returns null, Gson returns null and the for loop
                        // throws NullPointerException, which the chain delivers as an error.
                        String  infoJson = loadJSONFromAsset(App.mContext, "data.xls.json");

                        List<Map<String, List<News>>> infoBeanList = new Gson().fromJson(infoJson,
                                new TypeToken<List<Map<String, List<News>>>>(){}.getType());
                        List<News> temp = new ArrayList<>();
                        for (Map<String, List<News>> map : infoBeanList) {
                            // All eight category lists are gathered from each array object in this
                            // fixed order: steak, pork_chop, seafood, hand_noodles, salad, sushi,
                            // pasta, dessert. Items keep that order within each object.
                            if (map.get("steak") != null){
                                temp.addAll(map.get("steak"));
                            }
                            if (map.get("pork_chop") != null){
                                temp.addAll(map.get("pork_chop"));
                            }
                            if (map.get("seafood") != null){
                                temp.addAll(map.get("seafood"));
                            }
                            if (map.get("hand_noodles") != null){
                                temp.addAll(map.get("hand_noodles"));
                            }
                            if (map.get("salad") != null){
                                temp.addAll(map.get("salad"));
                            }
                            if (map.get("sushi") != null){
                                temp.addAll(map.get("sushi"));
                            }
                            if (map.get("pasta") != null){
                                temp.addAll(map.get("pasta"));
                            }
                            if (map.get("dessert") != null){
                                temp.addAll(map.get("dessert"));
                            }

                        }
                        return temp;
                    }
                })
                .compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<List<News>>(view) {
                    @Override
                    public void success(List<News> data) {

                        // Filtering runs in the subscriber against the view's current journal.
                        // TextUtils.equals treats two null JIDs as equal, so items without a JID
                        // match a journal without one.
                        List<News> temp = new ArrayList<>();
                        for (News news:data){
                            if (TextUtils.equals(news.JID, view.getData().JID)){
                                temp.add(news);
                            }
                        }

                        view.renderData(temp, refresh);
                    }
                });
    }
    /**
     * Reads the whole asset as UTF-8, sizing the buffer from available(). It returns null after
     * printing the stack trace on IOException.
     */
    public static String loadJSONFromAsset(Context context, String filename) {
        try {
            InputStream is = context.getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

            return null;
        }

    }
    /**
     * Uses the journal field that getData sets from the view's journal. On success the local focus
     * state follows data.addFlag.
     */
    public void focus() {
        // The request carries only the journal ID. Calling this before getData has set journal
        // throws NullPointerException here.
        BodyRequest request = new BodyRequest();
        request.journalID = journal.JID;
        api.focus(request).compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<Result>(view) {
                    @Override
                    public void success(Result data) {

                        view.renderResult(data);
                        UserHelper.changeFocused(journal.JID, data.addFlag);
                    }
                });
    }
}
