/*
 * Drives the main feed. getNews builds a list of sushi and salad items from the bundled
 * data.xls.json asset. getAds requests three native ads through the QUAD SDK and turns each one
 * into a News item. Every loaded ad is also kept in the static ads array in order of arrival,
 * shared by all instances. The string constants name the category keys used in the asset.
 */
package cn.calvimex.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.base.QuadNativeAd;
import cn.com.ad4.quad.listener.QuadNativeAdLoadListener;
import cn.com.ad4.quad.loader.QuadNativeAdLoader;
import cn.calvimex.app.App;
import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.view.interfaces.MainView;

import com.corelibs.api.ResponseTransformer;
import com.corelibs.base.BasePresenter;
import com.corelibs.subscriber.ResponseSubscriber;
import com.corelibs.utils.PreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainView> {

    private Api api;

    /**
     * Reset to 1 on refresh and incremented otherwise.
     */
    private int pageNo = 1;

    /**
     * Keys of the category lists inside each object of the data.xls.json array.
     */
    public static final String STEAK = "steak";
    public static final String PORK_CHOP = "pork_chop";
    public static final String SEAFOOD = "seafood";
    public static final String HAND_NOODLES = "hand_noodles";
    public static final String SALAD = "salad";
    public static final String SUSHI = "sushi";
    public static final String PASTA = "pasta";
    public static final String DESSERT = "dessert";
    public static final String JOURNAL = "journal";

    @Override
    protected void onViewAttach() {
        api = getApi(Api.class);
    }

    @Override
    public void onStart() {
        getNews(true);
    }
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
    public void getNews(boolean refresh) {
        if (refresh) {
            pageNo = 1;
        }else {
            pageNo++;
        }
        Observable.just("")
                .map(new Function<String, List<News>>() {
                    @Override
                    public List<News> apply(String o) throws Exception {
                        String  infoJson = loadJSONFromAsset(App.mContext, "data.xls.json");

                        List<Map<String, List<News>>> infoBeanList = new Gson().fromJson(infoJson,
                                new TypeToken<List<Map<String, List<News>>>>(){}.getType());
                        List<News> temp = new ArrayList<>();
                        // Within each array object, sushi items come before salad items. For
                        // [{"salad":[a]},{"sushi":[b],"salad":[c]}] the result is [a,b,c].
                        for (Map<String, List<News>> map : infoBeanList) {
                            if (map.get("sushi") != null){
                                temp.addAll(map.get("sushi"));
                            }
                            if (map.get("salad") != null){
                                temp.addAll(map.get("salad"));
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

    /**
     * Loaded ads, keyed 0, 1, 2 and so on in order of arrival. Using ads.size() as the next key
     * keeps the keys contiguous as long as nothing is removed.
     */
    public static SparseArray<QuadNativeAd> ads = new SparseArray<>();

    public Observable<List<News>> getAds() {
        // zip waits until each of the three ad sources has emitted one item, then emits them as
        // one list in source order. If any source fails, the zipped stream fails. If a source
        // never emits because its load condition was false, no list is emitted.
        return Observable.zip(getAd(), getAd(), getAd(), (newsBase, newsBase2, newsBase3) -> {
            List<News> data = new ArrayList<>();
            data.add(newsBase);
            data.add(newsBase2);
            data.add(newsBase3);
            return data;
        });
    }
    public Observable<News> getAd() {

        // Each subscription makes its own loader, so the three sources in getAds make three
        // separate requests. The view context must be an Activity, or the cast throws
        // ClassCastException inside create, which reaches the subscriber as an error.
        return Observable.create((ObservableEmitter<News> emitter) -> {
            QuadNativeAdLoader quadNativeAdLoader = QUAD.getNativeAdLoader((Activity) view.getViewContext(), "219904", new QuadNativeAdLoadListener() {

                @Override
                public void onAdLoadSuccess(QuadNativeAd quadNativeAd) {
                    Log.e("aaaaaaaaaaaaaaa",ads.size()+"push");
                    ads.append(ads.size(), quadNativeAd);
                    JSONObject content = quadNativeAd.getContent();
                    Log.e("aaaaa----",content.toString());
                    try {
                        // The title uses optString, so a missing title does not fail the load. The
                        // image, ad text and description use throwing getters, so a missing one
                        // ends in onError.
                        JSONObject data = quadNativeAd.getContent();
                        String title = content.optString("title");
                        // Only the first entry of the contentimg array is used, and the ad text is
                        // stored in the flag field.
                        String imageUrl = data.getJSONArray("contentimg").getString(0);
                        String adText = data.getString("adtext");
                        News  newsBase = new News();
                        newsBase.title = title;
                        newsBase.image = imageUrl;
                        newsBase.flag = adText;
                        newsBase.desc = data.getString("desc");
                        emitter.onNext(newsBase);
                        // Completing after one item lets zip in getAds finish once all three
                        // sources have emitted.
                        emitter.onComplete();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }

                }

                /**
                 * 广告加载失败
                 */
                @Override
                public void onAdLoadFailed(int code, String msg) {
                    // A failed load becomes an error carrying the SDK's message; the numeric code
                    // is dropped.
                    emitter.onError(new Throwable(msg));

                }
            });
if(!TextUtils.isEmpty(PreferencesHelper.getData("isConfirm"))&quadNativeAdLoader!=null&App.Is_Ad){
    quadNativeAdLoader.loadAds();
}

        }).compose(bindToLifeCycle())
                .observeOn(AndroidSchedulers.mainThread())
        ;

    }
}
