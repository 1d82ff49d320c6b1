/*
 * Loads one native ad and hands the caller a QuadNativeView through QuadNativeViewAdLoadListener.
 * A "code" of 200 carries the ad itself, which setApiNative turns into a view. A "code" of 0
 * carries a "q" list walked in order: "99" entries load a NativeExpressAD, "4" entries repeat the
 * request, and "360" and "100" entries are skipped. Each failure goes to Primer, which uses the
 * shared adArray and adIndex to pick the next entry and reports onAdLoadFailed once the list runs
 * out. The request parameters are kept in fields so Primer can repeat the request.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.view.View;

import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.base.QuadADSize;
import cn.com.ad4.quad.listener.AdDataListener;
import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuadNativeViewAd {

    private Activity mContext;
    private QuadNativeViewAdLoadListener loadListener = null;
    private QuadADSize adSize;
    private JSONObject response = null;
    private JSONObject ad;
    private String userAgent = "";
    private String gdtAppId;
    private String accessToken;
    private String appId;
    private String placementId;
    private float latitude;
    private float longitude;
    private Boolean agreed = false;
    /**
     * 广告对象
     */
    private QuadNativeView adView;
    private NativeExpressADView nativeExpressView;
    private JSONArray adArray;
    private String adTypeCode;
    private JSONObject content;
    /**
     * Read from the response's "ns" in the first onCreate and taken from the caller in the second
     * one.
     */
    private int nativeStyle = 0;
    public ArrayList<String> list = new ArrayList<>();

    public QuadNativeViewAd(final Activity activity) {
        this.mContext = activity;
    }

    public void onCreate(final Boolean agreed, final String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, int requestType, final QuadADSize size, final QuadNativeViewAdLoadListener listener) {
        this.loadListener = listener;
        this.agreed = agreed;
        userAgent = AdRequester.webUserAgent(mContext);
        this.content = new JSONObject();
        this.gdtAppId = gdtAppId;
        this.accessToken = accessToken;
        this.appId = appId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placementId = placementId;
        this.adSize = size;
        new AdRequester(mContext, agreed, userAgent, appId, placementId, latitude, longitude, requestType, new AdDataListener() {
            @Override
            public void onAdData(JSONObject jsonObject) {
                // adIndex names the next "q" entry to try; the one being tried is adIndex - 1.
                adIndex = 1;
                response = jsonObject;
                try {
                    String code = jsonObject.getInt("code") + "";
                    // "ns" is checked before "code", so a missing or zero "ns" fails with 504 even
                    // when an ad came back.
                    nativeStyle = jsonObject.optInt("ns");
                    if (nativeStyle == 0) {
                        listener.onAdLoadFailed(504, "广告请求形式不一致");
                        return;
                    }

                    if (code.equals("200")) {
                        setApiNative();
                    } else if (code.equals("0")) {

                        adArray = jsonObject.optJSONArray("q");
                        adTypeCode = adArray.optJSONObject(0).optInt("c") + "";
                        String s = jsonObject.optString("spec");
                        if (adTypeCode.equals("99")) {
                            // setGDTNativeView reads entry adIndex - 1, which is entry 0 at this
                            // point.
                            setGDTNativeView();
                        } else {
                            Primer(204, "暂无广告返回");
                        }
                    } else {
                        // Other codes become the error code, so a "code" of 500 is reported as
                        // 500.
                        listener.onAdLoadFailed(Integer.valueOf(code), "暂无广告返回");
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, as thrown by getInt for a missing or
                    // non-numeric "code".
                    listener.onAdLoadFailed(204, "请求失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAdLoadFailed(code, msg);
            }
        }).requestAd();
    }

    /**
     * This variant takes nativeStyle from the caller and does not check "ns". Primer uses it with
     * requestType 2 for "4" entries.
     */
    public void onCreate(final Boolean agreed, final String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, int requestType, final QuadADSize size, int nativeStyle, final QuadNativeViewAdLoadListener listener) {
        this.loadListener = listener;
        this.agreed = agreed;
        userAgent = AdRequester.webUserAgent(mContext);
        this.content = new JSONObject();
        this.gdtAppId = gdtAppId;
        this.accessToken = accessToken;
        this.appId = appId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placementId = placementId;
        this.adSize = size;
        this.nativeStyle = nativeStyle;
        new AdRequester(mContext, agreed, userAgent, appId, placementId, latitude, longitude, requestType, new AdDataListener() {
            @Override
            public void onAdData(JSONObject jsonObject) {
                // adIndex names the next "q" entry to try; the one being tried is adIndex - 1.
                adIndex = 1;
                response = jsonObject;
                String code = "";
                try {
                    code = jsonObject.getInt("code") + "";
                } catch (JSONException e) {
                    listener.onAdLoadFailed(204, "暂无广告返回");
                    return;
                }
                if (code.equals("200")) {
                    setApiNative();
                } else if (code.equals("0") && requestType != 2) {
                    // A repeated request (requestType 2) that answers a list again has no ad of its own.
                    adArray = jsonObject.optJSONArray("q");
                    adTypeCode = adArray.optJSONObject(0).optInt("c") + "";
                    String s = jsonObject.optString("spec");
                    if (adTypeCode.equals("99")) {
                    }
                } else {
                    // With requestType 2, a "0" answer also ends here and is reported with error
                    // code 0.
                    listener.onAdLoadFailed(Integer.valueOf(code), "暂无广告返回");
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAdLoadFailed(code, msg);
            }
        }).requestAd();
    }

    /**
     * Index into adArray shared by Primer and setGDTNativeView. Each response sets it back to 1.
     */
    private int adIndex = 0;

    public void ShowAd(int type) {
    }

    /**
     * Each onCreate replaces content with an empty JSONObject, and nothing in this class puts data
     * into it.
     */
    public JSONObject getContent() {
        return content;
    }

    /**
     * Both "k" and "pid" come from the entry being tried, adIndex - 1. An unreadable entry throws
     * JSONException, which is only printed, with no listener callback.
     */
    public void setGDTNativeView() {
        try {
            // The ad size comes from the caller's QuadADSize width and height.
            new NativeExpressAD(mContext, new ADSize(adSize.getWidth(), adSize.getHeight()), adArray.getJSONObject(adIndex - 1).optString("k"), adArray.getJSONObject(adIndex - 1).optString("pid"), new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    // A no-fill passes the SDK's code and message to Primer, so they reach the
                    // listener if the list is used up.
                    Primer(adError.getErrorCode(), adError.getErrorMsg());
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // Only the first view is used, matching the single ad asked for by loadAD(1).
                    nativeExpressView = list.get(0);
                    // The express view is passed to QuadNativeView and also added to it as a child
                    // before the listener receives it.
                    adView = new QuadNativeView(mContext, QuadNativeViewAd.this, nativeExpressView);
                    adView.addView(nativeExpressView);
                    loadListener.onADLoaded(adView);
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    // Successful rendering of the express view is reported as onShowSuccess.
                    loadListener.onShowSuccess();
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    loadListener.onAdClick();
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }
            }).loadAD(1);  //请求一条广告
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setApiNative() {
        try {
            // Reads the first "ads" entry of the latest response. A missing array or an empty list
            // throws and goes to Primer(404).
            ad = response.getJSONArray("ads").getJSONObject(0);
            // An ad without its image fails here, before a view is built and reported loaded.
            ad.getJSONArray("image_url");
            // optString gives "" for a missing "video_url", so only an ad with no video URL is
            // turned into a view here.
            if (ad.optString("video_url").equals("")) {
                adView = new QuadNativeView(mContext, response, adSize, QuadNativeViewAd.this, loadListener);
                if (adView != null) {
                    // The view is handed to the listener hidden, as GONE.
                    adView.setVisibility(View.GONE);
                    loadListener.onADLoaded(adView);
                }
            }
        } catch (JSONException e) {
            Primer(404, "请求失败");
        }
    }

    /**
     * Dispatches on the "c" of the entry at adIndex. "99" retries the express ad and "4" repeats
     * the API request with requestType 2. "360" and "100" are skipped for the entry after them. Any other
     * code reports the failure.
     */
    public void Primer(int errorCode, String msg) {
        // no fallback list (e.g. direct API response) means nothing left to try
        if (adArray == null || adArray.length() == adIndex) {
            loadListener.onAdLoadFailed(errorCode, msg);
            return;
        }
        String adTypeCode = "";
        try {
            // On JSONException adTypeCode stays "", which reports the failure.
            adTypeCode = adArray.getJSONObject(adIndex).optInt("c") + "";
        } catch (JSONException e) {
        }
        // Example: with "q" codes ["99", "360", "99"], a no-fill on entry 0 calls Primer at
        // adIndex 1. The "360" there moves adIndex to 2, and the recursion finds "99", moves to 3
        // and loads entry 2. If that also fails, the length 3 equals adIndex 3 and the failure is
        // reported.
        if (adTypeCode.equals("360")) {
            adIndex++;
            Primer(errorCode, msg);
        } else if (adTypeCode.equals("99")) {
            adIndex++;
            setGDTNativeView();
        } else if (adTypeCode.equals("100")) {
            adIndex++;
            Primer(errorCode, msg);
        } else if (adTypeCode.equals("4")) {
            adIndex++;
            // nativeStyle is passed along because the second onCreate does not read "ns".
            onCreate(agreed, accessToken, gdtAppId, appId, placementId, latitude, longitude, 2, adSize,nativeStyle, loadListener);
        } else {
            loadListener.onAdLoadFailed(errorCode, msg);
        }
    }
}
