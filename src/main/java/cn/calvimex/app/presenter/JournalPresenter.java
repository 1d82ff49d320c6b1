/*
 * Feeds a journal home screen with one featured entry and a list of the newest entries, both read
 * from the bundled data.xls.json asset. getData starts getHottest and then getNewest. Each method
 * parses the asset on its own and collects the "journal" lists. getHottest shows the loading
 * indicator and opts its own subscriber out of auto-hide; getNewest shows no indicator of its own.
 */
package cn.calvimex.app.presenter;

import android.content.Context;

import cn.calvimex.app.App;
import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.view.interfaces.JournalView;

import com.corelibs.api.ResponseTransformer;
import com.corelibs.pagination.presenter.PagePresenter;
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

public class JournalPresenter extends PagePresenter<JournalView> {

    private Api api;
    @Override
    protected void onViewAttach() {
        api = getApi(Api.class);
    }

    @Override
    public void onStart() {
        getData();
    }

    public void getData() {
        getHottest();
        getNewest();
    }
    /**
     * Reads the whole asset into a UTF-8 String, sizing the buffer from available(). It returns
     * null after printing the stack trace on IOException.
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
    public void getHottest() {
        // The indicator is shown only here, and getData calls this method before getNewest.
        view.showLoading();
        Observable.just("")
                .map(new Function<String, List<News>>() {
                    @Override
                    public List<News> apply(String ignored) throws Exception {
                        String  infoJson = loadJSONFromAsset(App.mContext, "data.xls.json");

                        // getHottest and getNewest each read and decode the whole file, so one
                        // getData call parses it twice.
                        List<Map<String, List<News>>> infoBeanList = new Gson().fromJson(infoJson,
                                new TypeToken<List<Map<String, List<News>>>>(){}.getType());
                        List<News> temp = new ArrayList<>();
                        for (Map<String, List<News>> map : infoBeanList) {
                            if (map.get("journal") != null){
                                temp.addAll(map.get("journal"));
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

                        // Only the first collected entry becomes the featured one. An empty list
                        // makes get(0) throw IndexOutOfBoundsException inside success.
                        view.renderHottest(data.get(0));



                    }
                    // Returning false asks ResponseSubscriber not to hide the loading indicator
                    // when this request ends.
                    @Override
                    public boolean autoHideLoading() {
                        return false;
                    }

                });
    }

    public void getNewest() {
        Observable.just("")
                .map(new Function<String, List<News>>() {
                    @Override
                    public List<News> apply(String ignored) throws Exception {
                        String  infoJson = loadJSONFromAsset(App.mContext, "data.xls.json");

                        List<Map<String, List<News>>> infoBeanList = new Gson().fromJson(infoJson,
                                new TypeToken<List<Map<String, List<News>>>>(){}.getType());
                        List<News> temp = new ArrayList<>();
                        for (Map<String, List<News>> map : infoBeanList) {
                            if (map.get("journal") != null){
                                temp.addAll(map.get("journal"));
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

                        // The view receives the full list, including the entry getHottest showed
                        // as featured.
                        view.renderNewest(data);


                    }
                });


    }

}
