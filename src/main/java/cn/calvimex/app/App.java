package cn.calvimex.app;

import android.app.Application;
import android.content.Context;

import cn.calvimex.app.constant.Url;
import cn.calvimex.app.helper.GlideEngine;
import cn.calvimex.app.interceptor.ParamInterceptor;
import cn.com.ad4.quad.ad.QUAD;

import com.corelibs.api.ApiFactory;
import com.corelibs.utils.PreferencesHelper;
import com.corelibs.utils.ToastMgr;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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

    static {
        // Every pull-to-refresh list shows the classic header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        PreferencesHelper.init(this);
        ToastMgr.init(this);
        // The setting calvimex.api.root points the API at another server; Url.ROOT is the default.
        ApiFactory.init(System.getProperty("calvimex.api.root", Url.ROOT), new ParamInterceptor());
        PictureSelectionConfig.imageEngine = new GlideEngine();
        QUAD.initSdk(this, QUAD_APP_ID);
    }
}
