/*
 * Builds its layout in code on creation: a full-size image that reacts to taps, and a corner close
 * label that dismisses. The image is fetched on a background thread and set on the UI thread only
 * when AdRequester returns a bitmap. The dismiss listener turns every dismissal, whether by the
 * label or otherwise, into onAdClosed.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;

/**
 * Shows an API interstitial ad: its image with a close control. Showing sends show_report once,
 * a tap sends click_report and opens the ad, closing reports onAdClosed.
 */
public class InterstitialDialog extends Dialog {
    private final Activity activity;
    private final JSONObject adData;
    private final String userAgent;
    private final QuadInterstitialAdLoadListener listener;
    private ImageView imageView;
    /**
     * This guards onStart, which can run again each time the dialog is shown, so show_report and
     * onAdShowed fire only once.
     */
    private boolean shown;

    public InterstitialDialog(Activity activity, JSONObject adData, String userAgent, QuadInterstitialAdLoadListener listener) {
        super(activity);
        this.activity = activity;
        this.adData = adData;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(activity);
        imageView = new ImageView(activity);
        // FIT_XY stretches the image to fill the whole dialog whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnTouchListener(new AdTouchListener() {
            @Override
            void onClick(String... macros) {
                // The listener hears of the click before the reports go out and the target opens.
                listener.onAdClick();
                open(activity, adData, userAgent, macros);
            }
        });
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        // A translucent black backing keeps the white mark visible over any image.
        close.setBackgroundColor(0x99000000);
        close.setPadding(20, 10, 20, 10);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdClosed();
            }
        });
        // Only the first image_url entry is used. A missing array gives an empty URL to
        // AdRequester.
        final String image = adData.optJSONArray("image_url") == null ? "" : adData.optJSONArray("image_url").optString(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = AdRequester.loadBitmap(image);
                // Views may be changed only on the UI thread, hence the hop back through
                // runOnUiThread.
                if (bitmap != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (shown) return;
        shown = true;
        AdClickHandler.report(adData.optJSONArray("show_report"), userAgent);
        listener.onAdShowed();
    }
}
