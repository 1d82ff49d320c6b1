/*
 * Loads one native ad for an activity and drives its reporting and click handling. onCreate asks
 * the ad server; a reply with code 200 carries the ad itself, which setApiNative turns into the
 * content description, while a reply with code 0 lists sources in "q" that Primer walks in order,
 * loading GDT ads through NativeUnifiedAD. On success the host reads getContent and calls
 * bindAdToView, which wires exposure to onAdShowed and touches to onAdClick for click reports,
 * landing pages, deeplinks or downloads. The adKind field, set while loading, decides which path
 * each later call takes.
 */
package cn.com.ad4.quad.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import cn.com.ad4.quad.listener.ActionListener;
import cn.com.ad4.quad.listener.AdDataListener;
import cn.com.ad4.quad.listener.AdViewStatusListener;
import cn.com.ad4.quad.listener.QuadNativeADEventListener;
import cn.com.ad4.quad.listener.QuadNativeUnifiedAdLoadListener;
import cn.com.ad4.quad.view.AdClickHandler;
import cn.com.ad4.quad.view.QuadNativeAdContainer;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuadNativeUnifiedAd {
    /**
     * The first entry of the API response's "ads" array; package-visible so the report and
     * download threads can read URLs from it. It stays null for GDT ads.
     */
    JSONObject adData;
    private Activity activity;

    /**
     * Becomes 1 after the first onAdShowed call, so show reports go out at most once per instance.
     */
    private int showState = 0;

    private int adType;//0原生大图，1原生html模板，2原生视频
    private int actionType;//0 查看详情，1 立即下载

    private QuadNativeAdContainer adContainer;

    private int downX, downY;
    private int upX,upY;
    private int  downRawX, downRawY;
    private int  upRawX,upRawY;
    /**
     * Touch state shared by every clickable view bound to this ad: the last ACTION_DOWN fills the
     * down fields, and upX and upY are reset to 0 after a click is handled.
     */
    private long touchDownTime=0, touchUpTime=0;

    private Boolean agreed=false;

    /**
     * Stays 0 until a load succeeds or a GDT attempt starts; bindAdToView, onAdClick, destroy and
     * resume all branch on it, so calls made while it is 0 do nothing.
     */
    private int adKind=0;//1 接口图文广告，4 接口视频广告，6 广点通

    private String accessToken;
    private String appId;
    private String placementId;
    private String gdtAppId;

    private float latitude;
    private float longitude;

    /**
     * Set once click reports have been sent, so later clicks on the same ad send no click reports.
     */
    private Boolean clickReported=false;
    /**
     * Cleared for one second after a download request thread starts; see DownloadAd.
     */
    private Boolean downloadReady=true;

    private QuadNativeUnifiedAdLoadListener loadListener =null;
    private QuadNativeADEventListener adEventListener;

    /**
     * Position in adList of the next source for Primer to try. Each response sets it to 1, past
     * the first entry, and the entry being tried is adIndex - 1.
     */
    private int adIndex;
    private JSONArray adList;
    private String sourceCode;
    private JSONObject response=null;
    /**
     * Filled in onCreate and read by the report and download threads through this package-visible
     * field.
     */
    String userAgent="";

    //gdt
    private NativeUnifiedADData gdtAdData;
    /**
     * Built at most once per instance; a later GDT entry in adList finds it non-null and moves on
     * to the next entry.
     */
    private NativeUnifiedAD gdtAd;

    //广告内容
    private JSONObject content;

    /**
     * Null before onCreate and a fresh empty object after each onCreate, so read it only after
     * onAdLoadSuccess.
     */
    public JSONObject getContent(){
        return content;
    }

    public QuadNativeUnifiedAd(Activity activity){
        this.activity = activity;

    }

    /**
     * 加载广告，回调是onAdLoadSuccess(QuadNativeUnifiedAd ad)
     */
    public void onCreate(Boolean agreed, String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, int requestType, QuadNativeUnifiedAdLoadListener listener){
        loadListener =listener;
        this.agreed=agreed;
        userAgent = AdRequester.webUserAgent(activity);
        // A new content object per request, so a repeated request from Primer starts with no keys
        // left over.
        content = new JSONObject();
        this.placementId=placementId;
        this.accessToken=accessToken;
        this.appId=appId;
        this.latitude=latitude;
        this.longitude=longitude;
        this.gdtAppId=gdtAppId;

        // The reply arrives in onAdData: code 200 holds the ad in "ads", while code 0 holds a
        // source list "q" whose entries carry a numeric source code c.
        new AdRequester(activity, agreed, userAgent, appId, placementId, latitude, longitude, requestType, new AdDataListener() {
            @Override
            public void onAdData(final JSONObject response) {
                // adIndex names the next "q" entry to try; the one being tried is adIndex - 1.
                adIndex=1;

                QuadNativeUnifiedAd.this.response=response;
                try {
                    int resultCode = response.optInt("code");
                    if (resultCode == 200) {
                        setApiNative();
                    } else if (resultCode == 0 && requestType != 2) {
                        // A repeated request (requestType 2) that answers a list again has no ad of its own.
                        adList = response.optJSONArray("q");
                        if (adList != null && adList.optJSONObject(0) != null) {
                            // The first entry's c picks the source: 99 loads a GDT ad, while 360
                            // and 100 are not loaded here and go straight to Primer to try the
                            // next entry.
                            sourceCode = adList.optJSONObject(0).optInt("c") + "";
                            String adSpec = response.optString("spec");
                            if (sourceCode.equals("360")) {
                                Primer(204, "\u6682\u65e0\u5e7f\u544a");
                            } else if (sourceCode.equals("99")) {
                                setGdtNative();
                            } else if (sourceCode.equals("100")) {
                                Primer(204, "\u6682\u65e0\u5e7f\u544a");
                            }
                        } else {
                            listener.onAdLoadFailed(resultCode, "\u6682\u65e0\u5e7f\u544a\u8fd4\u56de");
                        }
                    } else {
                        listener.onAdLoadFailed(resultCode, "\u6682\u65e0\u5e7f\u544a\u8fd4\u56de");
                    }
                }catch(Exception e){
                    // Any exception thrown while handling the reply is reported as code 205 with
                    // the exception's text.
                    listener.onAdLoadFailed(205,e+"");
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAdLoadFailed(code,msg);
            }
        }).requestAd();
    }

    /**
     * Pings every URL in the array, each on its own thread; an entry that cannot be read is
     * skipped without affecting the others. setApiNative uses it for load_report URLs.
     */
    public void onLoad(final JSONArray urls){
        for (int i = 0; i < urls.length(); i++) {
            final int index = i;
            new Thread() {
                public void run() {
                    try {
                        final String url = urls.get(index).toString();
                        AdRequester.pingUrl(url,userAgent);
                    } catch (JSONException e) {
                    }
                }
            }.start();
        }


    }

   /**
     * 广告曝光上报
     */
    public void onAdShowed(View container) throws JSONException {
        if(showState==1){
            return;
        }
        // Only API ads (kinds 1 and 4) ping show_report URLs, one thread per URL; for other kinds
        // showState is still set to 1 below, so later calls return at once.
        if (adKind == 1 || adKind==4) {

            JSONArray showReports = null;
            showReports = adData.optJSONArray("show_report");
            if (showReports != null && showReports.length() > 0) {
                for (int i = 0; i < showReports.length(); i++) {
                    final JSONArray reports = showReports;
                    final int index = i;
                     new Thread() {
                        public void run() {
                            try {
                                AdRequester.pingUrl(reports.get(index).toString(),userAgent);
                            } catch (JSONException e) {
                            }
                        }
                    }.start();
                }
            }
        }
        showState=1;
    }

    /**
     * 广告点击上报，这里需要传入点击落点区域的坐标
     */
    public void onAdReportClick(String downX,String downY,String upX,String upY,String absDownX,String absDownY,String absUpX,String absUpY,String timeMs,String timeEndMs) {

        try {
            // clickReported is set even when the array is empty but stays false when click_report
            // is absent. Any exception, such as adData being null for a GDT ad, is swallowed.
            JSONArray clickReports=adData.optJSONArray("click_report");
            if (clickReports != null) {
                if(!clickReported) {
                    if (clickReports.length() > 0) {
                        for (int i = 0; i < clickReports.length(); i++) {

                            new ClickReportThread(this, clickReports, i, downX, downY, upX, upY, absDownX, absDownY, absUpX, absUpY, timeMs, timeEndMs).start();
                        }
                    }
                    clickReported=true;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 广告点击处理，这里需要传入当前点击落点区域的坐标
     */
    public void onAdClick(final Activity activity, View container,String downX,String downY,String upX,String upY,String absDownX,String absDownY,String absUpX,String absUpY,String timeMs,String timeEndMs) {
        try {
            // Only API ads are handled: the click is reported first, then action_type chooses
            // between the landing page (0) and deeplink-or-download (1). HTML template ads (adType
            // 1) get the report but no navigation here.
            if (adKind == 1 || adKind==4) {

                onAdReportClick(downX,downY,upX,upY,absDownX,absDownY,absUpX,absUpY,timeMs,timeEndMs);
                if(actionType==0){
                    if(adType!=1) {
                        AdClickHandler clickHandler = new AdClickHandler();
                        // The landing URL gets the same ten macros as the click reports, then goes
                        // to AdClickHandler together with deeplink_url and the deeplink_report
                        // array; both result callbacks are empty.
                        String mainLink = adData.optString("landing_url");
                        mainLink = mainLink.replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY).replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY).replaceAll("ABS_CLK_PNT_DOWN_X", absDownX).replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY).replaceAll("ABS_CLK_PNT_UP_X", absUpX).replaceAll("ABS_CLK_PNT_UP_Y", absUpY).replaceAll("TIME_MS", "" + timeMs).replaceAll("TIME_END_MS", "" + timeEndMs);
                        clickHandler.handleClick(activity,userAgent,adData.optString("deeplink_url"), mainLink, adData.optJSONArray("deeplink_report"), downX, downY, upX, upY, absDownX, absDownY, absUpX, absUpY, timeMs, timeEndMs, new ActionListener() {

                            @Override
                            public void onSuccess(Boolean success) {

                            }

                            @Override
                            public void onFailure(Boolean success) {

                            }
                        });
                    }
                }else if (actionType==1){
                    if(adType!=1) {
                        if (adData.optString("deeplink_url") != null && !adData.optString("deeplink_url").equals("")) {
                            Intent intent;
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adData.optString("deeplink_url")));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PackageManager manager = activity.getApplicationContext().getPackageManager();
                            // queryIntentActivities tells whether any installed app can take the
                            // deeplink; only then are deeplink reports sent and that app opened,
                            // otherwise the click falls back to DownloadAd.
                            List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
                            if (infos.size() > 0) {
                                JSONArray deeplinkReports = null;
                                deeplinkReports = adData.optJSONArray("deeplink_report");
                                if (deeplinkReports != null && deeplinkReports.length() > 0) {
                                    for (int j = 0; j < deeplinkReports.length(); j++) {
                                        // Deeplink reports carry only the relative down and up
                                        // coordinates.
                                        new DeeplinkReportThread(this, deeplinkReports, j, downX, downY, upX, upY).start();
                                    }
                                }
                                activity.startActivity(intent);
                            } else {
                                DownloadAd(activity, downX, downY, upX, upY, absDownX, absDownY, absUpX, absUpY, timeMs, timeEndMs);
                            }
                        } else {
                            DownloadAd(activity, downX, downY, upX, upY, absDownX, absDownY, absUpX, absUpY, timeMs, timeEndMs);
                        }
                    }
                }
            }
        }catch(Exception e){}
    }



    public void DownloadAd(Activity activity, String downX, String downY, String upX, String upY, String absDownX, String absDownY, String absUpX, String absUpY, String timeMs, String timeEndMs){
        // With no req_download_url, the macro-filled landing_url goes straight to
        // AdRequester.handleDownload; a missing landing_url makes getString throw and the method
        // returns without acting.
        String url = adData.optString("req_download_url");
        if(url.equals("")){
            try {
                String mainLink = adData.getString("landing_url");
                mainLink = mainLink.replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY).replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY).replaceAll("ABS_CLK_PNT_DOWN_X", absDownX).replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY).replaceAll("ABS_CLK_PNT_UP_X", absUpX).replaceAll("ABS_CLK_PNT_UP_Y", absUpY).replaceAll("TIME_MS", "" + timeMs).replaceAll("TIME_END_MS", "" + timeEndMs);
                AdRequester.handleDownload(activity, adData, userAgent, mainLink,"");
            }catch(JSONException e){
                return;
            }
        }else{
            // 1秒内只允许发起一次下载请求
            if(downloadReady) {
                DownloadRequestThread downloadRequestThread = new DownloadRequestThread(this, downX, downY, upX, upY, absDownX, absDownY, absUpX, absUpY, timeMs, timeEndMs, activity);
                downloadRequestThread.start();
                downloadReady=false;
                // A one-shot Timer sets the flag back after 1000 ms and cancels itself; a second
                // tap 400 ms after the first is dropped, not queued.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        downloadReady=true;
                        timer.cancel();
                    }
                }, 1000);
            }
        }
    }

    /**
     * 接口广告处理函数
     */
    public void setApiNative(){
        try{
            JSONArray loadReports = null;
            // Only the first entry of "ads" is used; a missing "ads" array makes getJSONArray
            // throw and the load fails with code 404.
            adData=response.getJSONArray("ads").getJSONObject(0);

            loadReports = adData.optJSONArray("load_report");
            if (loadReports != null) {
                // Load reports go out as soon as the ad data is read, before the content is built
                // or success is reported.
                onLoad(loadReports);
            }
            actionType=adData.optInt("action_type");
            // A non-empty video_url makes this a video ad (kind 4, type 2); otherwise it is kind
            // 1, an image ad when html is empty and an HTML template ad when it is not.
            if(!adData.optString("video_url").equals("")){
                adKind = 4;
                adType=2;
                content.put("ad_type",2);
                content.put("action_type",actionType);
                if(actionType==1) {
                    content.put("btntext", "\u7acb\u5373\u4e0b\u8f7d");
                }else{
                    content.put("btntext", "\u67e5\u770b\u8be6\u60c5");
                }
                if(adData.optJSONObject("richmedia")!=null){
                    content.put("richmedia",adData.optJSONObject("richmedia"));
                }
                content.put("w",adData.optInt("adw"));
                content.put("h",adData.optInt("adh"));
                content.put("video_url",adData.getString("video_url"));
                content.put("title",adData.optString("title"));
                content.put("duration",adData.optString("duration"));
                content.put("poster",adData.optString("poster"));
                content.put("logo",adData.optString("adlogo"));
                content.put("adtext", adData.optString("adtext"));
                content.put("app_logo", adData.optString("icon"));
                loadListener.onAdLoadSuccess(this);
            }
            else {
                adKind = 1;
                content.put("action_type", actionType);
                if (actionType == 1) {
                    content.put("btntext", "\u7acb\u5373\u4e0b\u8f7d");
                } else {
                    content.put("btntext", "\u67e5\u770b\u8be6\u60c5");
                }
                if(adData.optString("html").equals("")) {
                    adType=0;
                    content.put("ad_type", 0);
                    // An image ad needs an image_url array; without one getJSONArray throws and
                    // the load fails with code 404.
                    content.put("contentimg", adData.getJSONArray("image_url"));
                }else{
                    adType=1;
                    content.put("ad_type", 1);
                    content.put("html", adData.optString("html"));
                }
                if(adData.optJSONObject("richmedia")!=null){
                    content.put("richmedia",adData.optJSONObject("richmedia"));
                }
                content.put("w", adData.optInt("adw"));
                content.put("h", adData.optInt("adh"));
                content.put("title", adData.optString("title"));
                content.put("desc", adData.optString("desc"));
                content.put("logo", adData.optString("adlogo"));
                content.put("adtext", adData.optString("adtext"));
                content.put("clk",adData.optString("clk"));
                content.put("app_logo", adData.optString("icon"));

                loadListener.onAdLoadSuccess(this);
            }
        }catch (JSONException e){
            loadListener.onAdLoadFailed(404,"\u8bf7\u6c42\u5931\u8d25");
        }


    }

    /**
     * 广点通处理函数
     */
    public void setGdtNative(){
        // adKind is set before the GDT request completes, so bindAdToView treats this as a GDT ad
        // even while gdtAdData is still null, in which case it binds nothing.
        adKind=6;
        if(gdtAd==null) {
            try {
                // The app id and placement id come from keys k and pid of the adList entry being
                // tried, adIndex - 1.
                gdtAd = new NativeUnifiedAD(activity, adList.getJSONObject(adIndex - 1).optString("k"), adList.getJSONObject(adIndex - 1).optString("pid"), new NativeADUnifiedListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // A GDT no-fill passes the SDK's error code and message to Primer, which
                        // reports them if no further source follows.
                        Primer(adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        adType=0;
                        // Only the first ad in the returned list is used.
                        gdtAdData = list.get(0);
                        try {
                            content.put("ad_type", 0);
                            // GDT ads are always described as image ads with action type 1, zero
                            // size and a fixed button text, so the host renders them through the
                            // same content keys as API image ads.
                            content.put("action_type", 1);
                            content.put("w", 0);
                            content.put("h", 0);
                            content.put("btntext", "\u67e5\u770b\u8be6\u60c5");
                            content.put("logo", "");
                            content.put("adtext","");
                            content.put("app_logo", list.get(0).getIconUrl());
                            JSONArray contentimg = new JSONArray();
                            contentimg.put(list.get(0).getImgUrl());
                            content.put("contentimg", contentimg);
                            content.put("title",list.get(0).getTitle());
                            content.put("desc",list.get(0).getDesc());

                            loadListener.onAdLoadSuccess(QuadNativeUnifiedAd.this);
                        }catch (Exception e){
                            Primer(204, "\u6682\u65e0\u5e7f\u544a");
                        }

                    }
                });
                gdtAd.loadData(1);
            } catch (SecurityException e) {
                // A SecurityException maps to code 204 and any other failure while building or
                // loading maps to 205; both move on through Primer.
                Primer(204, "\u6682\u65e0\u5e7f\u544a");
                return;
            } catch (Exception e) {
                Primer(205, "\u6682\u65e0\u5e7f\u544a");
            }

        }else{
            // A second GDT entry after one attempt lands here and moves on with code 206.
            Primer(206, "\u6682\u65e0\u5e7f\u544a");
        }
    }

    /**
     * For API ads the listener is read at each event, but for GDT ads bindAdToView wraps it only
     * if it is already set, so set it before binding.
     */
    public void setQuadNativeAdEventListener(QuadNativeADEventListener adEventListener){
        this.adEventListener=adEventListener;
    }

    /**
     * 绑定广告到容器，并为可点击的view设置点击处理
     */
    public void bindAdToView(Context context, final QuadNativeAdContainer container, List<View> clickableViewList){
        if(adKind==1 || adKind==4) {
            adContainer = container;
            container.setViewStatusListener(new AdViewStatusListener() {
                @Override
                public void onAttached() {
                    try {
                        // onAdShowed sends show reports only once, while onADExposed reaches the
                        // listener on every attach.
                        onAdShowed(container);
                    } catch (JSONException e) {

                    }
                    if(adEventListener!=null) {
                        adEventListener.onADExposed();
                    }
                }
            });
            for(int i=0;i<clickableViewList.size();i++) {
                clickableViewList.get(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            // Coordinates are cast to int, so a touch at x 12.7 is reported as
                            // "12"; getX and getY are relative to the touched view, getRawX and
                            // getRawY to the screen.
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            downRawX = (int) event.getRawX();
                            downRawY = (int) event.getRawY();
                            touchDownTime = System.currentTimeMillis();
                        }
                        if (action == MotionEvent.ACTION_UP) {
                            upX = (int) event.getX();
                            upY = (int) event.getY();
                            upRawX = (int) event.getRawX();
                            upRawY = (int) event.getRawY();

                            touchUpTime = System.currentTimeMillis();
                            // A click is handled only when both up coordinates are above 0;
                            // lifting exactly on the left or top edge, or beyond it, gives no
                            // click.
                            if (upX > 0 && upY > 0) {
                                onAdClick(activity, adContainer, String.valueOf(downX), String.valueOf(downY), String.valueOf(upX), String.valueOf(upY), String.valueOf(downRawX), String.valueOf(downRawY), String.valueOf(upRawX), String.valueOf(upRawY), touchDownTime + "", touchUpTime + "");
                                if(adEventListener!=null) {
                                    adEventListener.onADClicked();
                                }
                                upX = 0;
                                upY = 0;
                            }
                        }
                        // Returning true consumes every touch event, so the views' own click
                        // handling does not run.
                        return true;
                    }
                });
            }
        }else if(adKind==6){
            if(this.gdtAdData!=null){
                // For GDT ads the SDK object takes the container and clickable views; its
                // exposure, click and error events are forwarded to adEventListener, and status
                // changes are ignored.
                gdtAdData.bindAdToView(context, container, null, clickableViewList);
                if(adEventListener!=null) {
                    gdtAdData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            adEventListener.onADExposed();
                        }

                        @Override
                        public void onADClicked() {
                            adEventListener.onADClicked();
                        }

                        @Override
                        public void onADError(AdError adError) {
                            adEventListener.onADError(adError.getErrorCode(),adError.getErrorMsg());
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });
                }
            }
        }

    }

    /**
     * Moves through adList from adIndex after a failure. At the end of the list, or on an unknown
     * source code, the given error goes to the load listener. Code 4 repeats the API request with
     * requestType 2.
     */
    public void Primer(int errorCode,String errorMsg){
        // Example: with q = [99, 4], onCreate sets adIndex to 1 and tries entry 0; a no-fill calls
        // Primer, which finds c 4 at entry 1, sets adIndex to 2 and repeats the request with
        // requestType 2. That reply resets adIndex to 1 and either shows an ad with code 200 or
        // fails, since a second list is not walked.
        if(adList.length()==adIndex){
            loadListener.onAdLoadFailed(errorCode,errorMsg);
        }else {
            String code = "";
            try {
                // An unreadable entry leaves code empty, which falls to the final branch and
                // reports the error.
                code = adList.getJSONObject(adIndex).optInt("c") + "";
            } catch (Exception e) {

            }
            if (code.equals("360")) {
                // Entries with c 360 or 100 are skipped by recursion with the same error, so a
                // list ending in them reports the error that came before.
                adIndex++;
                Primer(errorCode, errorMsg);
            } else if (code.equals("99")) {
                adIndex++;
                setGdtNative();
            } else if (code.equals("100")) {
                adIndex++;
                Primer(errorCode, errorMsg);
            } else if (code.equals("4")) {
                adIndex++;
                onCreate(agreed,accessToken,gdtAppId,appId,placementId,latitude,longitude,2,loadListener);
            } else {
                loadListener.onAdLoadFailed(errorCode, errorMsg);
            }
        }
    }

    public void destroy(){
        // Only a loaded GDT ad is passed to the SDK's destroy; for API ads or before a load this
        // does nothing.
        if(adKind!=4 && adKind!=1) {
            if (adKind == 6) {
                if (this.gdtAdData != null) {
                    gdtAdData.destroy();
                }
            }
        }
    }

    public void resume(){
        // As in destroy, only a loaded GDT ad is resumed.
        if(adKind!=4 && adKind!=1) {
            if (adKind == 6) {
                if (this.gdtAdData != null) {
                    gdtAdData.resume();
                }
            }
        }
    }

}
