package cn.calvimex.app;

import android.app.Application;
import android.content.Context;

import cn.calvimex.app.constant.Url;
import cn.calvimex.app.interceptor.ParamInterceptor;
import cn.com.ad4.quad.ad.QUAD;

import com.corelibs.api.ApiFactory;
import com.corelibs.utils.PreferencesHelper;
import com.corelibs.utils.ToastMgr;

public class App extends Application {

    public static Context mContext;
    /**
     * Set by SplashActivity from the app-manage backend's reqAd.
     */
    public static boolean Is_Ad = false;

    /**
     * The ad SDK's app id.
     */
    public static final String QUAD_APP_ID = "YOUR_QUAD_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        PreferencesHelper.init(this);
        ToastMgr.init(this);
        // The setting calvimex.api.root points the API at another server; Url.ROOT is the default.
        ApiFactory.init(System.getProperty("calvimex.api.root", Url.ROOT), new ParamInterceptor());
        QUAD.initSdk(this, QUAD_APP_ID);
    }
}
