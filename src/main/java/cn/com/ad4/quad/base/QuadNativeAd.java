/*
 * Loads one native ad for an Activity and then drives its tracking. onCreate asks AdRequester for
 * an ad. A code 200 reply is parsed by setApiNative into the content map. A code 0 reply carries a
 * list of sources under "q", tried in order: setGdtNative loads through the GDT NativeAD library,
 * and Primer moves to the next entry whenever one fails. After onAdLoadSuccess, the host reads
 * getContent and forwards display, click and video events to onAdShowed, onAdClick and
 * onVideoChanged. These fire tracking URLs from the ad data on background threads. adKind, set
 * during loading, selects how each later event is handled.
 */
package cn.com.ad4.quad.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.com.ad4.quad.listener.ActionListener;
import cn.com.ad4.quad.listener.AdDataListener;
import cn.com.ad4.quad.listener.QuadNativeAdLoadListener;
import cn.com.ad4.quad.view.AdClickHandler;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuadNativeAd {
    /**
     * accessToken, gdtAppId, appId, placementId and the coordinates are kept only so Primer can
     * repeat the request through onCreate.
     */
    private String accessToken;
    private String channelCode;
    private int adIndex;
    /**
     * Consent flag passed on to AdRequester with each request.
     */
    private Boolean agreed = false;
    private JSONObject content;
    private QuadNativeAdLoadListener loadListener = null;
    private NativeAD nativeAd;
    /**
     * Set to 1 once onAdShowed has run, so later calls return at once.
     */
    private int exposed = 0;
    /**
     * 0 for image, 1 for html and 2 for video, matching the ad_type written to content. GDT ads
     * use 0.
     */
    private int adType;
    /**
     * action_type from the ad data. With 1, a click leads to a deeplink or a download; with 0, to
     * the landing page. Other values make onAdClick only report the click.
     */
    private int actionType;
    /**
     * Selects event handling: 1 for a non-video API ad, 4 for a video API ad, 6 for a GDT ad. It
     * stays 0 until a load succeeds or GDT is tried, and with 0 the event methods do nothing.
     */
    private int adKind = 0;
    /**
     * Guards onAdReportClick so click URLs fire once per ad.
     */
    private Boolean clickReported = false;
    /**
     * Latest reply from AdRequester. setApiNative reads its "ads" array.
     */
    private JSONObject response = null;
    /**
     * User agent sent with every tracking ping. It is package-private so the nested report threads
     * can read it through their owner.
     */
    String userAgent = "";
    private float longitude;
    private float latitude;
    /**
     * Each of these play flags becomes 1 once its video tracking list has fired; see
     * onVideoChanged.
     */
    private int playStartReported;
    private int playMiddleReported = 0;
    private int playEndReported;
    /**
     * Source list from a code 0 reply, walked by Primer using adIndex.
     */
    private JSONArray adList;
    /**
     * False for one second after a download request starts, so further clicks in that window send
     * no request.
     */
    private Boolean downloadReady = true;
    /**
     * Used for the user agent, the AdRequester call, the GDT ad and starting activities.
     */
    private Activity activity;
    private String gdtAppId;
    /**
     * The single GDT ad from onADLoaded. Exposure and click events are passed to it.
     */
    private NativeADDataRef nativeAdData;

    private String placementId;
    private String appId;


    /**
     * First entry of the reply's "ads" array, set by setApiNative. Every tracking, landing and
     * download URL comes from it, so events for adKind 1 and 4 need setApiNative to have run
     * first.
     */
    JSONObject adData;
    public QuadNativeAd(Activity activity) {
        this.activity = activity;
    }


    /**
     * Stores the request parameters so Primer can repeat the request, then sends it. The reply is
     * handled in onAdData below; errors reach loadListener.onAdLoadFailed.
     */
    public void onCreate(final Boolean agreed, final String accessToken, final String gdtAppId, String appId, String placementId, float latitude, float longitude, int requestType, final QuadNativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
        this.agreed = agreed;
        this.userAgent = AdRequester.webUserAgent(activity);

        // A fresh map for each request, so fields from an earlier attempt do not carry over.
        content = new JSONObject();
        this.placementId = placementId;
        this.accessToken = accessToken;
        this.appId = appId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.gdtAppId = gdtAppId;
        // requestType is passed through unchanged. Primer uses 2 when it repeats the request.
        new AdRequester(activity, agreed, this.userAgent, this.appId, this.placementId, latitude, longitude, requestType, new AdDataListener() {
            @Override
            public void onAdData(JSONObject data) {
                // adIndex names the next "q" entry to try; the one being tried is adIndex - 1.
                adIndex = 1;
                // Kept for setApiNative, which reads the ads array from it.
                response = data;
                try {
                    // optInt yields 0 when "code" is absent, so such a reply is handled as a
                    // source list.
                    int code = data.optInt("code");
                    if (code == 200) {
                        setApiNative();
                    } else if (code == 0 && requestType != 2) {
                        // A repeated request (2) that answers a list again has no ad of its own.
                        adList = data.optJSONArray("q");
                        // An absent or empty list, or a first entry that is not an object, ends
                        // the load at once.
                        if (adList == null || adList.optJSONObject(0) == null) {
                            loadListener.onAdLoadFailed(code, "暂无广告返回");
                        } else {
                            // Channel code of the first source as text. For example, {"c":99}
                            // gives "99", which loads through GDT, while "360" and "100" go
                            // straight to Primer, which tries the next entry.
                            channelCode = "" + adList.optJSONObject(0).optInt("c");
                            String msg = data.optString("spec");
                            if (channelCode.equals("360")) {
                                Primer(204, "暂无广告");
                            } else if (channelCode.equals("99")) {
                                setGdtNative();
                            } else if (channelCode.equals("100")) {
                                Primer(204, "暂无广告");
                            }
                        }
                    } else {
                        loadListener.onAdLoadFailed(code, "暂无广告返回");
                    }
                } catch (Exception e) {
                    // Any exception while dispatching, including one thrown from a listener
                    // callback inside setApiNative, is reported as code 20.
                    loadListener.onAdLoadFailed(20, "请求失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Request errors go straight to the listener, with no fallback to other sources.
                loadListener.onAdLoadFailed(code, msg);
            }
        }).requestAd();
    }

    /**
     * Fields the host uses to render the ad, such as title, images or video, button text and size.
     * The map is filled before onAdLoadSuccess is called.
     */
    public JSONObject getContent() {
        return content;
    }

    /**
     * Fires each load tracking URL on its own thread. A bad entry is skipped without stopping the
     * others.
     */
    public void onLoad(final JSONArray arr) {
        for (int i = 0; i < arr.length(); i++) {
            final int index = i;
            Thread loadingReportThread = new Thread() {
                @Override
                public void run() {
                    try {
                        AdRequester.pingUrl(arr.get(index).toString(), userAgent);
                    } catch (JSONException e) {
                    }
                }
            };
            loadingReportThread.start();
        }
    }

    /**
     * Reports the impression. For API ads, each show_report URL is pinged on its own thread; for
     * GDT ads, the view goes to onExposured. exposed is set even when no report list exists, so
     * later calls return at once.
     */
    public void onAdShowed(View view) throws JSONException {
        if (exposed == 1) return;
        // Kinds 1 and 4 report the impression the same way.
        if (adKind == 1) {
            JSONArray show_report_arr = adData.optJSONArray("show_report");
            if (show_report_arr != null) if (show_report_arr.length() > 0) {
                for (int i = 0; i < show_report_arr.length(); i++) {
                    final int index = i;
                    final JSONArray show_report = show_report_arr;
                    Thread showReportThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                AdRequester.pingUrl(show_report.get(index).toString(), userAgent);
                            } catch (JSONException e) {
                            }
                        }
                    };
                    showReportThread.start();
                }
            }
        } else if (adKind == 4) {
            JSONArray show_report_arr = adData.optJSONArray("show_report");
            if (show_report_arr != null && show_report_arr.length() > 0) {
                for (int i = 0; i < show_report_arr.length(); i++) {
                    final int index = i;
                    final JSONArray show_report = show_report_arr;
                    Thread showReportThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                AdRequester.pingUrl(show_report.get(index).toString(), userAgent);
                            } catch (JSONException e) {
                            }
                        }
                    };
                    showReportThread.start();
                }
            }
        } else if (adKind == 6) {
            nativeAdData.onExposured(view);
        } else if (adKind == 2) {

        } else if (adKind == 3) {

        } else if (adKind == 5) {

        }
        exposed = 1;
    }


    /**
     * Fills the click macros in each click_report URL with the touch data and pings each URL on
     * its own thread. This happens once per ad, and any exception is swallowed so the click flow
     * continues.
     */
    public void onAdReportClick(String clickXDp, String clickYDp, String upXDp, String upYDp, String absDownX, String absDownY, String absUX, String absUY, String ttdown, String ttup) {
        JSONArray click_report_arr = null;
        try {
            click_report_arr = adData.optJSONArray("click_report");
            // clickReported is set even for an empty list, but an absent list leaves it false.
            if (click_report_arr != null && !clickReported) {
                if (click_report_arr.length() > 0) {
                    for (int i = 0; i < click_report_arr.length(); i++) {
                        final int index = i;
                        final String downX = clickXDp;
                        final String downY = clickYDp;
                        final String upX = upXDp;
                        final String upY = upYDp;
                        final String ADownX = absDownX;
                        final String ADownY = absDownY;
                        final String AUpX = absUX;
                        final String AUpY = absUY;
                        final String TimeDown = ttdown;
                        final String TimeUp = ttup;
                        final JSONArray click_report = click_report_arr;
                        Thread clickReportThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // Each macro name is replaced by its value. For example,
                                    // "dx=A_CLK_PNT_DOWN_X&t=TIME_MS" with down x "120" and down
                                    // time "1700" becomes "dx=120&t=1700". No macro name occurs
                                    // inside another, so the order of replacements does not change
                                    // the result.
                                    String click = click_report.getString(index)
                                            .replaceAll("A_CLK_PNT_DOWN_X", downX)
                                            .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                                            .replaceAll("A_CLK_PNT_UP_X", upX)
                                            .replaceAll("A_CLK_PNT_UP_Y", upY)
                                            .replaceAll("ABS_CLK_PNT_DOWN_X", ADownX)
                                            .replaceAll("ABS_CLK_PNT_DOWN_Y", ADownY)
                                            .replaceAll("ABS_CLK_PNT_UP_X", AUpX)
                                            .replaceAll("ABS_CLK_PNT_UP_Y", AUpY)
                                            .replaceAll("TIME_MS", "" + TimeDown)
                                            .replaceAll("TIME_END_MS", "" + TimeUp);
                                    AdRequester.pingUrl(click, userAgent);
                                } catch (JSONException e) {
                                }
                            }
                        };
                        clickReportThread.start();
                    }
                }
                // Set right after the threads start, not after they finish, so a failed ping is
                // not sent again.
                clickReported = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles a tap. API ads first report the click, then open the landing page (action_type 0) or
     * a deeplink or download (action_type 1). GDT ads pass the view to onClicked. Every exception
     * is swallowed, so a failing step ends the click handling without notice.
     */
    public void onAdClick(final Activity activity, View self, String clickXDp, String clickYDp, String upXDp, String upYDp, String absDownX, String absDownY, String absUX, String absUY, String ttdown, String ttup) {
        try {
            if (adKind == 1) {
                onAdReportClick(clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup);
                if (actionType == 0) {
                    // Html ads (adType 1) get only the click report for either action type.
                    if (adType == 1) {

                    } else {
                        AdClickHandler click = new AdClickHandler();
                        // The landing URL gets the same ten macros as the click reports. It is
                        // then passed to AdClickHandler along with the deeplink URL and its report
                        // list.
                        final String landing_url = adData.optString("landing_url").replaceAll("A_CLK_PNT_DOWN_X", clickXDp)
                                .replaceAll("A_CLK_PNT_DOWN_Y", clickYDp)
                                .replaceAll("A_CLK_PNT_UP_X", upXDp)
                                .replaceAll("A_CLK_PNT_UP_Y", upYDp)
                                .replaceAll("ABS_CLK_PNT_DOWN_X", absDownX)
                                .replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY)
                                .replaceAll("ABS_CLK_PNT_UP_X", absUX)
                                .replaceAll("ABS_CLK_PNT_UP_Y", absUY)
                                .replaceAll("TIME_MS", "" + ttdown)
                                .replaceAll("TIME_END_MS", "" + ttup);

                        click.handleClick(activity, userAgent, adData.optString("deeplink_url"), landing_url, adData.optJSONArray("deeplink_report"),
                                clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup, new ActionListener() {
                                    // The handler's outcome is not acted on.
                                    @Override
                                    public void onSuccess(Boolean result) {
                                    }

                                    @Override
                                    public void onFailure(Boolean result) {

                                    }
                                });

                    }
                } else if (actionType == 1) {
                    if (adType == 1) {

                    } else {
                        // optString gives "" for an absent key, so an ad without a deeplink goes
                        // straight to download.
                        if (adData.optString("deeplink_url") == null || adData.optString("deeplink_url").equals("")) {
                            DownloadAd(activity, clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup);
                        } else {
                            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(adData.optString("deeplink_url")));
                            it.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the component and selector leaves only the action, category
                            // and URI to choose the target activity.
                            it.setComponent(null);
                            it.setSelector(null);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The intent is checked against installed activities first, so
                            // startActivity is reached only when some app can open the deeplink.
                            // Otherwise the ad falls back to download.
                            if (activity.getApplicationContext().getPackageManager().queryIntentActivities(it, 0).size() > 0) {

                                // Deeplink reports fill only the four relative point macros, and
                                // their threads start before the activity does.
                                JSONArray deeplinkReportArr = adData.optJSONArray("deeplink_report");
                                if (deeplinkReportArr != null && deeplinkReportArr.length() > 0) {
                                    for (int i = 0; i < deeplinkReportArr.length(); i++) {
                                        final int index = i;
                                        final JSONArray deeplinkReport = deeplinkReportArr;
                                        final String downX = clickXDp;
                                        final String downY = clickYDp;
                                        final String upX = upXDp;
                                        final String upY = upYDp;
                                        Thread deeplinkReportThread = new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    AdRequester.pingUrl(deeplinkReport.getString(index)
                                                            .replaceAll("A_CLK_PNT_DOWN_X", downX)
                                                            .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                                                            .replaceAll("A_CLK_PNT_UP_X", upX)
                                                            .replaceAll("A_CLK_PNT_UP_Y", upY), userAgent);
                                                } catch (JSONException e) {
                                                }
                                            }
                                        };
                                        deeplinkReportThread.start();
                                    }
                                }
                                activity.startActivity(it);

                            } else {
                                DownloadAd(activity, clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup);
                            }
                        }
                    }
                }
            } else if (adKind == 4) {
                // Video ads follow the same click flow as kind 1. Their adType is 2, so the html
                // branch below is not taken.
                onAdReportClick(clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup);
                if (actionType == 0) {
                    if (adType == 1) {

                    } else {
                        AdClickHandler click = new AdClickHandler();
                        final String landing_url = adData.optString("landing_url").replaceAll("A_CLK_PNT_DOWN_X", clickXDp)
                                .replaceAll("A_CLK_PNT_DOWN_Y", clickYDp)
                                .replaceAll("A_CLK_PNT_UP_X", upXDp)
                                .replaceAll("A_CLK_PNT_UP_Y", upYDp)
                                .replaceAll("ABS_CLK_PNT_DOWN_X", absDownX)
                                .replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY)
                                .replaceAll("ABS_CLK_PNT_UP_X", absUX)
                                .replaceAll("ABS_CLK_PNT_UP_Y", absUY)
                                .replaceAll("TIME_MS", "" + ttdown)
                                .replaceAll("TIME_END_MS", "" + ttup);

                        click.handleClick(activity, userAgent, adData.optString("deeplink_url"), landing_url, adData.optJSONArray("deeplink_report"),
                                clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup, new ActionListener() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                    }

                                    @Override
                                    public void onFailure(Boolean result) {

                                    }
                                });
                    }
                } else if (actionType == 1) {
                    if (adType == 1) {

                    } else {
                        if (adData.optString("deeplink_url") == null || adData.optString("deeplink_url").equals("")) {
                            DownloadAd(activity,clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup);
                        } else {
                            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(adData.optString("deeplink_url")));
                            it.addCategory(Intent.CATEGORY_BROWSABLE);
                            it.setComponent(null);
                            it.setSelector(null);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (activity.getApplicationContext().getPackageManager().queryIntentActivities(it, 0).size() > 0) {
                                JSONArray deeplinkReportArr = adData.optJSONArray("deeplink_report");
                                if (deeplinkReportArr != null && deeplinkReportArr.length() > 0) {
                                    for (int i = 0; i < deeplinkReportArr.length(); i++) {
                                        final int index = i;
                                        final JSONArray deeplinkReport = deeplinkReportArr;
                                        final String downX = clickXDp;
                                        final String downY = clickYDp;
                                        final String upX = upXDp;
                                        final String upY = upYDp;
                                        Thread deeplinkReportThread = new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    AdRequester.pingUrl(deeplinkReport.getString(index)
                                                            .replaceAll("A_CLK_PNT_DOWN_X", downX)
                                                            .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                                                            .replaceAll("A_CLK_PNT_UP_X", upX)
                                                            .replaceAll("A_CLK_PNT_UP_Y", upY), userAgent);
                                                } catch (JSONException e) {

                                                }
                                            }
                                        };
                                        deeplinkReportThread.start();
                                    }
                                }
                                activity.startActivity(it);
                            } else {
                                DownloadAd(activity,clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup);
                            }
                        }
                    }
                }
            } else if (adKind == 6) {
                // GDT ads pass the clicked view to the library.
                nativeAdData.onClicked(self);
            } else if (adKind == 2) {

            } else if (adKind == 3) {

            } else if (adKind == 5) {

            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the download flow. Without a req_download_url, the landing URL with click macros goes
     * directly to AdRequester.handleDownload. With one, a worker thread fetches that URL and hands
     * a JSON reply to AdRequester.downloadFromReply.
     */
    public void DownloadAd(final Activity activity, String clickXDp, String clickYDp, String upXDp, String upYDp, String absDownX, String absDownY, String absUX, String absUY, String ttdown, String ttup) {
        if (adData.optString("req_download_url").equals("")) {
            try {
                AdRequester.handleDownload(activity, adData, userAgent,
                        adData.getString("landing_url").replaceAll("A_CLK_PNT_DOWN_X", clickXDp)
                                .replaceAll("A_CLK_PNT_DOWN_Y", clickYDp)
                                .replaceAll("A_CLK_PNT_UP_X", upXDp)
                                .replaceAll("A_CLK_PNT_UP_Y", upYDp)
                                .replaceAll("ABS_CLK_PNT_DOWN_X", absDownX)
                                .replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY)
                                .replaceAll("ABS_CLK_PNT_UP_X", absUX)
                                .replaceAll("ABS_CLK_PNT_UP_Y", absUY)
                                .replaceAll("TIME_MS", "" + ttdown)
                                .replaceAll("TIME_END_MS", "" + ttup),
                        "");
            } catch (JSONException e) {
            }
        } else if (downloadReady) {
            // Anonymous thread that holds its own copies of the touch values, set through setTime
            // before start.
            Thread downloadRequestThread = new Thread() {
                private String downX = "";
                private String downY = "";
                private String upX = "";
                private String upY = "";
                private String absDownX = "";
                private String absDownY = "";
                private String absUpX = "";
                private String absUpY = "";
                private String timeMs = "";
                private String timeEndMs = "";
                private Activity activity;

                // Returns the same thread so it can be set up and assigned in one expression.
                public Thread setTime(String down_x, String down_y, String up_x, String up_y, String absDownX, String absDownY, String absUpX, String absUpY, String timeMs, String timeEndMs, Activity activity) {
                    this.downX = down_x;
                    this.downY = down_y;
                    this.upX = up_x;
                    this.upY = up_y;
                    this.absDownX = absDownX;
                    this.absDownY = absDownY;
                    this.absUpX = absUpX;
                    this.absUpY = absUpY;
                    this.timeMs = timeMs;
                    this.timeEndMs = timeEndMs;
                    this.activity = activity;
                    return this;
                }

                @Override
                public void run() {
                    // Blocks on the network, which is why it runs off the caller's thread.
                    String result_str = AdRequester.fetchText(adData.optString("req_download_url").replaceAll("A_CLK_PNT_DOWN_X", downX)
                            .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                            .replaceAll("A_CLK_PNT_UP_X", upX)
                            .replaceAll("A_CLK_PNT_UP_Y", upY)
                            .replaceAll("ABS_CLK_PNT_DOWN_X", absDownX)
                            .replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY)
                            .replaceAll("ABS_CLK_PNT_UP_X", absUpX)
                            .replaceAll("ABS_CLK_PNT_UP_Y", absUpY)
                            .replaceAll("TIME_MS", "" + timeMs)
                            .replaceAll("TIME_END_MS", "" + timeEndMs),
                            userAgent);
                    JSONObject result_data = null;
                    try {
                        // A reply that is not a JSON object leaves result_data null, and the
                        // thread ends without a download.
                        result_data = new JSONObject(result_str);
                    } catch (JSONException e) {
                    }
                    if (result_data != null) {
                        // The Handler below binds to this thread's looper, which must exist before
                        // the Handler is created. loop then runs on this thread to deliver the
                        // message.
                        Looper.prepare();
                        Message message = new Message();
                        Handler handler = new Handler() {
                            private JSONObject result;

                            public Handler setData(JSONObject jData) {
                                this.result = jData;
                                return this;
                            }

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Runs on the worker thread with the parsed reply stored by
                                // setData. The message's what value is not read.
                                AdRequester.downloadFromReply(activity, adData, userAgent, result);
                            }
                        }.setData(result_data);
                        message.what = 1;
                        handler.sendMessage(message);
                        Looper.loop();
                    }
                }
            }.setTime(clickXDp, clickYDp, upXDp, upYDp, absDownX, absDownY, absUX, absUY, ttdown, ttup, activity);
            downloadRequestThread.start();
            // Cleared after the thread starts; a Timer sets it back after 1000 ms. For example,
            // clicks at 0 ms and 400 ms send one request, and a click at 1200 ms sends another.
            downloadReady = false;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    downloadReady = true;
                    // Cancelling ends the timer's own thread after its single task.
                    timer.cancel();
                }
            }, 1000);
        }
    }

    /**
     * Only video API ads (adKind 4) report playback. what 81 fires play_start_report, 85 fires
     * play_end_report and 86 fires play_middle_report. Each list fires at most once per ad.
     */
    public void onVideoChanged(int progress, int what) {
        if (adKind == 5) {

        } else if (adKind == 4) {
            if (what == 81) {
                if (playStartReported == 1) return;
                try {
                    // getJSONArray throws for an absent list. That skips the loop and leaves
                    // playStartReported at 0, so the next 81 event tries again.
                    final JSONArray play_start_report = adData.getJSONArray("play_start_report");
                    for (int i = 0; i < play_start_report.length(); i++) {
                        final int index = i;
                        Thread startReportThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    AdRequester.pingUrl(play_start_report.get(index).toString(), userAgent);
                                } catch (JSONException e) {
                                }
                            }
                        };
                        startReportThread.start();
                    }
                    // Set after the threads start, not after they finish, so a failed ping is not
                    // repeated.
                    playStartReported = 1;
                } catch (JSONException e) {
                }
            } else if (what == 85) {
                // End and middle reports follow the same once-only pattern, each with its own
                // flag.
                if (playEndReported == 1) return;
                try {
                    final JSONArray play_end_report = adData.getJSONArray("play_end_report");
                    for (int i = 0; i < play_end_report.length(); i++) {
                        final int index = i;
                        Thread endReportThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    AdRequester.pingUrl(play_end_report.get(index).toString(), userAgent);
                                } catch (JSONException e) {
                                }
                            }
                        };
                        endReportThread.start();
                    }
                    playEndReported = 1;
                } catch (JSONException e) {
                }
            } else if (what == 86) {
                if (playMiddleReported == 1) return;
                try {
                    final JSONArray play_middle_report = adData.getJSONArray("play_middle_report");
                    for (int i = 0; i < play_middle_report.length(); i++) {
                        final int index = i;
                        Thread middleReportThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    AdRequester.pingUrl(play_middle_report.get(index).toString(), userAgent);
                                } catch (JSONException e) {
                                }
                            }
                        };
                        middleReportThread.start();
                    }
                    playMiddleReported = 1;
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Turns the first ad of a code 200 reply into content, choosing video when video_url is
     * present and image or html otherwise, then reports success. A failed read of the ads array,
     * of video_url or of image_url ends in onAdLoadFailed with 404.
     */
    public void setApiNative() {
        try {
            adData = response.getJSONArray("ads").getJSONObject(0);
            JSONArray load_report = adData.optJSONArray("load_report");
            // Load reports fire as soon as the ad is picked, before content is built or success is
            // reported.
            if (load_report != null) onLoad(load_report);
            actionType = adData.optInt("action_type");
            if (!adData.optString("video_url").equals("")) {
                adKind = 4;
                adType = 2;
                // content keys mostly mirror the ad data, with renames: adlogo becomes logo and
                // icon becomes app_logo.
                content.put("ad_type", 2);
                content.put("action_type", actionType);
                JSONObject richmedia = adData.optJSONObject("richmedia");
                if (actionType == 1) {
                    // Button text depends only on action_type: 1 gets the download label, and any
                    // other value gets the details label.
                    content.put("btntext", "立即下载");
                } else {
                    content.put("btntext", "查看详情");
                }
                if (richmedia != null) {
                    content.put("richmedia", adData.optJSONObject("richmedia"));
                }
                content.put("w", adData.optInt("adw"));
                content.put("h", adData.optInt("adh"));
                content.put("video_url", adData.getString("video_url"));
                content.put("title", adData.optString("title"));
                content.put("duration", adData.optString("duration"));
                content.put("poster", adData.optString("poster"));
                content.put("logo", adData.optString("adlogo"));
                content.put("adtext", adData.optString("adtext"));
                content.put("app_logo", adData.optString("icon"));
            } else {
                adKind = 1;
                content.put("action_type", actionType);

                if (actionType == 1) {
                    content.put("btntext", "立即下载");
                } else {
                    content.put("btntext", "查看详情");
                }

                // An empty or absent html field marks an image ad, which requires the image_url
                // array.
                if (adData.optString("html").equals("")) {
                    adType = 0;
                    content.put("ad_type", 0);
                    content.put("contentimg", adData.getJSONArray("image_url"));
                } else {
                    adType = 1;
                    content.put("ad_type", 1);
                    content.put("html", adData.optString("html"));
                }
                if (adData.optJSONObject("richmedia") != null) {
                    content.put("richmedia", adData.optJSONObject("richmedia"));
                }
                content.put("w", adData.optInt("adw"));
                content.put("h", adData.optInt("adh"));
                content.put("title", adData.optString("title"));
                content.put("desc", adData.optString("desc"));
                content.put("logo", adData.optString("adlogo"));
                content.put("adtext", adData.optString("adtext"));
                content.put("clk", adData.optString("clk"));
                content.put("app_logo", adData.optString("icon"));
            }
            // Success is reported only after content is complete, so the host can read getContent
            // from inside the callback.
            loadListener.onAdLoadSuccess(this);
        } catch (JSONException e) {
            loadListener.onAdLoadFailed(404, "请求失败");
        }
    }


    /**
     * Loads one ad from the GDT library using the "k" and "pid" of the list entry at adIndex - 1.
     * The outcome reaches loadListener through onADLoaded, or through Primer on failure. Only the
     * first call on an instance creates a NativeAD; later calls go to Primer with code 206.
     */
    public void setGdtNative() {
        // adKind stays 6 even if this load fails, unless a later source resets it.
        adKind = 6;
        if(nativeAd==null){
            try{
        nativeAd = new NativeAD(activity, adList.getJSONObject(adIndex - 1).optString("k"), adList.getJSONObject(adIndex - 1).optString("pid"), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // Only the first returned ad is used, and loadAD(1) asks for one.
                adType = 0;
                nativeAdData = list.get(0);
                try {
                    // Size, logo and ad text have no GDT values and are written as 0 or empty. The
                    // single image URL is wrapped in an array to match the contentimg shape of API
                    // image ads.
                    content.put("ad_type", 0);
                    content.put("action_type", 1);
                    content.put("w", 0);
                    content.put("h", 0);
                    content.put("btntext", "查看详情");
                    content.put("logo", "");
                    content.put("adtext", "");
                    content.put("app_logo",  list.get(0).getIconUrl());
                    JSONArray img = new JSONArray();
                    img.put(list.get(0).getImgUrl());
                    content.put("contentimg", img);
                    content.put("title", list.get(0).getTitle());
                    content.put("desc", list.get(0).getDesc());
                } catch (Exception e) {

                }

                loadListener.onAdLoadSuccess(self);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Library failures pass their own code and message to Primer, which reports them
                // if no source is left.
                Primer(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                Primer(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }
        });
        nativeAd.loadAD(1);
            } catch (SecurityException e) {
               // A SecurityException while creating or loading maps to code 204, and any other
               // exception to 205.
               Primer(204, "暂无广告");
            } catch (Exception e) {
                Primer(205, "暂无广告");
            }
        }else{
            Primer(206,"暂无广告");
        }
    }

    /**
     * Holds this instance so the anonymous GDT listener can pass it to onAdLoadSuccess.
     */
    private QuadNativeAd self = this;

    // Falls back to the next ad source in the list, or reports the failure when none is left.
    public void Primer(int code,String msg){

        // adIndex equals the list length when the entry just tried was the last one. For example,
        // with three entries and adIndex 3, the failure is reported.
        if (adList.length() == adIndex) {
            loadListener.onAdLoadFailed(code, msg);
            return;
        }

        String sourceCode="";
        try{
            // An entry that is absent or not an object leaves sourceCode empty, which ends in
            // failure below.
            sourceCode= ""+adList.getJSONObject(adIndex).optInt("c");
        }catch (Exception e){}


        // adIndex advances before each step, so the entry in use is adIndex - 1. With
        // [{c:360},{c:99},{c:4}]: entry 0 leads here with adIndex 1, and entry 1 ("99") moves
        // adIndex to 2 and loads GDT. If GDT reports no ad, entry 2 ("4") moves adIndex to 3 and
        // repeats the request as type 2.
        if (sourceCode.equals("360")) {
            adIndex ++;
            Primer(code, msg);
        } else if (sourceCode.equals("99")) {
            adIndex ++;
            setGdtNative();
        } else if (sourceCode.equals("100")) {
           adIndex ++;
           Primer(code, msg);
        } else if (sourceCode.equals("4")){
           adIndex ++;
            // The saved parameters are reused, and the new reply goes through onAdData, which sets
            // adIndex back to 1.
            onCreate(agreed, accessToken, gdtAppId, appId, placementId, latitude, longitude,2, loadListener);
        } else {
            loadListener.onAdLoadFailed(code, msg);
            return;
        }
    }

    /**
     * Pings one click_report URL, chosen by index, after filling all ten touch and time macros. It
     * reads the user agent from its owner ad.
     */
    static final class ClickReportThread extends Thread {
        private String absDownX;
        private String absDownY;
        private String absUpX;
        private String absUpY;
        private QuadNativeAd owner;
        private int index;
        private String timeEndMs;
        private String timeMs;
        private String downX;
        private String downY;
        private JSONArray urls;
        private String upX;
        private String upY;

        ClickReportThread(QuadNativeAd ad, JSONArray urls, int index, String downX, String downY, String upX, String upY, String absDownX, String absDownY, String absUpX, String absUpY, String timeMs, String timeEndMs) {
            this.owner = ad;
            this.urls = urls;
            this.index = index;
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
            this.absDownX = absDownX;
            this.absDownY = absDownY;
            this.absUpX = absUpX;
            this.absUpY = absUpY;
            this.timeMs = timeMs;
            this.timeEndMs = timeEndMs;
        }

        @Override
        public void run() {
            try {
                AdRequester.pingUrl(urls.getString(index).replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY).replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY).replaceAll("ABS_CLK_PNT_DOWN_X", absDownX).replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY).replaceAll("ABS_CLK_PNT_UP_X", absUpX).replaceAll("ABS_CLK_PNT_UP_Y", absUpY).replaceAll("TIME_MS", "" + timeMs).replaceAll("TIME_END_MS", "" + timeEndMs), owner.userAgent);
            } catch (JSONException e) {
            }

        }
    }

    /**
     * Pings one deeplink_report URL after filling only the four relative point macros.
     */
    static final class DeeplinkReportThread extends Thread {
        private String downX;
        private String downY;
        private int index;
        private QuadNativeAd owner;
        private JSONArray urls;
        private String upX;
        private String upY;

        DeeplinkReportThread(QuadNativeAd ad, JSONArray urls, int index, String downX, String downY, String upX, String upY) {
            this.owner = ad;
            this.urls = urls;
            this.index = index;
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
        }

        @Override
        public void run() {
            try {
                AdRequester.pingUrl(urls.getString(index).replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY).replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY), owner.userAgent);
            } catch (JSONException e) {
            }

        }
    }

    /**
     * Fetches the macro-filled req_download_url of its owner's ad. A reply that parses as a JSON
     * object is handed to a DownloadReplyHandler on a looper prepared on this thread.
     */
    static final class DownloadRequestThread extends Thread {
        final Activity activity;
        private String absDownX;
        private String absDownY;
        private String absUpX;
        private String absUpY;
        final QuadNativeAd owner;
        private String timeEndMs;
        private String timeMs;
        private String downX;
        private String downY;
        private String upX;
        private String upY;

        DownloadRequestThread(QuadNativeAd ad, String downX, String downY, String upX, String upY, String absDownX, String absDownY, String absUpX, String absUpY, String timeMs, String timeEndMs, Activity activity) {
            this.owner = ad;
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
            this.absDownX = absDownX;
            this.absDownY = absDownY;
            this.absUpX = absUpX;
            this.absUpY = absUpY;
            this.timeMs = timeMs;
            this.timeEndMs = timeEndMs;
            this.activity = activity;
        }

        @Override
        public void run() {
            // Reads owner.adData when run starts, so the owner must hold an API ad by then.
            String url = owner.adData.optString("req_download_url").replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY).replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY).replaceAll("ABS_CLK_PNT_DOWN_X", absDownX).replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY).replaceAll("ABS_CLK_PNT_UP_X", absUpX).replaceAll("ABS_CLK_PNT_UP_Y", absUpY).replaceAll("TIME_MS", "" + this.timeMs).replaceAll("TIME_END_MS", "" + this.timeEndMs);
            String responseText = AdRequester.fetchText(url, owner.userAgent);
            JSONObject result = null;

            try {
                result = new JSONObject(responseText);
            } catch (JSONException e) {
            }

            if (result != null) {
                // Looper.prepare must come before the handler is created, because the handler
                // binds to this thread's looper. loop then delivers the single message here.
                Looper.prepare();
                Message message = new Message();
                Handler handler = new DownloadReplyHandler(this, result);
                message.what = 1;
                handler.sendMessage(message);
                Looper.loop();
            }

        }
    }

    /**
     * Runs downloadFromReply on the thread whose looper it was created on, using the activity and
     * ad data of the request thread that made it.
     */
    static final class DownloadReplyHandler extends Handler {
        private JSONObject result;
        private DownloadRequestThread owner;

        DownloadReplyHandler(DownloadRequestThread thread, JSONObject data) {
            this.owner = thread;
            this.result = data;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            AdRequester.downloadFromReply(this.owner.activity, this.owner.owner.adData, this.owner.owner.userAgent, this.result);
        }
    }
}
