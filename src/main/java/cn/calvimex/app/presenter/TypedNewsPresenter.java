/*
 * Loads news of the view's type from a bundled JSON asset and shows it. On each call, getData
 * reads the type from the view and parses data.xls.json into a list of maps from type name to news
 * list. It gathers every list filed under that type and sends the result through
 * ResponseTransformer to renderData with the reload flag. onStart performs the first load as a
 * reload.
 */
package cn.calvimex.app.presenter;

import android.content.Context;

import cn.calvimex.app.App;
import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.view.interfaces.TypedNewsView;

import com.corelibs.api.ResponseTransformer;
import com.corelibs.base.BasePresenter;
import com.corelibs.subscriber.ResponseSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypedNewsPresenter extends BasePresenter<TypedNewsView> {

    private Api api;
    private int pageNo = 1;

    @Override
    protected void onViewAttach() {
        api = getApi(Api.class);
    }

    @Override
    public void onStart() {
        getData(true);
    }

    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available(), filled by a single read, and then decoded as
            // UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            // Any IOException, such as a missing asset, makes the method return null.
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public void getData(boolean isReload) {
        // The type is read from the view once, before the chain runs, and is captured by the
        // mapping function.
        final String type = view.getType();
            Observable.just("")
                    .map(new Function<String, List<News>>() {
                        @Override
                        public List<News> apply(String s) throws Exception {
                            String json = loadJSONFromAsset(App.mContext, "data.xls.json");
                            // The asset is expected to be a JSON array of objects, each mapping
                            // type names to arrays of news items.
                            Type listType = new TypeToken<List<Map<String, List<News>>>>(){}.getType();
                            List<Map<String, List<News>>> dataList = new Gson().fromJson(json,listType);
                            List<News> datas = new ArrayList<>();
                            // Lists from every map are joined in order. For example,
                            // [{"a":[n1]},{"b":[n2],"a":[n3]}] with type "a" gives [n1, n3], and a
                            // type found in no map gives an empty list.
                            for (Map<String, List<News>> map: dataList) {
                                if (null != map.get(type)) {
                                    datas.addAll(map.get(type));
                                }
                            }
                            return datas;
                        }
                    })
                    .compose(new ResponseTransformer<List<News>>())
                    .compose(bindToLifeCycle())
                    .subscribe(new ResponseSubscriber<List<News>>(view) {
                        @Override
                        public void success(List<News> news) {
                            view.renderData(news, isReload);
                        }
                    });
        }

}
