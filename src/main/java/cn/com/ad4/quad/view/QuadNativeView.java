/*
 * Builds a native ad card from a server JSON reply and turns touches on it into impression, click
 * and download actions. The main constructor takes the first entry of ads, reads its style and
 * action type, and calls getView. getView sizes the card from the host's QuadADSize and the
 * creative's adw/adh ratio, then lays out one of seven styles around a WebView that shows the
 * image. Transparent overlays and the card itself write one shared set of touch fields, and a
 * completed tap calls onAdClick. onAdClick sends click reports once, then opens a landing page or
 * starts a download; the host calls onAdShowed to send impression reports.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.base.QuadADSize;
import cn.com.ad4.quad.listener.ActionListener;
import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;

import com.qq.e.ads.nativ.NativeExpressADView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card view with two construction paths: from raw ad JSON (adMode 1), which builds the layout at
 * once, or from a NativeExpressADView (adMode 2), which only records the mode.
 */
public class QuadNativeView extends RelativeLayout {
    /**
     * Used to create every child view and to measure the screen; stays null after the adMode 2
     * constructor.
     */
    private Activity activity;
    /**
     * Whole reply; only its ads array and ns value are read.
     */
    private JSONObject adData;
    /**
     * Sent with every report and fetch. It starts empty and is filled from
     * AdRequester.webUserAgent in the JSON constructor, and is package-visible so the report and
     * download threads can read it.
     */
    String userAgent = "";
    private QuadADSize adSize;
    /**
     * Layout style taken from ns. optInt gives 0 when ns is absent, and 0 matches none of the
     * style branches in getView, so the card then gets no children.
     */
    private int nativeStyle = 1;
    /**
     * Icon for style 5, written by the loader thread and read on the UI thread by the runnable it
     * posts.
     */
    private Bitmap imageBitmap = null;
    /**
     * Becomes 1 once onAdShowed finishes without a JSONException, so impressions are sent at most
     * once per view.
     */
    private int showReported = 0;
    /**
     * Latches on the first counted tap so click_report URLs fire once; later taps still open the
     * landing page or start a download.
     */
    private Boolean clickReported = false;
    private int pendingCount = 0;
    /**
     * Host callbacks for show success, show failure and clicks.
     */
    private QuadNativeViewAdLoadListener adListener;
    /**
     * First entry of ads; package-visible because DownloadUrlThread and DownloadHandler read its
     * fields.
     */
    JSONObject currentAd;
    /**
     * 1 for JSON ads, 2 for the express-view constructor; onAdShowed and onAdClick act only when
     * it is 1 or 4.
     */
    private int adMode = 1;
    /**
     * From action_type: 0 opens the deep link or landing page, 1 starts a download, and any other
     * value only sends click reports.
     */
    private int actionType;

    /**
     * Sets adMode 2 and nothing else, so activity, currentAd and the layout stay unset and
     * onAdClick does nothing for this instance.
     */
    public QuadNativeView(Activity activity, QuadNativeViewAd nativeViewAd, NativeExpressADView nativeExpressADView) {
        super(activity);
        adMode = 2;
    }

    /**
     * Reads the first ad and builds the layout at once; a malformed reply is reported through
     * nativeViewAd.Primer with code 502 instead of being thrown.
     */
    public QuadNativeView(Activity activity, JSONObject ad, QuadADSize quadADSize, QuadNativeViewAd nativeViewAd, QuadNativeViewAdLoadListener adLoadListener) {
        super(activity);

        adData = ad;
        this.activity = activity;
        // Resolved first so every touch handler and report thread started later has it.
        userAgent = AdRequester.webUserAgent(activity);
        adListener = adLoadListener;
        adSize = quadADSize;
        adMode = 1;

        try {
            // getJSONArray throws when ads is missing or not an array, which the catch below turns
            // into a failure report; optJSONObject(0) gives null for an empty array.
            currentAd = adData.getJSONArray("ads").optJSONObject(0);

            actionType = currentAd.optInt("action_type");
            nativeStyle = adData.optInt("ns");

        } catch (JSONException e) {
            // return skips building the layout, so the view stays empty.
            nativeViewAd.Primer(502, "广告请求失败");
            return;
        }
        try {
            // image_url must be an array and only its first URL is shown; a missing array throws
            // and ends with the same 502 failure.
            String imageUrl = currentAd.getJSONArray("image_url").optString(0);
            String title = currentAd.optString("title");
            String desc = currentAd.optString("desc");
            String iconUrl = currentAd.optString("icon");

            // adw and adh give the creative's aspect ratio; optInt yields 0 when either is absent.
            int adw = currentAd.optInt("adw");
            final int adh = currentAd.optInt("adh");


            // The result is this view itself, so it is not stored.
            this.getView(imageUrl, title, desc, iconUrl, adw, adh, nativeStyle, actionType);
        } catch (JSONException e) {
            nativeViewAd.Primer(502, "广告请求失败");
        }

    }

    /**
     * Builds the children for the given style and returns this. It first derives the card size
     * (adWidth, adHeight) and the image box size (relativeWidth, relativeHeight); styles 3, 4, 6
     * and 7 then recompute them their own way. Sizes from adSize are in dp and go through
     * AdRequester.dpToPx; a width of -1 becomes MATCH_PARENT and a height of -2 becomes
     * WRAP_CONTENT.
     */
    public View getView(final String image_url, final String title, final String desc, final String icon, int adw, final int adh, int style, final int actionType) {

        //定义全局控件宽高
        int adWidth;
        int adHeight;

        // Height per unit width, computed in double. Example: adw 640 and adh 320 give 0.5. With
        // adw 0 the result is Infinity, or NaN when adh is also 0; the int casts below turn those
        // into Integer.MAX_VALUE and 0.
        double ratio = Double.valueOf(adh) / adw;

        // Pixel size of the image box inside the card; the card itself uses adWidth and adHeight.
        double relativeWidth;
        double relativeHeight;

        //将dp转化为像素
        if (adSize.getWidth() == -1) {//设置为全屏的情况
            // Box width is the screen minus 20 dp, the 10 dp padding on each side that styles 1, 2
            // and 5 apply. Example: a 1080 px screen where 20 dp is 60 px gives 1020 px.
            relativeWidth = AdRequester.screenWidth(activity) - AdRequester.dpToPx(activity, 20);
            if (adSize.getHeight() != -2) {//设置为高度不自适应的情况
                // A fixed height sizes only the card; the box height below ignores it and follows
                // the ratio.
                adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                adWidth = LayoutParams.MATCH_PARENT;
                // Example: 1020 px wide at ratio 0.5 gives a 510 px high box.
                relativeHeight = (AdRequester.screenWidth(activity) - AdRequester.dpToPx(activity, 20)) * ratio;
            } else {
                // With WRAP_CONTENT the card takes the height of its children plus padding.
                adHeight = LayoutParams.WRAP_CONTENT;//高度自适应情况
                adWidth = LayoutParams.MATCH_PARENT;
                relativeHeight = (AdRequester.screenWidth(activity) - AdRequester.dpToPx(activity, 20)) * ratio;
            }
        } else {//设置不为全屏的时候由用户设置的宽高决定
            // A requested width that is narrower than the screen is kept; a width equal to or
            // wider than the screen falls to the full-width branch below.
            if (AdRequester.dpToPx(activity, adSize.getWidth()) < AdRequester.screenWidth(activity)) {
                adWidth = AdRequester.dpToPx(activity, adSize.getWidth());
                // Example: if 300 dp is 900 px and 20 dp is 60 px, the box is 840 px wide, and
                // ratio 0.5 makes it 420 px high.
                relativeWidth = adWidth - AdRequester.dpToPx(activity, 20);//相对布局的宽
                if (adSize.getHeight() == -2) {//高度自适应的情况
                    adHeight = LayoutParams.WRAP_CONTENT;
                    relativeHeight = (adWidth - AdRequester.dpToPx(activity, 20)) * ratio;
                } else {
                    adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                    relativeHeight = (adWidth - AdRequester.dpToPx(activity, 20)) * ratio;
                }

            } else {//当宽长度超过屏幕长度
                // Oversized widths are sized exactly like the full-width case.
                relativeWidth = AdRequester.screenWidth(activity) - AdRequester.dpToPx(activity, 20);

                if (adSize.getHeight() != -2) {//设置为高度不自适应的情况
                    adWidth = LayoutParams.MATCH_PARENT;
                    adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                    relativeHeight = (AdRequester.screenWidth(activity) - AdRequester.dpToPx(activity, 20)) * ratio;
                } else {
                    adWidth = LayoutParams.MATCH_PARENT;
                    adHeight = LayoutParams.WRAP_CONTENT;//高度自适应情况
                    relativeHeight = (AdRequester.screenWidth(activity) - AdRequester.dpToPx(activity, 20)) * ratio;
                }
            }

        }

        // Style 1: image box at the top, the description under it, then the title on the left and
        // the close button on the right in one row.
        if (style == 1) {

            // Applies the size chosen above to the card itself; MATCH_PARENT and WRAP_CONTENT pass
            // through unchanged.
            this.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
            this.setPadding(AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 10),
                    AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 10));

            // Opaque white so the host background does not show through the padding.
            this.setBackgroundColor(0xFFFFFFFF);

            final WebView webView = new WebView(activity);
            RelativeLayout webViewRlLayout = new RelativeLayout(activity);

            // Unqualified LayoutParams resolves to RelativeLayout.LayoutParams because this class
            // extends RelativeLayout. Box id 1006 is the anchor for the description rule.
            LayoutParams webViewRlLayoutParams = new LayoutParams((int) relativeWidth, (int) relativeHeight);
            webViewRlLayout.setLayoutParams(webViewRlLayoutParams);
            webViewRlLayout.setId(1006);

            // The WebView fills the box exactly, so the overlay and tag share its coordinates.
            RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, (int) relativeHeight);
            webViewLayoutParams.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(webViewLayoutParams);
            // Id 1000 is the anchor that style 4 and the tag rules of styles 5 to 7 refer to.
            webView.setId(1000);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // JavaScript and file access are on and zoom is off; a wide viewport with overview
            // mode fits the page to the WebView width.
            WebSettings s = webView.getSettings();
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setJavaScriptEnabled(true);
            s.setAllowFileAccess(true);
            s.setBuiltInZoomControls(false);
            s.setSupportZoom(false);
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;

            // Maps screen density to a default zoom: high, extra-high and TV use FAR, low uses
            // CLOSE, and medium or any other density uses MEDIUM.
            if (mDensity == DisplayMetrics.DENSITY_HIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
                s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Draws the image as a contained, centred CSS background, so any aspect ratio fits
            // inside the box without scrolling. htmlEncode entity-encodes the URL before it is
            // placed in the style attribute.
            String chtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style type=\"text/css\">html,body{overflow:hidden;width:100%;height:100%;margin:0;padding:0;}body{background-size:contain;background-position:center;background-repeat:no-repeat;}</style></head><body style=\"background-image:url(" + TextUtils.htmlEncode(image_url) + ")\"></body></html>";
            // The page comes from this string, so the only network load is the image itself.
            webView.loadDataWithBaseURL("about:blank", chtml, "text/html", "utf-8", null);


            RelativeLayout.LayoutParams tagTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Pins the tag to the bottom-right corner of the image box.
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagTextViewLayoutParams.setMargins(0, AdRequester.dpToPx(activity, 2), 0, 0);
            TextView tagTextView = new TextView(activity);
            tagTextView.setLayoutParams(tagTextViewLayoutParams);
            // Text size is in sp, while the padding values set below are raw pixels rather than
            // dp.
            tagTextView.setTextSize(10);
            tagTextView.setId(1003);
            tagTextView.setTextColor(0xFF212121);
            tagTextView.setText("广告");

            tagTextView.setPadding(6, 3, 6, 3);
            tagTextView.setBackgroundColor(0x95999999);

            //点击事件
            View adClickView = new View(activity);
            // Transparent overlay the size of the box. Being added after the WebView, it lies on
            // top and takes every touch in the box, so the page never receives them.
            RelativeLayout.LayoutParams adClickViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, (int) relativeHeight);
            adClickView.setLayoutParams(adClickViewLayoutParams);
            adClickView.setBackgroundColor(0);
            adClickView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The raw action is compared, so secondary-pointer events never match DOWN or
                    // UP; MOVE and CANCEL are consumed without effect.
                    int i = event.getAction();

                    if (i == MotionEvent.ACTION_DOWN) {

                        // Writes the card's shared fields; x and y are relative to the overlay,
                        // while the raw values are relative to the screen.
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        rawDownX = (int) event.getRawX();
                        rawDownY = (int) event.getRawY();
                        downTime = System.currentTimeMillis();
                    }

                    if (i == MotionEvent.ACTION_UP) {
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        rawUpX = (int) event.getRawX();
                        rawUpY = (int) event.getRawY();
                        upTime = System.currentTimeMillis();

                        // A tap counts only if it is lifted at a positive x and y. A lift at x or
                        // y of 0 or less, such as after dragging off to the left or top, is
                        // dropped, while a lift past the right or bottom edge still counts.
                        if (upX > 0 && upY > 0) {

                            // The positions and times go in as decimal strings for the URL macros,
                            // and click reports start before the host's onAdClick callback.
                            onAdClick(activity, QuadNativeView.this, downX + "", downY + "", upX + "", upY + "", rawDownX + "", rawDownY + "", rawUpX + "", rawUpY + "", downTime + "", upTime + "");

                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                            // Only the up position is cleared after a counted tap; down values and
                            // times stay until the next DOWN.
                            upX = 0;
                            upY = 0;
                        }
                    }


                    // Returning true consumes the gesture, so the card's own listener never sees
                    // touches that begin on the overlay.
                    return true;
                }
            });

            webViewRlLayout.addView(webView, webViewLayoutParams);
            webViewRlLayout.addView(tagTextView, tagTextViewLayoutParams);
            webViewRlLayout.addView(adClickView, adClickViewLayoutParams);

            TextView descTextView = new TextView(activity);
            // Matches the image width and sits 6 dp under the box.
            RelativeLayout.LayoutParams descTextViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descTextViewLayoutParams.setMargins(0, AdRequester.dpToPx(activity, 6), 0, 0);
            descTextViewLayoutParams.addRule(RelativeLayout.BELOW, 1006);
            descTextView.setLayoutParams(descTextViewLayoutParams);
            descTextView.setTextSize(14);
            descTextView.setId(1001);
            descTextView.setTextColor(0xFF212121);
            descTextView.setEllipsize(TextUtils.TruncateAt.END);
            descTextView.setText(desc);

            TextView titleTextView = new TextView(activity);
            // Fixed at 200 dp and one line, under the description on the left.
            LayoutParams titleTextViewLayoutParams = new LayoutParams(AdRequester.dpToPx(activity, 200), RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewLayoutParams.addRule(RelativeLayout.BELOW, 1001);
            titleTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleTextViewLayoutParams.setMargins(0, AdRequester.dpToPx(activity, 4), 0, 0);
            titleTextView.setLayoutParams(titleTextViewLayoutParams);
            titleTextView.setTextSize(12);
            titleTextView.setId(1002);
            titleTextView.setLines(1);
            titleTextView.setTextColor(0xFF919191);
            titleTextView.setText(title);


            TextView closeTextview = new TextView(activity);
            RelativeLayout.LayoutParams closeTextviewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeTextviewLayoutParams.addRule(RelativeLayout.BELOW, 1001);
            closeTextviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeTextview.setTextSize(14);
            closeTextview.setId(1007);
            closeTextview.setPadding(AdRequester.dpToPx(activity, 5), AdRequester.dpToPx(activity, 2), AdRequester.dpToPx(activity, 5), AdRequester.dpToPx(activity, 5));
            closeTextview.setLayoutParams(closeTextviewLayoutParams);

            closeTextview.setText("✕");
            closeTextview.setTextColor(0xFF919191);

            // Hides the card only; nothing is reported and the host listener is not called.
            closeTextview.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    QuadNativeView.this.setVisibility(View.GONE);
                }
            });

            // RelativeLayout places these by their id rules, so add order affects only drawing
            // order.
            addView(descTextView, descTextViewLayoutParams);
            addView(webViewRlLayout, webViewRlLayoutParams);
            addView(titleTextView, titleTextViewLayoutParams);
            addView(closeTextview, closeTextviewLayoutParams);

        } else if (style == 2) {

            // Style 2: description on top, the image box under it, then the title and close button
            // under the image.
            this.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
            this.setPadding(AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 10),
                    AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 10));

            this.setBackgroundColor(0xFFFFFFFF);

            TextView descTextView = new TextView(activity);
            RelativeLayout.LayoutParams descTextViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 6 dp bottom margin separates the text from the image below.
            descTextViewLayoutParams.setMargins(0, 0, 0, AdRequester.dpToPx(activity, 6));

            descTextView.setLayoutParams(descTextViewLayoutParams);

            descTextView.setTextSize(14);
            descTextView.setId(1001);
            descTextView.setTextColor(0xFF212121);
            /*当文字过长时，显示为...*/
            descTextView.setEllipsize(TextUtils.TruncateAt.END);
            descTextView.setText(desc);

            final WebView webView = new WebView(activity);
            RelativeLayout webViewRlLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams webViewRlLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, (int) relativeHeight);


            // Placing the box under id 1001 puts the image below the description.
            webViewRlLayoutParams.addRule(RelativeLayout.BELOW, 1001);

            webViewRlLayoutParams.setMargins(0, 0, 0, AdRequester.dpToPx(activity, 2));
            webViewRlLayout.setLayoutParams(webViewRlLayoutParams);
            webViewRlLayout.setId(1006);

            RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, (int) relativeHeight);
            webViewLayoutParams.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(webViewLayoutParams);
            webView.setId(1000);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // WebView setup is the same as in style 1; only where the box sits differs.
            WebSettings s = webView.getSettings();
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setJavaScriptEnabled(true);
            s.setAllowFileAccess(true);
            s.setBuiltInZoomControls(false);
            s.setSupportZoom(false);
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;

            if (mDensity == DisplayMetrics.DENSITY_HIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
                s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Same HTML page as style 1, so the picture scales into whatever box this style
            // computed.
            String chtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style type=\"text/css\">html,body{overflow:hidden;width:100%;height:100%;margin:0;padding:0;}body{background-size:contain;background-position:center;background-repeat:no-repeat;}</style></head><body style=\"background-image:url(" + TextUtils.htmlEncode(image_url) + ")\"></body></html>";
            webView.loadDataWithBaseURL("about:blank", chtml, "text/html", "utf-8", null);


            RelativeLayout.LayoutParams tagTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tagTextViewLayoutParams.setMargins(0, AdRequester.dpToPx(activity, 2), 0, 0);
            TextView tagTextView = new TextView(activity);
            tagTextView.setLayoutParams(tagTextViewLayoutParams);

            tagTextView.setTextSize(10);
            tagTextView.setId(1003);
            tagTextView.setTextColor(0xFF212121);
            tagTextView.setText("广告");

            tagTextView.setPadding(6, 3, 6, 3);
            tagTextView.setBackgroundColor(0x95999999);

            //点击事件
            View adClickView = new View(activity);
            RelativeLayout.LayoutParams adClickViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, (int) relativeHeight);
            adClickView.setLayoutParams(adClickViewLayoutParams);
            adClickView.setBackgroundColor(0);
            // Same tap rule as style 1: DOWN is recorded, and an UP at positive coordinates
            // becomes a click. Example: an UP at (0, 40) is dropped, one at (1, 40) is reported.
            adClickView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int i = event.getAction();

                    if (i == MotionEvent.ACTION_DOWN) {

                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        rawDownX = (int) event.getRawX();
                        rawDownY = (int) event.getRawY();
                        downTime = System.currentTimeMillis();
                    }

                    if (i == MotionEvent.ACTION_UP) {
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        rawUpX = (int) event.getRawX();
                        rawUpY = (int) event.getRawY();
                        upTime = System.currentTimeMillis();

                        if (upX > 0 && upY > 0) {

                            onAdClick(activity, QuadNativeView.this, downX + "", downY + "", upX + "", upY + "", rawDownX + "", rawDownY + "", rawUpX + "", rawUpY + "", downTime + "", upTime + "");

                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                            upX = 0;
                            upY = 0;
                        }
                    }


                    return true;
                }
            });

            webViewRlLayout.addView(webView, webViewLayoutParams);
            webViewRlLayout.addView(tagTextView, tagTextViewLayoutParams);

            webViewRlLayout.addView(adClickView, adClickViewLayoutParams);

            TextView titleTextView = new TextView(activity);
            // The title here spans the image width, unlike the fixed 200 dp in style 1.
            RelativeLayout.LayoutParams titleTextViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewLayoutParams.addRule(RelativeLayout.BELOW, 1006);
            titleTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleTextViewLayoutParams.setMargins(0, AdRequester.dpToPx(activity, 4), 0, 0);
            titleTextView.setLayoutParams(titleTextViewLayoutParams);
            titleTextView.setTextSize(12);
            titleTextView.setId(1002);
            titleTextView.setLines(1);
            titleTextView.setTextColor(0xFF919191);
            titleTextView.setText(title);


            // Captured reference for the close listener, equivalent to QuadNativeView.this in the
            // other styles.
            final QuadNativeView tt = this;
            TextView closeTextview = new TextView(activity);
            RelativeLayout.LayoutParams closeTextviewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The close button sits under the image at the right, in the title's row.
            closeTextviewLayoutParams.addRule(RelativeLayout.BELOW, 1006);
            closeTextviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeTextview.setTextSize(14);
            closeTextview.setId(1007);
            closeTextview.setPadding(AdRequester.dpToPx(activity, 5), AdRequester.dpToPx(activity, 2), AdRequester.dpToPx(activity, 5), AdRequester.dpToPx(activity, 5));
            closeTextview.setLayoutParams(closeTextviewLayoutParams);

            closeTextview.setText("✕");
            closeTextview.setTextColor(0xFF919191);
            closeTextview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GONE removes the card from layout without detaching it or reporting
                    // anything.
                    tt.setVisibility(View.GONE);
                }
            });

            addView(descTextView, descTextViewLayoutParams);
            addView(webViewRlLayout, webViewRlLayoutParams);
            addView(titleTextView, titleTextViewLayoutParams);
            addView(closeTextview, closeTextviewLayoutParams);
        } else if (style == 3) {
            // Style 3 recomputes both sizes so the image fits the card height rather than its
            // width, with the image on the left, description to its right, and title and close
            // button along the bottom.
            if (adSize.getWidth() == -1) {//设置为全屏的情况
                adWidth = LayoutParams.MATCH_PARENT;
                if (adSize.getHeight() != -2) {//设置为高度不自适应的情况
                    adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                    // The box height is the card height less 10 dp, matching the 5 dp top and
                    // bottom padding set below, and the width follows the ratio. Example: if 100
                    // dp is 300 px and 10 dp is 30 px, the height is 270 px, and ratio 0.5 gives a
                    // width of 540 px.
                    relativeHeight = AdRequester.dpToPx(activity, adSize.getHeight()) - AdRequester.dpToPx(activity, 10);
                    relativeWidth = relativeHeight / ratio;
                } else {
                    // Auto height becomes a fixed 90 dp card with an 80 by 120 dp box, regardless
                    // of the ratio.
                    adHeight = AdRequester.dpToPx(activity, 90);
                    relativeHeight = AdRequester.dpToPx(activity, 80);
                    relativeWidth = AdRequester.dpToPx(activity, 120);
                }
            } else {//设置不为全屏的时候由用户设置的宽高决定
                if (AdRequester.dpToPx(activity, adSize.getWidth()) < AdRequester.screenWidth(activity)) {
                    adWidth = AdRequester.dpToPx(activity, adSize.getWidth());

                    if (adSize.getHeight() == -2) {//高度自适应的情况
                        adHeight = LayoutParams.WRAP_CONTENT;
                        // The box width is 120 dp scaled by the card's share of the screen, the
                        // height follows the ratio, and a fixed card height does not enter.
                        // Example: a 540 px card on a 1080 px screen, with 120 dp at 360 px, gives
                        // a 180 px wide, 90 px high box at ratio 0.5.
                        relativeWidth = Double.valueOf(adWidth) / AdRequester.screenWidth(activity) * AdRequester.dpToPx(activity, 120);
                        relativeHeight = ratio * relativeWidth;
                    } else {
                        adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                        relativeWidth = Double.valueOf(adWidth) / AdRequester.screenWidth(activity) * AdRequester.dpToPx(activity, 120);
                        relativeHeight = ratio * relativeWidth;
                    }
                } else {//当宽长度超过屏幕长度
                    adWidth = LayoutParams.MATCH_PARENT;
                    if (adSize.getHeight() != -2) {//设置为高度不自适应的情况
                        adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                        // Oversized widths fall back to the same height-driven sizing as full
                        // width.
                        relativeHeight = AdRequester.dpToPx(activity, adSize.getHeight()) - AdRequester.dpToPx(activity, 10);
                        relativeWidth = relativeHeight / ratio;
                    } else {
                        adHeight = AdRequester.dpToPx(activity, 90);
                        relativeHeight = AdRequester.dpToPx(activity, 80);
                        relativeWidth = AdRequester.dpToPx(activity, 120);
                    }
                }

            }

            // Vertical padding drops to 5 dp here, matching the 10 dp taken off the box height.
            this.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
            this.setPadding(AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 5),
                    AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 5));

            this.setBackgroundColor(0xFFFFFFFF);


            final WebView webView = new WebView(activity);
            RelativeLayout webViewRlLayout = new RelativeLayout(activity);

            // The box keeps its computed width, and the text takes the rest of the row.
            LayoutParams webViewRlLayoutParams = new LayoutParams((int) relativeWidth, (int) relativeHeight);
            webViewRlLayoutParams.setMargins(0, 0, 0, 0);
            webViewRlLayout.setLayoutParams(webViewRlLayoutParams);
            webViewRlLayout.setId(1006);

            RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, (int) relativeHeight);
            webViewLayoutParams.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(webViewLayoutParams);
            webView.setId(1000);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            WebSettings s = webView.getSettings();
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setJavaScriptEnabled(true);
            s.setAllowFileAccess(true);
            s.setBuiltInZoomControls(false);
            s.setSupportZoom(false);
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;

            if (mDensity == DisplayMetrics.DENSITY_HIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
                s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            String chtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style type=\"text/css\">html,body{overflow:hidden;width:100%;height:100%;margin:0;padding:0;}body{background-size:contain;background-position:center;background-repeat:no-repeat;}</style></head><body style=\"background-image:url(" + TextUtils.htmlEncode(image_url) + ")\"></body></html>";
            webView.loadDataWithBaseURL("about:blank", chtml, "text/html", "utf-8", null);

            RelativeLayout.LayoutParams tagTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // No margins, so the tag sits flush in the box's bottom-right corner.
            tagTextViewLayoutParams.setMargins(0, 0, 0, 0);
            TextView tagTextView = new TextView(activity);
            tagTextView.setLayoutParams(tagTextViewLayoutParams);
            tagTextView.setTextSize(10);
            tagTextView.setId(1003);
            tagTextView.setTextColor(0xFF212121);
            tagTextView.setText("广告");

            tagTextView.setPadding(6, 3, 6, 3);
            tagTextView.setBackgroundColor(0x95999999);

            //点击事件
            View adClickView = new View(activity);
            RelativeLayout.LayoutParams adClickViewLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, (int) relativeHeight);
            adClickView.setLayoutParams(adClickViewLayoutParams);
            adClickView.setBackgroundColor(0);
            // The overlay covers only the image box, so taps on the text fall through to the
            // card's own listener.
            adClickView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int i = event.getAction();

                    if (i == MotionEvent.ACTION_DOWN) {

                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        rawDownX = (int) event.getRawX();
                        rawDownY = (int) event.getRawY();
                        downTime = System.currentTimeMillis();
                    }

                    if (i == MotionEvent.ACTION_UP) {
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        rawUpX = (int) event.getRawX();
                        rawUpY = (int) event.getRawY();
                        upTime = System.currentTimeMillis();

                        if (upX > 0 && upY > 0) {

                            onAdClick(activity, QuadNativeView.this, downX + "", downY + "", upX + "", upY + "", rawDownX + "", rawDownY + "", rawUpX + "", rawUpY + "", downTime + "", upTime + "");

                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                            upX = 0;
                            upY = 0;
                        }
                    }


                    return true;
                }
            });

            webViewRlLayout.addView(webView, webViewLayoutParams);
            webViewRlLayout.addView(tagTextView, tagTextViewLayoutParams);
            webViewRlLayout.addView(adClickView, adClickViewLayoutParams);

            //描述文字
            TextView descTextView = new TextView(activity);

            // MATCH_PARENT combined with RIGHT_OF stretches the description from the image's right
            // edge to the card's right padding.
            RelativeLayout.LayoutParams descTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            descTextViewLayoutParams.setMargins(AdRequester.dpToPx(activity, 6), AdRequester.dpToPx(activity, 5), 0, 0);
            descTextViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1006);

            descTextView.setLayoutParams(descTextViewLayoutParams);

            descTextView.setTextSize(14);
            descTextView.setId(1001);
            descTextView.setTextColor(0xFF212121);
            // Limits the description to three lines beside the image.
            descTextView.setMaxLines(3);
            /*当文字过长时，显示为...*/
            descTextView.setEllipsize(TextUtils.TruncateAt.END);
            descTextView.setText(desc);

            //标题
            TextView titleTextView = new TextView(activity);

            // 160 dp title pinned to the bottom next to the image; the close button takes the
            // bottom-right corner.
            LayoutParams titleTextViewLayoutParams = new LayoutParams(AdRequester.dpToPx(activity, 160), RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            titleTextViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1006);
            titleTextViewLayoutParams.setMargins(AdRequester.dpToPx(activity, 6), 0, 0, AdRequester.dpToPx(activity, 5));

            titleTextView.setLayoutParams(titleTextViewLayoutParams);
            titleTextView.setTextSize(12);
            titleTextView.setId(1002);
            titleTextView.setLines(1);
            titleTextView.setTextColor(0xFF919191);
            titleTextView.setText(title);


            //关闭按钮
            TextView closeTextview = new TextView(activity);
            RelativeLayout.LayoutParams closeTextviewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeTextviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            closeTextviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeTextview.setTextSize(14);
            closeTextview.setId(1007);
            closeTextview.setPadding(AdRequester.dpToPx(activity, 5), AdRequester.dpToPx(activity, 2), AdRequester.dpToPx(activity, 5), AdRequester.dpToPx(activity, 5));
            closeTextview.setLayoutParams(closeTextviewLayoutParams);

            closeTextview.setText("✕");
            closeTextview.setTextColor(0xFF919191);
            closeTextview.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    QuadNativeView.this.setVisibility(View.GONE);
                }
            });

            // The box goes in first; the RIGHT_OF rules resolve by id regardless of order.
            addView(webViewRlLayout, webViewRlLayoutParams);
            addView(descTextView, descTextViewLayoutParams);
            addView(titleTextView, titleTextViewLayoutParams);
            addView(closeTextview, closeTextviewLayoutParams);

        } else if (style == 4) {

            // Style 4 sizes exactly as style 3 but mirrors it: the image sits at the right, the
            // text to its left, and every view is added straight to the card with no inner box.
            if (adSize.getWidth() == -1) {//设置为全屏的情况
                adWidth = LayoutParams.MATCH_PARENT;
                if (adSize.getHeight() != -2) {//设置为高度不自适应的情况
                    adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                    relativeHeight = AdRequester.dpToPx(activity, adSize.getHeight()) - AdRequester.dpToPx(activity, 10);
                    relativeWidth = relativeHeight / ratio;
                } else {
                    adHeight = AdRequester.dpToPx(activity, 90);
                    relativeHeight = AdRequester.dpToPx(activity, 80);
                    relativeWidth = AdRequester.dpToPx(activity, 120);
                }
            } else {//设置不为全屏的时候由用户设置的宽高决定
                if (AdRequester.dpToPx(activity, adSize.getWidth()) < AdRequester.screenWidth(activity)) {
                    adWidth = AdRequester.dpToPx(activity, adSize.getWidth());
                    int boradWidht = AdRequester.dpToPx(activity, 20);

                    if (adSize.getHeight() == -2) {//高度自适应的情况
                        adHeight = LayoutParams.WRAP_CONTENT;
                        relativeWidth = Double.valueOf(adWidth) / AdRequester.screenWidth(activity) * AdRequester.dpToPx(activity, 120);
                        relativeHeight = ratio * relativeWidth;
                    } else {
                        adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                        relativeWidth = Double.valueOf(adWidth) / AdRequester.screenWidth(activity) * AdRequester.dpToPx(activity, 120);
                        relativeHeight = ratio * relativeWidth;
                    }
                } else {//当宽长度超过屏幕长度
                    adWidth = LayoutParams.MATCH_PARENT;
                    if (adSize.getHeight() != -2) {//设置为高度不自适应的情况
                        adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                        relativeHeight = AdRequester.dpToPx(activity, adSize.getHeight()) - AdRequester.dpToPx(activity, 10);
                        relativeWidth = relativeHeight / ratio;
                    } else {
                        adHeight = AdRequester.dpToPx(activity, 90);
                        relativeHeight = AdRequester.dpToPx(activity, 80);
                        relativeWidth = AdRequester.dpToPx(activity, 120);
                    }
                }

            }

            // The same 10 dp side and 5 dp vertical padding as style 3.
            this.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
            this.setPadding(AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 5),
                    AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 5));

            this.setBackgroundColor(0xFFFFFFFF);


            final WebView webView = new WebView(activity);
            RelativeLayout.LayoutParams webViewRlLayoutParams = new RelativeLayout.LayoutParams((int) relativeWidth, (int) relativeHeight);
            // The WebView's own params carry the placement; ALIGN_PARENT_RIGHT puts it at the
            // card's right edge.
            webViewRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            webViewRlLayoutParams.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(webViewRlLayoutParams);
            webView.setId(1000);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            WebSettings s = webView.getSettings();
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setJavaScriptEnabled(true);
            s.setAllowFileAccess(true);
            s.setBuiltInZoomControls(false);
            s.setSupportZoom(false);
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;

            if (mDensity == DisplayMetrics.DENSITY_HIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
                s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            String chtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style type=\"text/css\">html,body{overflow:hidden;width:100%;height:100%;margin:0;padding:0;}body{background-size:contain;background-position:center;background-repeat:no-repeat;}</style></head><body style=\"background-image:url(" + TextUtils.htmlEncode(image_url) + ")\"></body></html>";
            webView.loadDataWithBaseURL("about:blank", chtml, "text/html", "utf-8", null);

            TextView descTextView = new TextView(activity);
            RelativeLayout.LayoutParams descTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descTextViewLayoutParams.setMargins(0, AdRequester.dpToPx(activity, 2), AdRequester.dpToPx(activity, 8), 0);
            // Fills from the left padding up to the image, with an 8 dp gap before it.
            descTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, 1000);
            descTextView.setLayoutParams(descTextViewLayoutParams);

            descTextView.setTextSize(14);
            descTextView.setId(1001);
            descTextView.setTextColor(0xFF212121);
            descTextView.setMaxLines(3);
            /*当文字过长时，显示为...*/
            descTextView.setEllipsize(TextUtils.TruncateAt.END);
            descTextView.setText(desc);

            TextView tagTextView = new TextView(activity);
            RelativeLayout.LayoutParams tagTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The tag is aligned to the card's bottom-right, not to the image, so it overlaps the
            // image's lower right only when the image spans the card's height.
            tagTextViewLayoutParams.setMargins(AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 2), 0, AdRequester.dpToPx(activity, 5));
            tagTextView.setLayoutParams(tagTextViewLayoutParams);
            tagTextView.setTextSize(10);
            tagTextView.setId(1003);
            tagTextView.setTextColor(0xFF212121);
            tagTextView.setText("广告");
            tagTextView.setPadding(6, 3, 6, 3);
            tagTextView.setBackgroundColor(0x95999999);

            //点击事件

            View adClickView = new View(activity);
            // Full-width overlay 90 dp high from the top of the content area, covering image and
            // description alike; in the 90 dp auto-height card it spans the whole content area.
            RelativeLayout.LayoutParams adClickViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AdRequester.dpToPx(activity, 90));
            adClickView.setLayoutParams(adClickViewLayoutParams);
            adClickView.setBackgroundColor(0);
            adClickView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int i = event.getAction();

                    if (i == MotionEvent.ACTION_DOWN) {

                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        rawDownX = (int) event.getRawX();
                        rawDownY = (int) event.getRawY();
                        downTime = System.currentTimeMillis();
                    }

                    if (i == MotionEvent.ACTION_UP) {
                        // x and y here are relative to the full-width overlay, so the positive
                        // test is against the content area's top-left corner.
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        rawUpX = (int) event.getRawX();
                        rawUpY = (int) event.getRawY();
                        upTime = System.currentTimeMillis();

                        if (upX > 0 && upY > 0) {

                            onAdClick(activity, QuadNativeView.this, downX + "", downY + "", upX + "", upY + "", rawDownX + "", rawDownY + "", rawUpX + "", rawUpY + "", downTime + "", upTime + "");
                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                            upX = 0;
                            upY = 0;
                        }
                    }

                    return true;
                }
            });

            //标题
            TextView titleTextView = new TextView(activity);

            RelativeLayout.LayoutParams titleTextViewLayoutParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(activity, 160), RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            titleTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleTextViewLayoutParams.setMargins(0, 0, 0, AdRequester.dpToPx(activity, 2));
            titleTextView.setLayoutParams(titleTextViewLayoutParams);
            titleTextView.setTextSize(12);
            titleTextView.setId(1002);
            titleTextView.setLines(1);
            titleTextView.setTextColor(0xFF919191);
            titleTextView.setText(title);

            //关闭按钮
            TextView closeTextview = new TextView(activity);
            RelativeLayout.LayoutParams closeTextviewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeTextviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The close button sits at the bottom just left of the image.
            closeTextviewLayoutParams.addRule(RelativeLayout.LEFT_OF, 1000);
            closeTextview.setTextSize(14);
            closeTextview.setId(1007);
            closeTextview.setPadding(AdRequester.dpToPx(activity, 5), AdRequester.dpToPx(activity, 4), AdRequester.dpToPx(activity, 5), AdRequester.dpToPx(activity, 8));
            closeTextview.setLayoutParams(closeTextviewLayoutParams);

            closeTextview.setText("✕");
            closeTextview.setTextColor(0xFF919191);
            closeTextview.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    QuadNativeView.this.setVisibility(View.GONE);
                }
            });


            // Order matters here: the overlay goes in after the image and text so it catches their
            // touches, and the close button goes last so it stays above the overlay and keeps its
            // own taps.
            addView(webView, webViewRlLayoutParams);
            addView(descTextView, descTextViewLayoutParams);
            addView(tagTextView, tagTextViewLayoutParams);
            addView(titleTextView, titleTextViewLayoutParams);
            addView(adClickView, adClickViewLayoutParams);
            addView(closeTextview, closeTextviewLayoutParams);
        } else if (style == 5) {
            // The icon is fetched in the background and shown on the UI thread once it has loaded
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // imageBitmap is written on this thread and read by the posted runnable. The
                    // lookup by id 1004 runs on the UI thread only after this getView call has
                    // finished, by which point the icon view is attached to the card.
                    imageBitmap = AdRequester.loadBitmap(icon);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ((QuadIconView) findViewById(1004)).setImageBitmap(imageBitmap);
                        }
                    });
                }
            }).start();

            // Style 5 keeps the card and box sizes from the first sizing block.
            this.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
            this.setPadding(AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 10),
                    AdRequester.dpToPx(activity, 10), AdRequester.dpToPx(activity, 10));

            this.setBackgroundColor(0xFFFFFFFF);
            //标题区域
            RelativeLayout rlLayout = new RelativeLayout(activity);
            // Header row with id 1005, 30 dp high, holding the icon and title.
            LayoutParams rlLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AdRequester.dpToPx(activity, 30));
            rlLayout.setLayoutParams(rlLayoutParams);
            rlLayout.setId(1005);


            //子标题区域，添加图标,标题
            QuadIconView quadIconView = new QuadIconView(activity);
            quadIconView.setIconWidth(AdRequester.dpToPx(activity, 30));
            quadIconView.setIconHeight(AdRequester.dpToPx(activity, 30));
            LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            quadIconView.setId(1004);
            linearLayoutParams.setMargins(0, AdRequester.dpToPx(activity, 5), 0, AdRequester.dpToPx(activity, 5));
            // The icon is a 30 by 30 dp square at the row's left; the title below is centred
            // vertically to its right.
            quadIconView.setLayoutParams(new RelativeLayout.LayoutParams(AdRequester.dpToPx(activity, 30), AdRequester.dpToPx(activity, 30)));


            TextView titleTextView = new TextView(activity);

            LayoutParams titleTextViewLayoutParams = new LayoutParams(AdRequester.dpToPx(activity, 160), RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleTextViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1004);
            titleTextViewLayoutParams.setMargins(AdRequester.dpToPx(activity, 10), 0, 0, AdRequester.dpToPx(activity, 5));
            titleTextView.setLayoutParams(titleTextViewLayoutParams);
            titleTextView.setTextSize(14);
            titleTextView.setId(1002);
            titleTextView.setLines(1);
            titleTextView.setTextColor(0xFF919191);
            titleTextView.setText(title);

            rlLayout.addView(quadIconView);
            rlLayout.addView(titleTextView);

            //广告描述区域
            TextView descTextView = new TextView(activity);
            RelativeLayout.LayoutParams descTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descTextViewLayoutParams.setMargins(0, AdRequester.dpToPx(activity, 10), 0, AdRequester.dpToPx(activity, 6));
            descTextView.setLayoutParams(descTextViewLayoutParams);
            // The rule is added after setLayoutParams but still applies, because it changes the
            // same params object.
            descTextViewLayoutParams.addRule(RelativeLayout.BELOW, 1005);
            descTextView.setTextSize(14);
            descTextView.setId(1001);
            descTextView.setTextColor(0xFF212121);
            /*当文字过长时，显示为...*/
            descTextView.setEllipsize(TextUtils.TruncateAt.END);
            descTextView.setText(desc);

            //广告图片区域
            int screenWidth = AdRequester.screenWidth(activity) - AdRequester.dpToPx(activity, 20);
            final WebView webView = new WebView(activity);
            RelativeLayout imageArea = new RelativeLayout(activity);
            // Spans the full card width with the ratio-derived height; the contain-scaled
            // background keeps the picture's proportions inside it.
            RelativeLayout.LayoutParams imageAreaLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) relativeHeight);
            imageAreaLayoutParams.addRule(RelativeLayout.BELOW, 1001);
            imageArea.setLayoutParams(imageAreaLayoutParams);
            imageArea.setId(1006);

            RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) relativeHeight);
            webViewLayoutParams.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(webViewLayoutParams);
            webView.setId(1000);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            WebSettings s = webView.getSettings();
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setJavaScriptEnabled(true);
            s.setAllowFileAccess(true);
            s.setBuiltInZoomControls(false);
            s.setSupportZoom(false);
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;

            if (mDensity == DisplayMetrics.DENSITY_HIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
                s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            String chtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style type=\"text/css\">html,body{overflow:hidden;width:100%;height:100%;margin:0;padding:0;}body{background-size:contain;background-position:center;background-repeat:no-repeat;}</style></head><body style=\"background-image:url(" + TextUtils.htmlEncode(image_url) + ")\"></body></html>";
            webView.loadDataWithBaseURL("about:blank", chtml, "text/html", "utf-8", null);


            RelativeLayout.LayoutParams tagTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, 1000);
            tagTextViewLayoutParams.setMargins(0, 0, 0, 0);

            TextView tagTextView = new TextView(activity);
            tagTextView.setLayoutParams(tagTextViewLayoutParams);
            tagTextView.setTextSize(10);
            tagTextView.setId(1003);
            tagTextView.setTextColor(0xFF212121);
            tagTextView.setText("广告");
            tagTextView.setPadding(6, 3, 6, 3);
            tagTextView.setBackgroundColor(0x95999999);

            //点击事件
            View adClickView = new View(activity);
            // Covers the image area only, so taps on the header, description or button go to the
            // card's listener.
            RelativeLayout.LayoutParams adClickViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) relativeHeight);
            adClickView.setLayoutParams(adClickViewLayoutParams);
            adClickView.setBackgroundColor(0);
            adClickView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int i = event.getAction();

                    if (i == MotionEvent.ACTION_DOWN) {

                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        rawDownX = (int) event.getRawX();
                        rawDownY = (int) event.getRawY();
                        downTime = System.currentTimeMillis();
                    }

                    if (i == MotionEvent.ACTION_UP) {
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        rawUpX = (int) event.getRawX();
                        rawUpY = (int) event.getRawY();
                        upTime = System.currentTimeMillis();

                        if (upX > 0 && upY > 0) {

                            onAdClick(activity, QuadNativeView.this, downX + "", downY + "", upX + "", upY + "", rawDownX + "", rawDownY + "", rawUpX + "", rawUpY + "", downTime + "", upTime + "");
                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                            upX = 0;
                            upY = 0;
                        }
                    }

                    return true;
                }
            });

            imageArea.addView(webView, webViewLayoutParams);
            imageArea.addView(tagTextView, tagTextViewLayoutParams);
            imageArea.addView(adClickView, adClickViewLayoutParams);

            //按钮区域
            RelativeLayout buttonLayout = new RelativeLayout(activity);
            // An 80 by 30 dp coloured frame with a 78 by 28 dp white label centred on it leaves a
            // 1 dp strip of frame colour on each side, forming a border.
            RelativeLayout.LayoutParams buttonLayoutlayoutParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(activity, 80), AdRequester.dpToPx(activity, 30));
            buttonLayoutlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonLayoutlayoutParams.addRule(RelativeLayout.BELOW, 1006);
            buttonLayoutlayoutParams.setMargins(0, AdRequester.dpToPx(activity, 10), 0, 0);

            buttonLayout.setLayoutParams(buttonLayoutlayoutParams);
            buttonLayout.setBackgroundColor(0xFF94AFD2);

            RelativeLayout.LayoutParams innerTextButtonParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(activity, 78), AdRequester.dpToPx(activity, 28));
            innerTextButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            innerTextButtonParams.setMargins(0, 0, 0, 0);
            TextView innerTextButton = new TextView(activity);
            innerTextButton.setLayoutParams(innerTextButtonParams);
            innerTextButton.setTextSize(14);
            innerTextButton.setId(1003);
            innerTextButton.setTextColor(0xFF6793D9);
            // actionType 0 gets the details label, matching the landing-page path in onAdClick;
            // every other value gets the download label.
            if (actionType == 0) {
                innerTextButton.setText("查看详情");
            } else {
                innerTextButton.setText("立即下载");
            }

            innerTextButton.setGravity(Gravity.CENTER);
            innerTextButton.setPadding(0, 0, 0, 0);
            innerTextButton.setBackgroundColor(0XFFFFFFFF);

            // The label has no listener of its own, so a tap on it reaches the card's listener and
            // counts as a click.
            buttonLayout.addView(innerTextButton, innerTextButtonParams);

            // Copies the icon in only if the loader has already set it; otherwise the posted
            // runnable sets it later.
            if (imageBitmap != null) {
                quadIconView.setImageBitmap(imageBitmap);
            }

            // The header has no rule and sits at the top; image, description and button then stack
            // by their BELOW rules.
            addView(rlLayout);
            addView(imageArea, imageAreaLayoutParams);
            addView(descTextView, descTextViewLayoutParams);
            addView(buttonLayout, buttonLayoutlayoutParams);

        } else if (style == 6 || style == 7) {
            // Styles 6 and 7 are the same full-bleed image with no text: the card is the image,
            // has no padding, and its auto height follows the ratio.
            if (adSize.getWidth() == -1) {//设置为全屏的情况
                adWidth = LayoutParams.MATCH_PARENT;
                if (adSize.getHeight() != -2) {//设置为高度不自适应的情况
                    adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                } else {
                    // Example: a 1080 px screen at ratio 0.5 gives a 540 px high card.
                    adHeight = (int) (AdRequester.screenWidth(activity) * ratio);
                }
            } else {//设置不为全屏的时候由用户设置的宽高决定
                if (AdRequester.dpToPx(activity, adSize.getWidth()) < AdRequester.screenWidth(activity)) {
                    adWidth = AdRequester.dpToPx(activity, adSize.getWidth());

                    if (adSize.getHeight() == -2) {//高度自适应的情况
                        // Example: if 300 dp is 900 px, ratio 0.5 gives a 450 px high card.
                        adHeight = (int) (adWidth * ratio);
                    } else {
                        adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                    }
                } else {//当宽长度超过屏幕长度
                    adWidth = LayoutParams.MATCH_PARENT;
                    if (adSize.getHeight() != -2) {//设置为高度不自适应的情况
                        adHeight = AdRequester.dpToPx(activity, adSize.getHeight());
                    } else {
                        adHeight = (int) (AdRequester.screenWidth(activity) * ratio);
                    }
                }
            }

            this.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
            // No padding, so the image reaches the card's edges.
            this.setPadding(0, 0, 0, 0);

            this.setBackgroundColor(0xFFFFFFFF);

            int wightWidth = AdRequester.screenWidth(activity);

            final WebView webView = new WebView(activity);
            RelativeLayout webViewRlLayout = new RelativeLayout(activity);

            // adWidth may be MATCH_PARENT, which in these child params means fill the parent, so
            // the box, WebView and overlay all take the card's size.
            RelativeLayout.LayoutParams webViewRlLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
            webViewRlLayout.setLayoutParams(webViewRlLayoutParams);
            webViewRlLayout.setId(1006);

            LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
            webViewLayoutParams.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(webViewLayoutParams);
            webView.setId(1000);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            WebSettings s = webView.getSettings();
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setJavaScriptEnabled(true);
            s.setAllowFileAccess(true);
            s.setBuiltInZoomControls(false);
            s.setSupportZoom(false);
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;

            if (mDensity == DisplayMetrics.DENSITY_HIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
                s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            String chtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style type=\"text/css\">html,body{overflow:hidden;width:100%;height:100%;margin:0;padding:0;}body{background-size:contain;background-position:center;background-repeat:no-repeat;}</style></head><body style=\"background-image:url(" + TextUtils.htmlEncode(image_url) + ")\"></body></html>";
            webView.loadDataWithBaseURL("about:blank", chtml, "text/html", "utf-8", null);

            RelativeLayout.LayoutParams tagTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tagTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, 1000);
            tagTextViewLayoutParams.setMargins(0, 0, 0, 0);
            TextView tagTextView = new TextView(activity);
            tagTextView.setLayoutParams(tagTextViewLayoutParams);
            tagTextView.setTextSize(10);
            tagTextView.setId(1003);
            tagTextView.setTextColor(0xFF212121);
            tagTextView.setText("广告");

            tagTextView.setPadding(6, 3, 6, 3);
            tagTextView.setBackgroundColor(0x95999999);

            //点击事件
            View adClickView = new View(activity);
            // This overlay covers the whole card, so every tap in it is handled here rather than
            // by the card listener.
            RelativeLayout.LayoutParams adClickViewLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
            adClickView.setLayoutParams(adClickViewLayoutParams);
            adClickView.setBackgroundColor(0);
            adClickView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int i = event.getAction();

                    if (i == MotionEvent.ACTION_DOWN) {

                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        rawDownX = (int) event.getRawX();
                        rawDownY = (int) event.getRawY();
                        downTime = System.currentTimeMillis();
                    }

                    if (i == MotionEvent.ACTION_UP) {
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        rawUpX = (int) event.getRawX();
                        rawUpY = (int) event.getRawY();
                        upTime = System.currentTimeMillis();

                        if (upX > 0 && upY > 0) {

                            onAdClick(activity, QuadNativeView.this, downX + "", downY + "", upX + "", upY + "", rawDownX + "", rawDownY + "", rawUpX + "", rawUpY + "", downTime + "", upTime + "");

                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                            upX = 0;
                            upY = 0;
                        }
                    }


                    return true;
                }
            });
            webViewRlLayout.addView(webView, webViewLayoutParams);
            webViewRlLayout.addView(tagTextView, tagTextViewLayoutParams);
            webViewRlLayout.addView(adClickView, adClickViewLayoutParams);
            addView(webViewRlLayout, webViewRlLayoutParams);
        }

        // Catches touches no child consumed, such as text, headers, the button and padding. It
        // writes the same fields as the overlays, but a gesture stays with the view that took its
        // DOWN, so one tap never mixes values from two listeners. For a style outside 1 to 7 this
        // is the only listener and the card has no children.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int i = event.getAction();

                if (i == MotionEvent.ACTION_DOWN) {

                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    rawDownX = (int) event.getRawX();
                    rawDownY = (int) event.getRawY();
                    downTime = System.currentTimeMillis();
                }

                if (i == MotionEvent.ACTION_UP) {
                    // x and y are relative to the card including its padding, so the positive test
                    // is against the card's own top-left corner.
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    rawUpX = (int) event.getRawX();
                    rawUpY = (int) event.getRawY();

                    upTime = System.currentTimeMillis();

                    if (upX > 0 && upY > 0) {

                        onAdClick(activity, QuadNativeView.this, downX + "", downY + "", upX + "", upY + "", rawDownX + "", rawDownY + "", rawUpX + "", rawUpY + "", downTime + "", upTime + "");

                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                        upX = 0;
                        upY = 0;
                    }
                }


                // Returning true after DOWN keeps the rest of the gesture coming to the card.
                return true;
            }
        });

        // Returns the card itself, already populated.
        return this;
    }

    /**
     * Touch state shared by every listener built in getView: positions are truncated to whole
     * pixels, relative to the view that got the event.
     */
    private int downX;
    private int downY;

    private int upX;
    private int upY;

    /**
     * Screen-relative positions of the same DOWN and UP, filled into the ABS_ macros.
     */
    private int rawDownX;
    private int rawDownY;
    private int rawUpX;
    private int rawUpY;

    /**
     * Wall-clock milliseconds of the last DOWN and UP; both are 0 until the first touch.
     */
    private long downTime = 0;
    private long upTime = 0;

    /**
     * Reports the impression once. For adMode 1 or 4 it fires each show_report URL on its own
     * thread, makes the card visible and calls onShowSuccess; other modes only mark the impression
     * as done.
     */
    public void onAdShowed() {

        try {

            if (showReported == 1) {
                return;
            }

            if (adMode == 1 || adMode == 4) {

                // Throws before any URL is sent if show_report is missing; the catch then calls
                // onShowFail and leaves showReported at 0, so a later call tries again.
                JSONArray show_report = currentAd.getJSONArray("show_report");

                for (int i = 0; i < show_report.length(); i++) {

                    // Final copies let the anonymous thread capture the array and this iteration's
                    // index.
                    final JSONArray reports = show_report;

                    final int index = i;
                    new Thread() {
                        public void run() {
                            try {
                                // The entry is sent as its string form; a JSONException from get
                                // drops that one report quietly.
                                AdRequester.pingUrl(reports.get(index).toString(), userAgent);
                            } catch (JSONException e) {
                            }
                        }
                    }.start();

                }

                // The card becomes visible as soon as the threads are started; their results are
                // not awaited.
                this.setVisibility(View.VISIBLE);
                adListener.onShowSuccess();
            }
            showReported = 1;
        } catch (JSONException exception) {
            adListener.onShowFail();
        }

    }

    /**
     * Handles a counted tap. On the first call it sends click reports, then actionType 0 opens the
     * deep link or landing page and actionType 1 starts a download. Coordinates and times arrive
     * as decimal strings for the URL macros, and any JSONException ends the call silently.
     */
    public void onAdClick(final Activity activity, View view, String downX, String downY, String upX, String upY, String rawDownX, String rawDownY, String rawUpX, String rawUpY, String downTime, String upTime) {
        try {

            if (adMode == 1 || adMode == 4) {

                // Read before the report latch, so a missing click_report array also stops the
                // landing-page and download steps.
                final JSONArray jsonArray = currentAd.getJSONArray("click_report");

                // Click reports are sent only for the first click
                if (!clickReported) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // One thread per URL, each given the whole array and its own index.
                            new ClickReportThread(this, jsonArray, i, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, downTime, upTime).start();
                        }
                    }
                    // Set as soon as the threads start, not when they succeed, so a failed report
                    // is not sent again.
                    clickReported = true;
                }

                if (actionType == 0) {

                    // Passes the deep link, the landing URL and the deeplink_report array, which
                    // may be null. landing_url is required: getString throws when it is absent,
                    // ending the click with no navigation. The times come from this.downTime and
                    // this.upTime, which the tap handlers set just before calling here, so they
                    // equal the string arguments.
                    new AdClickHandler().handleClick(activity, userAgent, this.currentAd.optString("deeplink_url"),
                            (this.currentAd.getString("landing_url")), this.currentAd.optJSONArray("deeplink_report"),
                            downX,
                            downY,
                            upX,
                            upY,
                            rawDownX,
                            rawDownY,
                            rawUpX,
                            rawUpY,
                            "" + this.downTime,
                            "" + this.upTime, new ActionListener() {
                                // Both callbacks are empty, so the navigation outcome is not used.
                                @Override
                                public void onSuccess(Boolean success) {

                                }

                                @Override
                                public void onFailure(Boolean fail) {

                                }
                            });
                } else if (actionType == 1) {

                    // optString gives an empty string when req_download_url is absent, so a
                    // missing value and an empty one both take the direct path.
                    if (currentAd.optString("req_download_url").equals("")) {
                        String downloadUrl = currentAd.optString("landing_url");
                        // All ten macros are filled in landing_url, as for click reports, and the
                        // result is handed to handleDownload as the download link with an empty
                        // last argument.
                        downloadUrl = downloadUrl.replaceAll("A_CLK_PNT_DOWN_X", downX)
                                .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                                .replaceAll("A_CLK_PNT_UP_X", upX)
                                .replaceAll("A_CLK_PNT_UP_Y", upY)
                                .replaceAll("ABS_CLK_PNT_DOWN_X", rawDownX)
                                .replaceAll("ABS_CLK_PNT_DOWN_Y", rawDownY)
                                .replaceAll("ABS_CLK_PNT_UP_X", rawUpX)
                                .replaceAll("ABS_CLK_PNT_UP_Y", rawUpY)
                                .replaceAll("TIME_MS", downTime + "")
                                .replaceAll("TIME_END_MS", upTime + "");
                        AdRequester.handleDownload(activity, currentAd, userAgent, downloadUrl, "");
                    } else {
                        // Otherwise the real link is requested on a worker thread, carrying only
                        // the four relative coordinates.
                        new DownloadUrlThread(this, downX, downY, upX, upY, activity).start();
                    }
                }
            }
        } catch (JSONException e) {
            // do nothing
        }
    }
}
