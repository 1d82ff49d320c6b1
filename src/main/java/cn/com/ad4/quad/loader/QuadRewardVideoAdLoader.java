/*
 * Stores the consent flag, tokens, app ids, placement, location and listener for a reward video
 * ad. loadAds creates and prepares a QuadRewardVideoAd, and showAd later asks that object to
 * display. showAd must come after loadAds, because before that rewardAd is null and the call does
 * nothing.
 */
package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.listener.QuadRewardVideoADListener;
import cn.com.ad4.quad.view.QuadRewardVideoAd;

public class QuadRewardVideoAdLoader {

    private Boolean agreed=false;
    private Activity activity;
    private String placementId="";
    private String accessToken ="";
    private String gdtAppId ="";
    private String appId ="";
    private float latitude =0;
    private float longitude =0;
    private QuadRewardVideoADListener listener;
    /**
     * Set only by loadAds, so a second loadAds replaces the earlier ad and showAd acts on the
     * newest one.
     */
    private QuadRewardVideoAd rewardAd;

    public QuadRewardVideoAdLoader(Activity activity, Boolean agreed, String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, int requestType, QuadRewardVideoADListener listener){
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

    public void loadAds() {
        rewardAd = new QuadRewardVideoAd(activity);
        // The request type is passed as 1 here, whatever requestType the constructor received.
        rewardAd.onCreate(agreed, accessToken, gdtAppId, appId, placementId, latitude, longitude, 1, listener);
    }

    public void showAd(){
        if(rewardAd !=null){
            rewardAd.AdShow();
        }
    }

}
