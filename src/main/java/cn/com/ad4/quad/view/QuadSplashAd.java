/*
 * Shows a full-screen splash ad. onCreate asks for one ad and loads its first image on a worker
 * thread, then returns to the UI thread to show it and call onAdReady. Adding the view to a window
 * sends the show report once and starts the dismiss timer, and removing it cancels the timer.
 * onAttachedToWindow reads adData and loadListener, so onCreate and a successful load must come
 * before the view is attached.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONObject;

import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.listener.AdDataListener;
import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;

/**
 * A full-screen splash ad: it requests one ad, shows its image once loaded, reports the show once
 * it is on screen, opens the ad on a tap, and ends itself after SHOW_SECONDS.
 */
public class QuadSplashAd extends FrameLayout {
    /**
     * The dismiss delay is SHOW_SECONDS * 1000L, which gives 5000 ms.
     */
    public static final int SHOW_SECONDS = 5;

    private final Activity activity;
    private final ImageView imageView;
    private QuadSplashAdLoadListener loadListener;
    private JSONObject adData;
    private String userAgent = "";
    /**
     * Set on the first attach, so later attaches send no second show report and start no second
     * timer.
     */
    private boolean shown;
    /**
     * One shared Runnable instance lets removeCallbacks in onDetachedFromWindow cancel exactly the
     * callback that postDelayed queued.
     */
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            loadListener.onAdDismissed();
        }
    };

    public QuadSplashAd(Activity activity) {
        super(activity);
        this.activity = activity;
        imageView = new ImageView(activity);
        // CENTER_CROP fills the whole frame and crops the edges when the image's aspect ratio
        // differs from the screen's.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // onAdClick runs before the ad opens, and the macros from the touch listener go on to open
        // together with the ad and the user agent.
        setOnTouchListener(new AdTouchListener() {
            @Override
            void onClick(String... macros) {
                loadListener.onAdClick();
                open(activity, adData, userAgent, macros);
            }
        });
    }

    public void onCreate(final Boolean agreed, final String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, final int requestType, final QuadSplashAdLoadListener listener) {
        // The listener is stored first so that the request callbacks, the click handler and the
        // dismiss runnable can all reach it.
        this.loadListener = listener;
        // The user agent is computed once and reused for the request, the show report and the
        // click.
        userAgent = AdRequester.webUserAgent(activity);
        new AdRequester(activity, agreed, userAgent, appId, placementId, latitude, longitude, requestType, new AdDataListener() {
            @Override
            public void onAdData(JSONObject response) {
                // An ad exists only if code is 200 and an ads array is present, and then only its
                // first entry is used. An empty array also leaves adData null, because
                // optJSONObject(0) returns null.
                adData = response.optInt("code") == 200 && response.optJSONArray("ads") != null ? response.optJSONArray("ads").optJSONObject(0) : null;
                if (adData == null || adData.optJSONArray("image_url") == null) {
                    listener.onAdFailed(204, "暂无广告返回");
                    return;
                }
                // Only the first image URL is loaded.
                final String image = adData.optJSONArray("image_url").optString(0);
                // The bitmap is fetched off the UI thread. runOnUiThread brings the result back,
                // because views must be changed on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = AdRequester.loadBitmap(image);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed image load is reported with the same 204 as a missing
                                // ad. onAdReady fires only after the bitmap is set, so the app
                                // adds a view that already shows the image.
                                if (bitmap == null) {
                                    listener.onAdFailed(204, "暂无广告返回");
                                } else {
                                    imageView.setImageBitmap(bitmap);
                                    listener.onAdReady(QuadSplashAd.this);
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError(int code, String msg) {
                // Request errors reach the listener with their code and message unchanged.
                listener.onAdFailed(code, msg);
            }
        }).requestAd();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shown) return;
        shown = true;
        AdClickHandler.report(adData.optJSONArray("show_report"), userAgent);
        loadListener.onAdShowed();
        // Example: attached at time T, onAdDismissed fires at T+5000 ms unless the view is
        // detached first.
        postDelayed(dismiss, SHOW_SECONDS * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any pending dismiss. Because shown stays true, attaching the view again neither
        // reports nor schedules a new dismiss.
        removeCallbacks(dismiss);
        super.onDetachedFromWindow();
    }
}
