/*
 * Loads one interstitial ad and later shows it either as an in-app dialog or through the
 * UnifiedInterstitialAD SDK. onCreate sends a request through AdRequester, and its response
 * callback picks the mode. A "code" of 200 keeps the first "ads" entry for the dialog and reports
 * ready at once. A "code" of 0 whose first "q" entry has a "c" of "99" loads the SDK ad, which
 * reports ready from its own callback. adMode, set in that callback, tells show() which path to
 * take, so show() belongs after onAdReady. Other answers and parse errors reach the listener as
 * onAdFailed(204).
 */
package cn.com.ad4.quad.view;

import android.app.Activity;

import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.listener.AdDataListener;
import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuadInterstitialAd {
    private Activity activity;
    /**
     * 广告数据对象
     */
    private JSONObject adData;
    /**
     * 1 selects the dialog path built from adData and 2 selects gdtInterstitialAd. It starts at 1
     * and changes only inside the response callback.
     */
    private int adMode = 1;
    private AdRequester loader;
    private UnifiedInterstitialAD gdtInterstitialAd = null;
    private JSONArray adArray;
    private String adTypeCode;
    private QuadInterstitialAdLoadListener loadListener = null;
    private InterstitialDialog dialog;
    private JSONObject response = null;
    private String userAgent = "";
    public ArrayList<String> list = new ArrayList<>();

    public QuadInterstitialAd(Activity mActivity) {
        this.activity = mActivity;
    }

    public void onCreate(final Boolean agreed, final String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, final int requestType, final QuadInterstitialAdLoadListener listener) {
        this.loadListener = listener;
        userAgent = AdRequester.webUserAgent(this.activity);

        JSONObject object = new JSONObject();

        loader = new AdRequester(activity, agreed, userAgent, appId, placementId, latitude, longitude, requestType, new AdDataListener() {
            @Override
            public void onAdData(JSONObject jsonObject) {
                // Reset before the dispatch so that InterstitialAD reads "pid" from entry 0. It is
                // only incremented after the branch below has returned.
                adIndex = 0;
                response = jsonObject;
                try {

                    // getInt throws JSONException when "code" is missing or not numeric, and the
                    // outer catch turns that into onAdFailed(204). The int is compared as a
                    // string, so 200 becomes "200".
                    String code = jsonObject.getInt("code") + "";
                    if (code.equals("200")) {
                        adMode = 1;
                        try {
                            // Without an ad the load fails here, before anything is reported ready.
                            adData = response.getJSONArray("ads").getJSONObject(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onAdFailed(204, "暂无广告返回");
                            return;
                        }
                        setApiInterstitialAD();
                    } else if (code.equals("0")) {
                        try {
                            adArray = jsonObject.getJSONArray("q");
                            if (adArray.getJSONObject(0) != null) {
                                adTypeCode = adArray.getJSONObject(0).optInt("c") + "";
                                String s = jsonObject.optString("spec");
                                adTypeCode = adArray.optJSONObject(0).optInt("c") + "";
                                // A "c" other than "99" leaves adMode unchanged and fails the
                                // load.
                                if (adTypeCode.equals("99")) {
                                    adMode = 2;
                                    InterstitialAD();
                                } else {
                                    listener.onAdFailed(204, "暂无广告返回");
                                }
                            }
                        } catch (Exception e) {
                            listener.onAdFailed(204, "暂无广告返回");
                        }
                    } else {
                        listener.onAdFailed(204, "暂无广告返回");
                    }
                    adIndex++;
                } catch (Exception e) {
                    listener.onAdFailed(204, "暂无广告返回");
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(204, "暂无广告返回");
            }
        });
        loader.requestAd();

    }

    private int adIndex = 0;
    public void InterstitialAD() {
        try {
            if (adArray.getJSONObject(0) != null) {
                // "k" comes from entry 0, and "pid" comes from entry adIndex, which onAdData has
                // just set to 0, so both come from the first entry.
                gdtInterstitialAd = new UnifiedInterstitialAD(activity, adArray.getJSONObject(0).optString("k"), adArray.getJSONObject(adIndex).optString("pid"), new UnifiedInterstitialADListener() {
                    /**
                     * * * 广告加载成功，可在此回调后进行广告展示 
                     */
                    @Override
                    public void onADReceive() {
                        loadListener.onAdReady(QuadInterstitialAd.this);
                    }

                    @Override
                    public void onNoAD(com.qq.e.comm.util.AdError adError) {
                        // The SDK's own error code and message are passed on, unlike the fixed 204
                        // used on the request paths.
                        loadListener.onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADOpened() {
                    }

                    /**
                     * 广告曝光时调用
                     */
                    @Override
                    public void onADExposure() {
                        loadListener.onAdShowed();
                    }

                    /**
                     * * 广告点击时调用
                     */
                    @Override
                    public void onADClicked() {
                        loadListener.onAdClick();
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    /**
                     * * 广告关闭时调用 
                     */
                    @Override
                    public void onADClosed() {
                        loadListener.onAdClosed();
                    }

                    @Override
                    public void onVideoCached() {
                    }
                });
                // Loading is asynchronous, so ready or failure arrives later through onADReceive
                // or onNoAD, not from this call.
                gdtInterstitialAd.loadAD();
            } else {
                loadListener.onAdFailed(206, "请求失败");
            }
        } catch (JSONException e) {
            loadListener.onAdFailed(206, "请求失败");
        }
    }

    public void show() {
        if (adMode == 2) {
            if (gdtInterstitialAd != null) {
                gdtInterstitialAd.show();
            }
        } else {
            if (adMode == 1) {
                // screenDensity is returned as a string and parsed here; a non-numeric value
                // throws NumberFormatException out of show().
                double screenDensity = Double.parseDouble(AdRequester.screenDensity(activity));
                // The dialog gets the stored first "ads" entry and the listener, and its size is
                // set below through its window after show().
                dialog = new InterstitialDialog(activity, this.adData, userAgent, loadListener);
                dialog.show();

                int W = AdRequester.screenWidth(activity);
                int H = AdRequester.screenHeight(activity);
                // Each side is half of "adw" or "adh" times density, and the halving is integer
                // division, so an "adw" of 601 counts as 300. For example, "adw" 600, "adh" 400
                // and density 2.0 give 600 by 400.
                int hofw = (int) (adData.optInt("adw") / 2 * screenDensity);
                int hofh = (int) (adData.optInt("adh") / 2 * screenDensity);

                double hofwPercent = (double) hofw / W;
                double hofhPercent = (double) hofh / H;
                // Scaling happens only when a side is wider or taller than the screen. The side
                // that overflows more is set to the screen size minus 100 pixels, and the other
                // side is divided by the same factor, which keeps the aspect ratio. Example: 1800
                // by 1200 on a 1080 by 1920 screen gives ratios 1.67 and 0.63, so the width
                // becomes 980 and the height becomes 1200 / (1800 / 980) = 653 after the int cast.
                if (hofwPercent > 1 || hofhPercent > 1) {
                    if (hofhPercent > hofwPercent) {
                        hofh = H - 100;
                        hofw /= (adData.optInt("adh") / 2 * screenDensity) / hofh;
                    } else {
                        hofw = W - 100;
                        hofh /= (adData.optInt("adw") / 2 * screenDensity) / hofw;
                    }
                }
                dialog.getWindow().setLayout(hofw, hofh);

            }
        }
    }

    /**
     * Serves the "code" 200 path. That ad needs nothing loaded beyond adData, so ready is reported
     * synchronously inside the response callback.
     */
    public void setApiInterstitialAD() {
        adMode = 1;
        loadListener.onAdReady(this);
    }

}
