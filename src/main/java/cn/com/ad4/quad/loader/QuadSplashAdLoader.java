/*
 * Keeps a splash ad request's settings in fields. loadAds hands them to a new QuadSplashAd on the
 * stored activity, which reports through the stored listener.
 */
package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.view.QuadSplashAd;
import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;

public class QuadSplashAdLoader {

    private Boolean agreed=false;
    private Activity activity;
    private String placementId="";
    private String accessToken ="";
    private String gdtAppId ="";
    private String appId ="";
    private float latitude =0;
    private float longitude =0;
    private QuadSplashAdLoadListener listener;

    /**
     * Each argument is stored as given and read again on every loadAds call.
     */
    public QuadSplashAdLoader(Activity activity, Boolean agreed, String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, int requestType, QuadSplashAdLoadListener listener){
        this.activity=activity;
        this.agreed=agreed;
        this.accessToken =accessToken;
        this.appId=appId;
        this.placementId=placementId;
        this.latitude=latitude;
        this.longitude=longitude;
        this.listener=listener;
        this.gdtAppId=gdtAppId;
    }

    /**
     * Each call builds a new QuadSplashAd that is not kept, so repeated calls create separate ads.
     */
    public void loadAds() {
        QuadSplashAd ad = new QuadSplashAd(activity);
        // The request type passed on is the constant 1, whatever value was given to the
        // constructor.
        ad.onCreate(agreed, accessToken, gdtAppId, appId, placementId, latitude, longitude, 1, listener);
    }
}
