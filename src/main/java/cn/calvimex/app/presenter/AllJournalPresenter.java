/*
 * Loads the list of journal entries for a paged list screen from the bundled data.xls.json asset
 * rather than from a server. onStart starts a refreshing load. getData first asks the
 * PagePresenter pagination gate whether to go ahead. It then reads and parses the asset inside an
 * Observable chain, collects every entry under the "journal" key and hands the list to the view
 * together with the refresh flag.
 */
package cn.calvimex.app.presenter;

import android.content.Context;

import cn.calvimex.app.App;
import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.view.interfaces.AllJournalView;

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

public class AllJournalPresenter extends PagePresenter<AllJournalView> {

    private Api api;
    @Override
    protected void onViewAttach() {
        api = getApi(Api.class);
    }

    @Override
    public void onStart() {
        getData(true);
    }

    /**
     * Reads the whole asset into a UTF-8 String, sizing the buffer from available(). It prints the
     * stack trace and returns null when the asset cannot be opened or read.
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
    public void getData(boolean refresh) {
        // When doPagination returns false, the method returns before any loading indicator or work
        // starts.
        if (!doPagination(refresh)) return;
        if (refresh) {
            // The loading indicator is shown only for refreshes, so later pages load without it.
            view.showLoading();
        }
        // A single empty item drives the chain, so the asset read and parse run inside map.
        // Exceptions thrown there reach the subscriber as errors instead of the caller.
        Observable.just("")
                .map(new Function<String, List<News>>() {
                    @Override
                    public List<News> apply(String ignored) throws Exception {
                        String  infoJson = loadJSONFromAsset(App.mContext, "data.xls.json");

                        // The asset must be a JSON array of objects, each mapping category keys to
                        // lists of News. The TypeToken keeps the generic element types for Gson.
                        // For [{"journal":[a,b]},{"steak":[c]}] the result is [a,b].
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

                        view.renderData(data, refresh);

                    }
                });



    }




}
