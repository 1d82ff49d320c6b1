/*
 * Loads a rewarded video and later shows it either through a full-screen Activity that renders the
 * API's own ad or through the SDK's RewardVideoAD. onCreate sends the request. A "code" of 200
 * sets adMode to 1 and reports onADLoad at once. A "code" of 0 with a first "q" entry of "99"
 * loads the SDK ad, and other answers go to Primer. Primer keeps adArray and adIndex, tries "99"
 * entries or repeats the request on "4". AdShow reads adMode to choose its path, so it is called
 * after onADLoad.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.com.ad4.quad.base.AdEventDispatcher;
import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.listener.AdDataListener;
import cn.com.ad4.quad.listener.AdLifecycleListener;
import cn.com.ad4.quad.listener.QuadRewardVideoADListener;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuadRewardVideoAd {
    private Activity activity;
    /**
     * Stays 0 until a load path is chosen: 1 means the API ad held in response, and 2 means
     * rewardVideoAd. AdShow treats 0 as a failure.
     */
    private int adMode = 0;
    private AdRequester loader;
    private RewardVideoAD rewardVideoAd;
    public ArrayList<String> list = new ArrayList<>();
    private QuadRewardVideoADListener loadListener = null;
    private JSONObject response = null;
    private String userAgent = "";
    private String accessToken;
    private String gdtAppId;
    private String placementId;
    private float latitude;
    private float longitude;
    private Boolean agreed = false;
    private JSONArray adArray;
    private String adTypeCode;

    public QuadRewardVideoAd(Activity mActivity) {
        this.activity = mActivity;
    }

    public void onCreate(final Boolean agreed, final String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, final int requestType, final QuadRewardVideoADListener listener) {
        this.loadListener = listener;
        this.agreed = agreed;
        userAgent = AdRequester.webUserAgent(activity);
        this.accessToken = accessToken;
        this.placementId = placementId;
        this.latitude = latitude;
        this.gdtAppId = gdtAppId;
        this.longitude = longitude;
        loader = new AdRequester(activity, agreed, userAgent, appId, placementId, latitude, longitude, requestType, new AdDataListener() {
            @Override
            public void onAdData(JSONObject jsonObject) {
                // adIndex names the next "q" entry to try; the one being tried is adIndex - 1.
                adIndex = 1;
                response = jsonObject;
                try {
                    // optInt gives 0 for a missing "code", so such a reply takes the "0" path. It
                    // then fails in getJSONArray("q") and ends in Primer(204).
                    String code = jsonObject.optInt("code") + "";
                    if (code.equals("200")) {
                        adMode = 1;
                        listener.onADLoad();
                    } else if (code.equals("0")) {
                        adArray = jsonObject.getJSONArray("q");
                        adTypeCode = adArray.getJSONObject(0).optInt("c") + "";
                        String s = jsonObject.optString("spec");
                        if (adTypeCode.equals("99")) {
                            adMode = 2;
                            GdtRewardVideoAD();
                        } else {
                            Primer(204, "暂无广告返回");
                        }
                    } else {
                        // Other codes and parse errors go through Primer, so a list kept from an
                        // earlier response can still be walked. On a first load adArray is null,
                        // and Primer reports 204.
                        Primer(204, "暂无广告返回");
                    }
                } catch (Exception e) {
                    Primer(204, "暂无广告返回");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The request's own code and message are replaced by 204.
                Primer(204, "暂无广告返回");
            }
        });
        loader.requestAd();
    }

    private int adIndex = 0;
    public void GdtRewardVideoAD() {
        try {
            // The app id ("k") and "pid" come from the entry being tried, adIndex - 1.
            rewardVideoAd = new RewardVideoAD(activity, adArray.getJSONObject(adIndex - 1).optString("k"), adArray.getJSONObject(adIndex - 1).optString("pid"), new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    loadListener.onADLoad();
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADShow() {
                    loadListener.onADShow();
                }

                @Override
                public void onADExpose() {
                    loadListener.onADExpose();
                }

                @Override
                public void onReward() {
                    loadListener.onReward();
                }

                @Override
                public void onADClick() {
                    loadListener.onADClick();
                }

                @Override
                public void onVideoComplete() {
                    loadListener.onVideoComplete();
                }

                @Override
                public void onADClose() {
                    loadListener.onADClose();
                }

                @Override
                public void onError(AdError adError) {
                    // SDK errors go straight to the listener and do not move on through the list.
                    loadListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            });
            if (rewardVideoAd != null) {
                rewardVideoAd.loadAD();
            }
        } catch (Exception e) {
            // Any exception while building, such as an entry index past the end of the list, moves
            // on to the next entry with 205.
            Primer(205, "请求数据失败");
        }

    }

    public void AdShow() {
            if (adMode == 2) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.showAD();
                }
            } else {
                if (adMode == 1) {
                    // Any exception from here on is swallowed, with no callback.
                    try {
                        // The orientation at show time picks the Activity. Both Activities get the
                        // whole response as "adjson" and the user agent as "ua".
                        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (activity != null) {
                                Intent intent = new Intent(activity, QuadPortraitActivity.class);
                                intent.putExtra("adjson", response.toString());
                                intent.putExtra("ua", userAgent);
                                activity.startActivity(intent);

                                // onADShow is reported right after startActivity, not when the
                                // Activity becomes visible.
                                loadListener.onADShow();
                            }
                        } else {
                            if (activity != null) {
                                Intent intent = new Intent(activity, QuadLandscapeActivity.class);
                                intent.putExtra("adjson", response.toString());
                                intent.putExtra("ua", userAgent);
                                activity.startActivity(intent);
                                loadListener.onADShow();
                            }
                        }
                        // Later events arrive through the AdLifecycleListener registered with
                        // AdEventDispatcher, and each one is forwarded to the matching
                        // loadListener method.
                        AdEventDispatcher.setListener(new AdLifecycleListener() {
                            @Override
                            public void onExpose() {
                                loadListener.onADExpose();
                            }

                            @Override
                            public void onReward() {
                                loadListener.onReward();
                            }

                            @Override
                            public void onClick() {
                                loadListener.onADClick();
                            }

                            @Override
                            public void onComplete() {
                                loadListener.onVideoComplete();
                            }

                            @Override
                            public void onClose() {
                                loadListener.onADClose();
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                loadListener.onError(errCode, errMsg);
                            }
                        });
                    } catch (Exception e) {

                    }
                } else {
                    // adMode 0 means nothing has been loaded, which is reported as onError(206).
                    loadListener.onError(206, "请求失败");
                }
            }
    }

    /**
     * "99" retries RewardVideoAD and "4" repeats the API request. Any other code reports the
     * failure.
     */
    public void Primer(int errorCode, String msg) {
        // no fallback list (e.g. request error before any list arrived) means nothing left to try
        if (adArray == null || adArray.length() == adIndex) {
            loadListener.onError(errorCode, msg);
            return;
        }
        String adTypeCode = "";
        try {
            adTypeCode = adArray.getJSONObject(adIndex).optInt("c") + "";
        } catch (JSONException e) {
        }
        // Example: with "q" codes ["99", "99", "4"] and adIndex 1, the second "99" moves adIndex
        // to 2, and GdtRewardVideoAD reads entry 1. If that throws, Primer finds "4" at entry 2,
        // moves to 3 and repeats the request. Codes such as "360" or "100" are not skipped here
        // and report the failure.
        if (adTypeCode.equals("99")) {
            adIndex++;
            // Set here because entry 0 may not have been "99", which leaves adMode at 0, and
            // AdShow would then report an error instead of showing the SDK ad.
            adMode = 2;
            GdtRewardVideoAD();
        } else if (adTypeCode.equals("4")) {
            adIndex++;
            // The repeated request uses requestType 2 and a null app id. Its response replaces response
            // and adArray and sets adIndex back to 1.
            onCreate(agreed, accessToken, gdtAppId, null, placementId, latitude, longitude, 2, loadListener);
        } else {
            loadListener.onError(errorCode, msg);
        }
    }
}
