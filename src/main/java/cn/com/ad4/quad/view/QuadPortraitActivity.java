package cn.com.ad4.quad.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ad4.quad.base.AdEventDispatcher;
import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.base.Base64Bitmaps;
import cn.com.ad4.quad.listener.ActionListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per ad showing. The parsed ad, the view references and the report flags all live in
 * fields, because the anonymous listeners created in getView read and write them long after that
 * method returns.
 */
public class QuadPortraitActivity extends Activity {

    /**
     * The whole intent payload. Only its first "ads" entry is read further.
     */
    private JSONObject rootJson;
    /**
     * The ad being shown, and the source of every URL and report list below. It stays null until
     * onCreate parses the payload, so the report methods can only run after that.
     */
    JSONObject adData;

    /**
     * Player, countdown ring and bottom bar are package-visible fields, because the completion,
     * progress and lifecycle callbacks all reach them.
     */
    AdVideoView videoView;
    CircleProgressbar progressBar;
    RelativeLayout endLayout;
    private TextView titleView, descView, centerTitleView, centerDescView;
    private Button actionButton, endActionButton;
    private Bitmap iconBitmap, endImageBitmap, closeBitmap;
    /**
     * Value 1 selects the download flow. onAdClick acts only on 0 and 1, while StartAd's button
     * texts treat every value other than 1 as "open".
     */
    private int actionType;
    /**
     * 0 shows the native end cover and 1 shows the HTML end screen from cover.end. StartAd picks
     * between them, and onAdClick also tests for 2.
     */
    private int coverType = 0;
    /**
     * The end_native image_url. It is read again by the background loader thread that StartAd
     * starts.
     */
    private String imageUrl = "";

    /**
     * Each icon is decoded when first needed: getView decodes only the one matching the starting
     * volume, and the mute button decodes the other on its first toggle.
     */
    private Bitmap mutedBitmap, unmutedBitmap;
    private Boolean muted = false;
    private WebView webView;

    /**
     * 0 until onAdShowed has sent its show reports, then 1. It is an int gate rather than one of
     * the Boolean flags.
     */
    private int showReported = 0;
    /**
     * Sent with every ping and click request. It comes from the "ua" intent extra and is null if
     * that extra is absent.
     */
    String userAgent = "";
    /**
     * One flag per play-progress report list, so each list is sent at most once even when its
     * method is called again on later ticks.
     */
    private Boolean startReported = false, quarterReported = false,
            halfReported = false, threeQuarterReported = false,
            completeReported = false;
    /**
     * clickAllowed throttles req_download_url requests to one per second. clickReported keeps
     * click_report to one send per activity.
     */
    private Boolean clickAllowed = true, clickReported = false;
    /**
     * pendingIncentiveReport and errorReported turn the incentive and load-error reports into
     * one-time events. closedByUser is set by both close buttons and the back key.
     */
    private Boolean closedByUser = false, pendingIncentiveReport = true, errorReported = false;
    /**
     * Latest whole-second tick from the ring. The quartile and load-error reports substitute it
     * for VIDEO_DURATION.
     */
    int currentSecond = 0;
    /**
     * Shared by the four touch listeners: a press on one view followed by a release on another
     * would mix their values, since each press overwrites these fields.
     */
    int downX, downY, upX, upY;
    int rawDownX, rawDownY, rawUpX, rawUpY;

    /**
     * True until the first player info event, which sends the exposure callback and exactly one of
     * the mute or unmute reports.
     */
    Boolean pendingMuteReport = true;
    /**
     * completed lets the back key close the activity. resumeAllowed stops onResume from restarting
     * a finished video.
     */
    private Boolean completed = false;
    private Boolean resumeAllowed = true;
    /**
     * Gates the bottom bar's slide-in at the fifth tick. StartAd clears it when end_native or
     * landing_url is missing.
     */
    private Boolean hasEndCard = true;

    /**
     * savedPosition holds the player position in milliseconds and savedProgress the ring's tick
     * value, both captured in onPause and restored in onResume.
     */
    private int savedPosition;
    int savedProgress = 0;
    
    /**
     * Parsed from the ad's "duration" field. If that value is 0, the first info event replaces it
     * with the player's duration rounded down to whole seconds.
     */
    long videoDurationSeconds = 0;

    Activity activity;

    /**
     * Set by the first info event and never earlier. Until then the mute button does nothing, and
     * onDestroy skips its teardown.
     */
    MediaPlayer mediaPlayer = null;
    AdEventDispatcher adTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view tree is built before the payload is parsed, so StartAd can write texts into
        // views that already exist.
        super.onCreate(savedInstanceState);

        setContentView(getView());
        // Removes the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Shared dispatcher that forwards exposure, click, close, reward and completion events to
        // the host app's listener.
        adTracker = AdEventDispatcher.getInstance();

        
        // Any failure here ends the ad with error 302, whose message means that data parsing
        // failed. Causes include a missing "adjson" extra, no "ads" array, or a duration that is
        // not a whole number. For example, a missing "duration" gives "" from optString, and
        // Long.parseLong("") throws.
        try {
            String jsonString = getIntent().getStringExtra("adjson");
            userAgent = getIntent().getStringExtra("ua");
            rootJson = new JSONObject(jsonString);
            // Only the first ad in the array is played. If that element is not an object, adData
            // is null and the next line throws into the catch.
            adData = rootJson.optJSONArray("ads").optJSONObject(0);
            videoDurationSeconds = Long.parseLong(adData.optString("duration"));
            // StartAd catches its own exceptions, so failures inside it never reach this catch and
            // do not finish the activity.
            StartAd();
        } catch (Exception e) {
            AdEventDispatcher.notifyError(302, "数据解析失败");
            finish();
        }
    }

    /**
     * Builds the root layout, its overlays and every listener, and returns the root for
     * setContentView. It also sets the activity field that the listeners use as their context, so
     * it must run before any of them fire.
     */
    public View getView() {
        activity = this;

        // Black full-screen root. Children added at the end are stacked in add order, with the
        // video lowest and the HTML end screen highest.
        RelativeLayout rootView = new RelativeLayout(activity);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootParams);
        rootView.setBackgroundColor(Color.BLACK);

        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_VERTICAL);

        videoView = new AdVideoView(activity);
        videoView.setLayoutParams(videoParams);

        // A 20dp ring pinned to the top-right corner. Its id 1000 is the anchor for the mute
        // button's LEFT_OF rule.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 20), AdRequester.dpToPx(activity, 20));
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressParams.setMargins(AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 12),
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20));

        progressBar = new CircleProgressbar(activity);
        progressBar.setId(1000);
        progressBar.setLayoutParams(progressParams);
        // The ring and the mute button stay hidden until the first player info event shows them.
        progressBar.setVisibility(View.GONE);

        // A 60dp touch area with 20dp padding on three sides, so the icon itself is drawn smaller
        // than the tappable square.
        RelativeLayout.LayoutParams muteParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 60), AdRequester.dpToPx(activity, 60));
        muteParams.addRule(RelativeLayout.LEFT_OF, 1000);

        ImageView muteButton = new ImageView(activity);
        muteButton.setPadding(AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20), 0,
                AdRequester.dpToPx(activity, 20));
        muteButton.setLayoutParams(muteParams);
        muteButton.setVisibility(View.GONE);

        // The starting mute state mirrors the music stream's volume when the view is built. It
        // does not change the player's own volume. streamVolume is captured so the first info
        // event can pick the mute or the unmute report.
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        final int streamVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        if (streamVolume == 0) {
            muted = true;
            mutedBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getMutedPng());
            if (mutedBitmap != null) {
                muteButton.setImageBitmap(mutedBitmap);
            }
        } else {
            muted = false;
            unmutedBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getSoundOnPng());
            if (unmutedBitmap != null) {
                muteButton.setImageBitmap(unmutedBitmap);
            }
        }
        
        // A playback error sends the load-error report once per activity, reports error 301
        // (playback failed) and finishes the activity. Because false is returned, VideoView also
        // carries on with its default error handling.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!errorReported) {
                    Loaderr();
                    errorReported = true;
                }
                AdEventDispatcher.notifyError(301, "播放失败");
                finish();
                return false;
            }
        });

        // Bottom bar holding the icon, title, description, action button and ad label. It spans
        // the width inside 20dp margins and stays hidden until the fifth progress tick slides it
        // in.
        RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        endParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        endParams.setMargins(AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20));

        endLayout = new RelativeLayout(activity);
        endLayout.setLayoutParams(endParams);

        GradientDrawable endDrawable = new GradientDrawable();
        endDrawable.setShape(GradientDrawable.RECTANGLE);
        endDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The radius here is in pixels, while the button drawable below converts 18dp to pixels
        // first.
        endDrawable.setCornerRadius(20);
        // White at alpha 0x90 (144 of 255, about 56 percent opaque).
        endDrawable.setColor(0x90FFFFFF);

        endLayout.setBackground(endDrawable);
        endLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 50),
                AdRequester.dpToPx(activity, 50));
        iconParams.setMargins(AdRequester.dpToPx(activity, 10),
                AdRequester.dpToPx(activity, 10),
                AdRequester.dpToPx(activity, 10),
                AdRequester.dpToPx(activity, 10));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

        ImageView iconView = new ImageView(activity);
        // Ids 1001 to 1003 exist only as anchors for the RIGHT_OF and BELOW rules inside the bar.
        iconView.setId(1001);
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 160),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, 1001);
        titleParams.setMargins(0, AdRequester.dpToPx(activity, 12), 0, AdRequester.dpToPx(activity, 5));
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(14);
        titleView.setId(1002);
        titleView.setLines(1);
        titleView.setTextColor(Color.BLACK);

        descView = new TextView(activity);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 160),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.RIGHT_OF, 1001);
        descParams.addRule(RelativeLayout.BELOW, 1002);
        descParams.setMargins(0, 0, 0, AdRequester.dpToPx(activity, 5));
        descView.setLayoutParams(descParams);
        descView.setTextSize(12);
        descView.setLines(1);
        descView.setTextColor(Color.BLACK);

        // One drawable instance backs both action buttons, set at 270 and 465, so both get the
        // same rounded fill.
        GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setShape(GradientDrawable.RECTANGLE);
        buttonDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        buttonDrawable.setCornerRadius(AdRequester.dpToPx(activity, 18));
        buttonDrawable.setColor(0xFF4688F5);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 80),
                AdRequester.dpToPx(activity, 36));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.setMargins(0, 0, AdRequester.dpToPx(activity, 15), 0);

        actionButton = new Button(activity);
        actionButton.setLayoutParams(buttonParams);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setId(1003);
        actionButton.setBackground(buttonDrawable);

        // Small grey label reading "ad", placed under the action button at the bar's right edge.
        TextView adMarkerView = new TextView(activity);
        RelativeLayout.LayoutParams adMarkerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adMarkerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adMarkerParams.addRule(RelativeLayout.BELOW, 1003);
        adMarkerParams.setMargins(0, 0, AdRequester.dpToPx(activity, 5), 0);
        adMarkerView.setLayoutParams(adMarkerParams);
        adMarkerView.setTextSize(10);
        adMarkerView.setPadding(0, AdRequester.dpToPx(activity, 20), 0, 0);
        adMarkerView.setTextColor(0xFF212121);
        adMarkerView.setText("广告");

        // addView with explicit params makes these params the ones each child uses.
        endLayout.addView(iconView, iconParams);
        endLayout.addView(titleView, titleParams);
        endLayout.addView(descView, descParams);
        endLayout.addView(actionButton, buttonParams);
        endLayout.addView(adMarkerView, adMarkerParams);

        // Returning true consumes every event, so the Button's normal click handling never runs,
        // and the bar's own listener does not also fire for a press on this button. The click
        // counts only when the release point is above zero on both local axes. Releasing at y = -5
        // after dragging above the button is ignored, while releasing past the right or bottom
        // edge still counts.
        actionButton.setOnTouchListener(new View.OnTouchListener() {
            // Kept from the press to the release.
            long timeStart = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    rawDownX = (int) event.getRawX();
                    rawDownY = (int) event.getRawY();
                    timeStart = System.currentTimeMillis();
                }
                if (action == MotionEvent.ACTION_UP) {
                    long timeEnd = 0;
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    rawUpX = (int) event.getRawX();
                    rawUpY = (int) event.getRawY();
                    timeEnd = System.currentTimeMillis();

                    if (upX > 0 && upY > 0) {
                        // rootView is captured from the enclosing method, so each click passes the
                        // root of the ad layout as the ad view.
                        onAdClick(activity, rootView,
                                String.valueOf(downX), String.valueOf(downY),
                                String.valueOf(upX), String.valueOf(upY),
                                String.valueOf(rawDownX), String.valueOf(rawDownY),
                                String.valueOf(rawUpX), String.valueOf(rawUpY),
                                timeStart, timeEnd);
                        // The host is notified on every qualifying release, even though onAdClick
                        // sends click_report only once.
                        adTracker.notifyClicked();
                        // Clears the shared release point after it has been used. The next release
                        // overwrites it in any case.
                        upX = 0;
                        upY = 0;
                    }
                }
                return true;
            }
        });

        // Same press-and-release handling as the action button, for touches anywhere else on the
        // bottom bar.
        endLayout.setOnTouchListener(new View.OnTouchListener() {
            // Kept from the press to the release.
            long timeStart = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    rawDownX = (int) event.getRawX();
                    rawDownY = (int) event.getRawY();
                    timeStart = System.currentTimeMillis();
                }
                if (action == MotionEvent.ACTION_UP) {
                    long timeEnd = 0;
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    rawUpX = (int) event.getRawX();
                    rawUpY = (int) event.getRawY();
                    timeEnd = System.currentTimeMillis();

                    if (upX > 0 && upY > 0) {
                        onAdClick(activity, rootView,
                                String.valueOf(downX), String.valueOf(downY),
                                String.valueOf(upX), String.valueOf(upY),
                                String.valueOf(rawDownX), String.valueOf(rawDownY),
                                String.valueOf(rawUpX), String.valueOf(rawUpY),
                                timeStart, timeEnd);
                        adTracker.notifyClicked();
                        upX = 0;
                        upY = 0;
                    }
                }
                return true;
            }
        });

        // Full-screen native end cover over black at alpha 0x99 (60 percent). It is shown only by
        // the completion listener when coverType is not 1.
        RelativeLayout.LayoutParams endCoverParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout endCoverLayout = new RelativeLayout(activity);
        endCoverLayout.setLayoutParams(endCoverParams);
        endCoverLayout.setBackgroundColor(0x99000000);

        // 70dp square with 20dp padding on each side, leaving 30dp for the close icon. No
        // alignment rule is set, so it sits at the cover's top-left.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 70),
                AdRequester.dpToPx(activity, 70));
        ImageView endCloseButton = new ImageView(this);
        endCloseButton.setPadding(AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20));
        endCloseButton.setLayoutParams(closeParams);
        endCloseButton.setContentDescription("关闭");

        // Decoded once and shared by both close buttons. The web close button gets it immediately,
        // the native one only at completion.
        closeBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getClosePng());
        // Closing here reports the close. The button is only reachable after completion,
        // because the end cover is made visible only there. closedByUser is set after finish()
        // because finish() only schedules teardown.
        endCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adTracker.notifyClosed();
                finish();
                closedByUser = true;
            }
        });

        AdRequester.screenWidth(activity);

        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bgParams.setMargins(0, 0, 0, 0);
        bgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Full-screen background image, filled at completion from endImageBitmap.
        ImageView bgImageView = new ImageView(activity);
        bgImageView.setId(1007);
        bgImageView.setLayoutParams(bgParams);

        // 80dp icon centred 120dp from the top. Title (1005), description (1006) and button are
        // then chained BELOW one another from its id 1004.
        RelativeLayout.LayoutParams endIconParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 80),
                AdRequester.dpToPx(activity, 80));
        endIconParams.setMargins(0, AdRequester.dpToPx(activity, 120), 0, 0);
        endIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView endIconImageView = new ImageView(activity);
        endIconImageView.setId(1004);
        endIconImageView.setLayoutParams(endIconParams);

        RelativeLayout.LayoutParams endTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        endTitleParams.addRule(RelativeLayout.BELOW, 1004);
        endTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        endTitleParams.setMargins(
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 30),
                AdRequester.dpToPx(activity, 20), 0);
        centerTitleView = new TextView(activity);
        centerTitleView.setLayoutParams(endTitleParams);
        centerTitleView.setTextSize(18);
        centerTitleView.setId(1005);
        centerTitleView.setLines(1);
        centerTitleView.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams endDescParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        endDescParams.addRule(RelativeLayout.BELOW, 1005);
        endDescParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        endDescParams.setMargins(
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20), 0);

        // The params set here are replaced by endDescParams when the view is added at 470.
        centerDescView = new TextView(activity);
        centerDescView.setLayoutParams(titleParams);
        centerDescView.setTextSize(12);
        centerDescView.setId(1006);
        centerDescView.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams endButtonParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 160),
                AdRequester.dpToPx(activity, 36));
        endButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        endButtonParams.addRule(RelativeLayout.BELOW, 1006);
        endButtonParams.setMargins(0, AdRequester.dpToPx(activity, 30), 0, 0);

        // Large call-to-action under the description. Its text is set by StartAd according to
        // actionType.
        endActionButton = new Button(activity);
        endActionButton.setLayoutParams(endButtonParams);
        endActionButton.setTextColor(Color.WHITE);
        endActionButton.setBackground(buttonDrawable);

        endCoverLayout.addView(bgImageView, bgParams);
        endCoverLayout.addView(endIconImageView, endIconParams);
        endCoverLayout.addView(centerTitleView, endTitleParams);
        endCoverLayout.addView(centerDescView, endDescParams);
        endCoverLayout.addView(endActionButton, endButtonParams);
        // Added last among the cover's children, so the close button is drawn above the background
        // image.
        endCoverLayout.addView(endCloseButton, closeParams);

        // Same handling as the bar's button, for the end cover's call-to-action.
        endActionButton.setOnTouchListener(new View.OnTouchListener() {
            // Kept from the press to the release.
            long timeStart = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    rawDownX = (int) event.getRawX();
                    rawDownY = (int) event.getRawY();
                    timeStart = System.currentTimeMillis();
                }
                if (action == MotionEvent.ACTION_UP) {
                    long timeEnd = 0;
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    rawUpX = (int) event.getRawX();
                    rawUpY = (int) event.getRawY();
                    timeEnd = System.currentTimeMillis();

                    if (upX > 0 && upY > 0) {
                        onAdClick(activity, rootView,
                                String.valueOf(downX), String.valueOf(downY),
                                String.valueOf(upX), String.valueOf(upY),
                                String.valueOf(rawDownX), String.valueOf(rawDownY),
                                String.valueOf(rawUpX), String.valueOf(rawUpY),
                                timeStart, timeEnd);
                        adTracker.notifyClicked();
                        upX = 0;
                        upY = 0;
                    }
                }
                return true;
            }
        });

        // Any touch on the cover that no child consumes counts as an ad click. Both close buttons
        // have click listeners, so they consume their own touches and do not reach this listener.
        endCoverLayout.setOnTouchListener(new View.OnTouchListener() {
            // Kept from the press to the release.
            long timeStart = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    rawDownX = (int) event.getRawX();
                    rawDownY = (int) event.getRawY();
                    timeStart = System.currentTimeMillis();
                }
                if (action == MotionEvent.ACTION_UP) {
                    long timeEnd = 0;
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    rawUpX = (int) event.getRawX();
                    rawUpY = (int) event.getRawY();
                    timeEnd = System.currentTimeMillis();

                    if (upX > 0 && upY > 0) {
                        onAdClick(activity, rootView,
                                String.valueOf(downX), String.valueOf(downY),
                                String.valueOf(upX), String.valueOf(upY),
                                String.valueOf(rawDownX), String.valueOf(rawDownY),
                                String.valueOf(rawUpX), String.valueOf(rawUpY),
                                timeStart, timeEnd);
                        adTracker.notifyClicked();
                        upX = 0;
                        upY = 0;
                    }
                }
                return true;
            }
        });

        // Hidden until the completion listener shows it for a native end screen.
        endCoverLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Holds the HTML end screen and its close button. It is shown only when coverType is 1.
        RelativeLayout webViewContainer = new RelativeLayout(activity);
        endCoverLayout.setLayoutParams(webViewParams);

        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        webView = new WebView(activity);
        AdRequester.screenDensity(activity);
        webView.setLayoutParams(webParams);

        // JavaScript runs and may open windows, file access is off, zoom is disabled, and wide
        // viewport with overview mode fits the page to the screen width.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Default zoom follows the screen density. High, extra-high and TV densities get FAR, low
        // gets CLOSE, and medium or any other value gets MEDIUM. For example, densityDpi 480
        // matches none of the named constants and falls to MEDIUM.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        RelativeLayout.LayoutParams webCloseParams = new RelativeLayout.LayoutParams(
                AdRequester.dpToPx(activity, 70),
                AdRequester.dpToPx(activity, 70));
        ImageView webCloseButton = new ImageView(this);
        webCloseButton.setPadding(AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20),
                AdRequester.dpToPx(activity, 20));
        webCloseButton.setLayoutParams(webCloseParams);
        webCloseButton.setContentDescription("关闭");

        if (closeBitmap != null) {
            webCloseButton.setImageBitmap(closeBitmap);
        }

        // Same close as the native end cover, for the HTML end screen.
        webCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adTracker.notifyClosed();
                finish();
                closedByUser = true;
            }
        });

        // Adding the close button after the web view puts it on top of the page.
        webViewContainer.addView(webView, webParams);
        webViewContainer.addView(webCloseButton, webCloseParams);

        webViewContainer.setVisibility(View.GONE);

        // Startup work waits for the player's first info event rather than the prepared callback.
        // onInfo runs for every info event the player raises, so the one-time parts below sit
        // behind pendingMuteReport and onAdShowed's own gate.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The mute button and onDestroy use this reference, so neither acts before
                        // the first info event.
                        mediaPlayer = mp;
                        // savedProgress stays 0 until onPause records the ring's value. While it
                        // is 0, this branch shows the controls and starts the ring from zero.
                        if (savedProgress == 0) {
                            progressBar.setVisibility(View.VISIBLE);
                            muteButton.setVisibility(View.VISIBLE);
                            progressBar.setProgress(0);
                            
                            // When the payload's duration is 0, the player supplies it. For 14800
                            // ms the field becomes 14 (integer division) and the ring's total
                            // becomes 15800. A payload duration of 14 gives a total of (14 + 1) *
                            // 1000 = 15000.
                            if(videoDurationSeconds == 0) {
                            	videoDurationSeconds = mediaPlayer.getDuration() / 1000;
                            	progressBar.setTotalTime(mediaPlayer.getDuration() + 1000);
                            } else {
                            	progressBar.setTotalTime((videoDurationSeconds + 1) * 1000);
                            }
                            progressBar.start();
                            
                        } else {
                            // Otherwise the ring moves to the player's position in whole seconds,
                            // so 7400 ms sets it to 7.
                            progressBar.setProgress(videoView.getCurrentPosition() / 1000);
                        }
                        // Sends exposure once, then the mute report if the music stream was silent
                        // when the view was built, or the unmute report if it was not.
                        if (pendingMuteReport) {
                        	adTracker.notifyExposed();
                        	
                            if (streamVolume == 0) {
                                Mute();
                            } else {
                                Unmute();
                            }
                            pendingMuteReport = false;
                        }

                        // onAdShowed throws when show_report is missing. The exception is dropped
                        // here, so showReported stays 0 and the load-ok and start reports are not
                        // sent on this call.
                        try {
                            onAdShowed(rootView);
                        } catch (Exception e) {
                        }
                        // True tells the player the info event was handled.
                        return true;
                    }
                });
            }
        });

        // Runs when the video finishes. It hides the playback controls and bar, then shows the
        // HTML end screen when coverType is 1 and the native cover otherwise.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                progressBar.setVisibility(View.GONE);
                muteButton.setVisibility(View.GONE);
                endLayout.setVisibility(View.GONE);
                if (closeBitmap != null) {
                    endCloseButton.setImageBitmap(closeBitmap);
                    webCloseButton.setImageBitmap(closeBitmap);
                }

                if (coverType != 1) {
                	
                	// The images load on background threads started in StartAd. If a load has not
                	// finished by completion, that field is still null and the view is left
                	// without an image.
                	if (endImageBitmap != null) {
                        bgImageView.setImageBitmap(endImageBitmap);
                    }
                    if (iconBitmap != null) {
                        endIconImageView.setImageBitmap(iconBitmap);
                    }
                    endCoverLayout.setVisibility(View.VISIBLE);
                } else {
                    webViewContainer.setVisibility(View.VISIBLE);
                }

                // Completion reports go in this order: the 100% report, then the incentive
                // callback (once), then the close report unless a close button or the back key
                // already finished the activity. notifyRewarded and notifyCompleted are sent here,
                // before the user dismisses the end screen.
                Report_1();
                if (pendingIncentiveReport) {
                    Incentive_calllback();
                    pendingIncentiveReport = false;
                }
                if (!closedByUser) {
                    Close_Report();
                }
                adTracker.notifyRewarded();
                adTracker.notifyCompleted();
                
                // From here the back key closes the activity, and onResume no longer seeks back
                // into the video.
                completed = true;
                resumeAllowed = false;
            }
        });

        // Toggles only the player's volume between 0 and 1 and swaps the icon. It does nothing
        // before the first info event sets mediaPlayer, and it sends no mute or unmute report.
        // Starting muted because the stream was silent leaves the player at full volume, so the
        // first tap shows the unmuted icon without an audible change.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1f, 1f);
                        if (unmutedBitmap != null) {
                            muteButton.setImageBitmap(unmutedBitmap);
                        } else {
                            unmutedBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getSoundOnPng());
                            if (unmutedBitmap != null) {
                                muteButton.setImageBitmap(unmutedBitmap);
                            }
                        }
                        muted = false;
                    }
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0f, 0f);
                        if (mutedBitmap != null) {
                            muteButton.setImageBitmap(mutedBitmap);
                        } else {
                            mutedBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getMutedPng());
                            if (mutedBitmap != null) {
                                muteButton.setImageBitmap(mutedBitmap);
                            }
                        }
                        muted = true;
                    }
                }
            }
        });

        // Called with the ring's progress value, which the quartile code treats as whole seconds.
        // At the fifth tick, if an end card exists, the bar gets its icon and slides up from one
        // bar-height below over 400 ms, after a 500 ms delay.
        progressBar.setOnProgressListener(new CircleProgressbar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                
                if (progress == 5 && hasEndCard) {
                    // iconBitmap may still be null here if the icon load has not finished, which
                    // leaves the icon empty.
                    iconView.setImageBitmap(iconBitmap);
                    // slide the bottom bar in from below
                    TranslateAnimation slideInAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 0f);
                    slideInAnimation.setDuration(400);

                    final Runnable startSlideInRunnable = new Runnable() {
                        @Override
                        public void run() {
                            endLayout.setVisibility(View.VISIBLE);
                            endLayout.startAnimation(slideInAnimation);
                        }
                    };
                    // The runnable makes the bar visible first, so the slide animation is actually
                    // seen.
                    endLayout.postDelayed(startSlideInRunnable, 500);
                }

                // Stored for the VIDEO_DURATION placeholder in the quartile and load-error
                // reports.
                currentSecond = progress;
                long millisecond = progress * 1000;

                // Progress counts whole seconds against a scale of (duration + 1) seconds, the
                // same total the progress bar runs for. A quartile fires on the tick that lands
                // on its mark or inside the one-second window after it. With duration 14,
                // the marks are 3750, 7500 and 11250 ms, so ticks 4, 8 and 12 give 250, 500 and
                // 750 ms and trigger the 0.25, 0.5 and 0.75 reports. Only one branch runs per
                // tick, and each report method's own flag turns a repeat call into a no-op.
                if (millisecond - (videoDurationSeconds + 1) * 250 < 1000 && millisecond - (videoDurationSeconds + 1) * 250 >= 0) {
                    Report_025();
                } else if (millisecond - (videoDurationSeconds + 1) * 500 < 1000 && millisecond - (videoDurationSeconds + 1) * 500 >= 0) {
                    Report_05();
                } else if (millisecond - (videoDurationSeconds + 1) * 750 < 1000 && millisecond - (videoDurationSeconds + 1) * 750 >= 0) {
                    Report_075();
                }
            }
        });

        // Add order is stacking order: the video at the bottom, then ring, mute button and bar,
        // then the native end cover, with the HTML end screen on top.
        rootView.addView(videoView, videoParams);
        rootView.addView(progressBar, progressParams);
        rootView.addView(muteButton, muteParams);
        rootView.addView(endLayout, endParams);
        rootView.addView(endCoverLayout, endCoverParams);
        rootView.addView(webViewContainer, webViewParams);

        return rootView;
    }

    /**
     * Applies the ad's content to the already built views and starts playback. Exceptions are
     * printed and swallowed, so a failure before setVideoPath leaves the activity open with no
     * video.
     */
    public void StartAd() {
        try {
            String videoUrl = adData.optString("video_url");
            actionType = adData.optInt("action_type");

            // coverType is 1 only when cover.end is a non-empty string. A missing cover, or cover
            // {"end": ""}, gives 0.
            if (adData.optJSONObject("cover") == null
                    || adData.optJSONObject("cover").optString("end").equals("")) {
                coverType = 0;
            } else {
                coverType = 1;
            }

            // The bottom bar needs both a cover.end_native object and a non-empty landing_url.
            // Texts and images below are still set up when only landing_url is missing.
            if (adData.optJSONObject("cover") == null
                    || adData.optJSONObject("cover").optJSONObject("end_native") == null) {
                hasEndCard = false;
            } else {
                hasEndCard = true;
                String title = adData.optJSONObject("cover").optJSONObject("end_native").optString("title");
                String desc = adData.optJSONObject("cover").optJSONObject("end_native").optString("desc");
                String iconUrl = adData.optJSONObject("cover").optJSONObject("end_native").optString("icon_url");
                imageUrl = adData.optJSONObject("cover").optJSONObject("end_native").optString("image_url");
                if (adData.optString("landing_url") == null
                        || adData.optString("landing_url").equals("")) {
                	hasEndCard = false;
                }

                if (title.equals("")) {
                    title = "";
                }

                if (desc.equals("")) {
                    desc = "";
                }

                if (titleView != null) {
                    titleView.setText(title);
                }
                if (descView != null) {
                    descView.setText(desc);
                }

                // Loads on a plain thread and writes the field directly. Readers on the UI thread
                // see null until the load completes.
                if (iconUrl != null && !iconUrl.equals("")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            iconBitmap = AdRequester.loadBitmap(iconUrl);
                        }
                    }).start();
                }
                // The background image and centred texts feed only the native end cover, so they
                // are prepared only when coverType is 0.
                if (coverType == 0) {
                    if (!imageUrl.equals("")) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                endImageBitmap = AdRequester.loadBitmap(imageUrl);
                            }
                        }).start();
                    }
                    if (centerDescView != null) {
                        centerDescView.setText(desc);
                    }
                    if (centerTitleView != null) {
                        centerTitleView.setText(title);
                    }
                }
            }

            // Type 1 labels the buttons "download now" and "download". Every other value labels
            // them "open now" and "details".
            if (actionType == 1) {
                if (endActionButton != null) {
                    endActionButton.setText("立即下载");
                }
                if (actionButton != null) {
                    actionButton.setText("下载");
                }
            } else {
                if (endActionButton != null) {
                    endActionButton.setText("立即打开");
                }
                if (actionButton != null) {
                    actionButton.setText("详情");
                }
            }

            // Loads the cover.end HTML with about:blank as its base URL and installs the clients
            // that handle its links and fade-in.
            if (coverType == 1) {
                String end = adData.optJSONObject("cover").optString("end");

                webView.loadDataWithBaseURL("about:blank", end, "text/html",
                        "utf-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean isHttp = url.startsWith("http://") || url.startsWith("https://");
                        if (isHttp) {
                            view.stopLoading();

                            // Type 0, or type 1 without storage-write permission, opens the URL
                            // through AdClickHandler with no deep link and zeros for every
                            // coordinate and time. Type 1 with the permission starts a download.
                            // Any other type does nothing, but the link is still cancelled.
                            if (actionType == 0
                                    || (actionType == 1 && ContextCompat.checkSelfPermission(activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                                AdClickHandler clickHandler = new AdClickHandler();
                                clickHandler.handleClick(activity, userAgent,
                                        null, url,
                                        adData.optJSONArray("deeplink_report"),
                                        "0", "0", "0", "0",
                                        "0", "0", "0", "0",
                                        "0", "0", new ActionListener() {
                                            @Override
                                            public void onSuccess(Boolean result) {
                                            }

                                            @Override
                                            public void onFailure(Boolean result) {
                                            }
                                        });
                            } else if (actionType == 1) {
                                AdRequester.handleDownload(activity, adData, userAgent, url, "");
                            }
                        }

                        return isHttp;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        // Fades the page from half to full opacity over 500 ms each time a page
                        // finishes loading.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(
                                webView, View.ALPHA, 0.5f, 1.0f);
                        animator.setDuration(500);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        animator.start();
                    }
                });
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Logs load progress under the tag "wmmm".
                        Log.i("wmmm", newProgress + "");
                    }
                });
            }

            // VideoView starts playing once it is prepared, so calling start right after setting
            // the path is enough.
            videoView.setVideoPath(videoUrl);
            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the show reports, then the load-ok and start-of-play reports, at most once per
     * activity. If getJSONArray throws, the flag is not set, so the whole sequence is tried again
     * on the next info event.
     */
    public void onAdShowed(View adView) throws JSONException {
        if (showReported == 1) return;

        final JSONArray showReport = adData.getJSONArray("show_report");
        // Each URL is pinged on its own thread with the user agent. toString lets entries that are
        // not strings still be sent.
        for (int i = 0; i < showReport.length(); i++) {
            final int j = i;

            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        AdRequester.pingUrl(showReport.get(j).toString(), userAgent);
                    } catch (JSONException e) {
                    }
                }
            };
            thread.start();
        }

        LoadOk();
        Report_0();

        showReported = 1;
    }

    /**
     * Sends click_report first (once per activity), then acts on actionType. For type 0 it opens
     * the landing URL with click placeholders filled in. For type 1 it opens the deep link if some
     * app can resolve it, and downloads otherwise. Any exception is swallowed.
     */
    public void onAdClick(final Activity activity, final View adView, final String downX, final String downY, final String upX, final String upY, final String rawDownX, final String rawDownY, final String rawUpX, final String rawUpY, final long timeStart, final long timeEnd) {
        try {
            onAdReportClick(downX, downY, upX, upY, timeStart, timeEnd);

            if (actionType == 0) {
                if (coverType == 2) {
                    return;
                }

                AdClickHandler clickHandler = new AdClickHandler();
                // replaceAll treats each placeholder as a regex, and these contain no special
                // characters. The ABS_ placeholders get the same view-local coordinates as the A_
                // ones. TIME_MS is the press time and TIME_END_MS the release time, in epoch
                // milliseconds. A press at x = 37 turns "x=A_CLK_PNT_DOWN_X" into "x=37".
                String landingUrl = adData.optString("landing_url").replaceAll("A_CLK_PNT_DOWN_X", downX)
                        .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                        .replaceAll("A_CLK_PNT_UP_X", upX)
                        .replaceAll("A_CLK_PNT_UP_Y", upY)
                        .replaceAll("ABS_CLK_PNT_DOWN_X", downX)
                        .replaceAll("ABS_CLK_PNT_DOWN_Y", downY)
                        .replaceAll("ABS_CLK_PNT_UP_X", upX)
                        .replaceAll("ABS_CLK_PNT_UP_Y", upY)
                        .replaceAll("TIME_MS", timeStart + "")
                        .replaceAll("TIME_END_MS", timeEnd + "");
                clickHandler.handleClick(activity, userAgent, adData.optString("deeplink_url"), landingUrl,
                        adData.optJSONArray("deeplink_report"),
                        downX, downY, upX, upY,
                        rawDownX, rawDownY, rawUpX, rawUpY,
                        "" + timeStart, "" + timeEnd, new ActionListener() {
                            @Override
                            public void onSuccess(Boolean result) {
                            }

                            @Override
                            public void onFailure(Boolean result) {
                            }
                        });
            } else if (actionType == 1) {
                if (coverType == 2) {
                    return;
                }

                // optString returns "" for a missing key, so a missing deeplink_url fails the
                // equals check and falls through to DownLoadAd.
                if (adData.optString("deeplink_url") != null && !adData.optString("deeplink_url").equals("")) {
                    Uri uri = Uri.parse(adData.optString("deeplink_url"));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PackageManager packageManager = activity.getApplicationContext().getPackageManager();
                    List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
                    // A deep link counts as openable only when at least one activity resolves the
                    // VIEW intent.
                    boolean canOpen = resolveInfoList.size() > 0;
                    if (canOpen) {
                        final JSONArray deeplinkReports = adData.optJSONArray("deeplink_report");

                        if (deeplinkReports != null && deeplinkReports.length() > 0) {
                            for (int i = 0; i < deeplinkReports.length(); i++) {
                                final int j = i;
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            String reportUrl = deeplinkReports.getString(j);
                                            // Deep-link reports substitute only the four
                                            // view-local coordinates. Time placeholders are left
                                            // as they are.
                                            reportUrl = reportUrl.replaceAll("A_CLK_PNT_DOWN_X", downX)
                                                    .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                                                    .replaceAll("A_CLK_PNT_UP_X", upX)
                                                    .replaceAll("A_CLK_PNT_UP_Y", upY);
                                            AdRequester.pingUrl(reportUrl, userAgent);
                                        } catch (JSONException e) {
                                        }
                                    }
                                };
                                thread.start();
                            }
                        }
                        // The deep link is started right after its report threads are launched,
                        // without waiting for them.
                        activity.startActivity(intent);
                    } else {
                        DownLoadAd(activity, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, timeStart, timeEnd);
                    }
                } else {
                    DownLoadAd(activity, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, timeStart, timeEnd);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * With a req_download_url, it fetches download details on a worker thread and throttles
     * repeats to one per second. Without one, it fills the landing URL's placeholders and starts
     * the download directly on the calling thread.
     */
    public void DownLoadAd(final Activity activity, final String downX, final String downY, final String upX, final String upY, final String rawDownX, final String rawDownY, final String rawUpX, final String rawUpY, final long timeStart, final long timeEnd) {
        if (!adData.optString("req_download_url").equals("")) {
            // A second tap within 1000 ms of an accepted one is ignored. The timer below
            // re-enables taps and then cancels its own thread.
            if (clickAllowed) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        String requestUrl = adData.optString("req_download_url").replaceAll("A_CLK_PNT_DOWN_X", downX)
                                .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                                .replaceAll("A_CLK_PNT_UP_X", upX)
                                .replaceAll("A_CLK_PNT_UP_Y", upY)
                                .replaceAll("ABS_CLK_PNT_DOWN_X", downX)
                                .replaceAll("ABS_CLK_PNT_DOWN_Y", downY)
                                .replaceAll("ABS_CLK_PNT_UP_X", upX)
                                .replaceAll("ABS_CLK_PNT_UP_Y", upY)
                                .replaceAll("TIME_MS", timeStart + "")
                                .replaceAll("TIME_END_MS", timeEnd + "");

                        // A reply that does not parse as JSON leaves responseJson null, and
                        // nothing further happens for that tap.
                        String responseText = AdRequester.fetchText(requestUrl, userAgent);
                        JSONObject responseJson = null;

                        try {
                            responseJson = new JSONObject(responseText);
                        } catch (JSONException e) {
                        }

                        if (responseJson != null) {
                            final JSONObject reply = responseJson;
                            // Handler's no-argument constructor needs a Looper on the current
                            // thread, so this worker prepares one. handleDownload therefore runs
                            // on this worker thread, not the UI thread. Looper.loop() returns
                            // once the looper is quit: after the message, or when the mobile-data
                            // question closes.
                            Looper.prepare();
                            Message message;
                            message = new Message();

                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    AdRequester.downloadFromReply(activity, adData, userAgent, reply);
                                }
                            };
                            message.what = 1;
                            // Queues the message on this worker's own looper. Looper.loop() below
                            // then dispatches it to handleMessage, which hands the reply to
                            // downloadFromReply.
                            handler.sendMessage(message);
                            Looper.loop();
                        }
                    }
                };
                thread.start();

                // Set on the calling thread right after the worker starts, and cleared by the
                // timer thread one second later.
                clickAllowed = false;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        clickAllowed = true;
                        timer.cancel();
                    }
                }, 1000);
            }
        } else {
            try {
                // Unlike the other substitutions, ABS_ placeholders here take the raw screen
                // coordinates. getString throws when landing_url is missing, and that case is
                // dropped silently.
                String downloadUrl = adData.getString("landing_url").replaceAll("A_CLK_PNT_DOWN_X", downX)
                        .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                        .replaceAll("A_CLK_PNT_UP_X", upX)
                        .replaceAll("A_CLK_PNT_UP_Y", upY)
                        .replaceAll("ABS_CLK_PNT_DOWN_X", rawDownX)
                        .replaceAll("ABS_CLK_PNT_DOWN_Y", rawDownY)
                        .replaceAll("ABS_CLK_PNT_UP_X", rawUpX)
                        .replaceAll("ABS_CLK_PNT_UP_Y", rawUpY)
                        .replaceAll("TIME_MS", timeStart + "")
                        .replaceAll("TIME_END_MS", timeEnd + "");
                AdRequester.handleDownload(activity, adData, userAgent, downloadUrl, "");
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Pings every click_report URL, each on its own thread, with click coordinates and times
     * substituted. The flag is set even when the list is empty. A missing click_report key throws
     * before the flag is set, so it stays false.
     */
    public void onAdReportClick(final String downX, final String downY, final String upX, final String upY, final long timeStart, final long timeEnd) {
    	 try {
             final JSONArray clickReports = adData.getJSONArray("click_report");

             if (!clickReported) {
                 if (clickReports.length() > 0) {
                     for (int i = 0; i < clickReports.length(); i++) {
                         final int j = i;
                         Thread thread = new Thread() {
                             @Override
                             public void run() {
                                 try {
                                     String reportUrl = clickReports.getString(j).replaceAll("A_CLK_PNT_DOWN_X", downX)
                                             .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                                             .replaceAll("A_CLK_PNT_UP_X", upX)
                                             .replaceAll("A_CLK_PNT_UP_Y", upY)
                                             .replaceAll("ABS_CLK_PNT_DOWN_X", downX)
                                             .replaceAll("ABS_CLK_PNT_DOWN_Y", downY)
                                             .replaceAll("ABS_CLK_PNT_UP_X", upX)
                                             .replaceAll("ABS_CLK_PNT_UP_Y", upY)
                                             .replaceAll("TIME_MS", timeStart + "")
                                             .replaceAll("TIME_END_MS", timeEnd + "");

                                     AdRequester.pingUrl(reportUrl, userAgent);
                                 } catch (JSONException e) {
                                 }
                             }
                         };
                         thread.start();
                     }
                 }
                 clickReported = true;
             }
         } catch (JSONException e1) {
         }
    }

    /**
     * Start-of-play report from video_report.play["0"], with VIDEO_DURATION set to 0. TIME_MS is
     * read once before the threads start, so every URL in the list carries the same timestamp.
     */
    public void Report_0() {
        if (adData.optJSONObject("video_report") != null && adData.optJSONObject("video_report").optJSONObject("play") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONObject("play")
                        .optJSONArray("0");
                if (jsonArray != null && !startReported) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", "0");
                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                    // Set only when the list exists. A missing play object or "0" key leaves it
                    // false, and nothing is sent.
                    startReported = true;
                }
            } catch (Exception e) {
            }
        }
    }

    /* 1/4 */
    public void Report_025() {
        // Quarter report from play["0.25"]. The progress listener calls it on the tick whose
        // window contains the quarter mark.
        if (adData.optJSONObject("video_report") != null && adData.optJSONObject("video_report").optJSONObject("play") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONObject("play")
                        .optJSONArray("0.25");

                if (jsonArray != null && !quarterReported) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // currentSecond is read when each thread runs, not when
                                        // the report was triggered.
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", currentSecond + "");

                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                    quarterReported = true;
                }
            } catch (Exception e) {
            }
        }
    }

    /* 1/2 */
    public void Report_05() {
        // Half-way report from play["0.5"], with the same once-only gating and substitutions as
        // the quarter report.
        if (adData.optJSONObject("video_report") != null && adData.optJSONObject("video_report").optJSONObject("play") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONObject("play")
                        .optJSONArray("0.5");
                if (jsonArray != null && !halfReported) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", currentSecond + "");

                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                    halfReported = true;
                }
            } catch (Exception e) {
            }
        }
    }

    /* 3/4 */
    public void Report_075() {
        // Three-quarter report from play["0.75"], sent once, with currentSecond as VIDEO_DURATION.
        if (adData.optJSONObject("video_report") != null && adData.optJSONObject("video_report").optJSONObject("play") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONObject("play")
                        .optJSONArray("0.75");

                if (jsonArray != null && !threeQuarterReported) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", currentSecond + "");

                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thread.start();
                        }
                        
                    }
                    threeQuarterReported = true;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Completion report from play["1"]. VIDEO_DURATION is the whole duration in seconds instead of
     * the current tick.
     */
    public void Report_1() {
        if (adData.optJSONObject("video_report") != null && adData.optJSONObject("video_report").optJSONObject("play") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONObject("play")
                        .optJSONArray("1");

                if (jsonArray != null && !completeReported) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", videoDurationSeconds + "");

                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                    completeReported = true;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Load-ok report from video_report.loadok, outside the play object. It has no flag of its own
     * and relies on onAdShowed's gate to run once.
     */
    public void LoadOk() {
        if (adData.optJSONObject("video_report") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONArray("loadok");

                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", "0");
                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Load-error report from video_report.loaderr, with the tick reached so far as VIDEO_DURATION.
     * The error listener's flag keeps it to one send.
     */
    public void Loaderr() {
        if (adData.optJSONObject("video_report") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONArray("loaderr");

                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", currentSecond + "");
                                        
                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mute report from video_report.mute, with VIDEO_DURATION set to 0. Only the first info event
     * calls it; the mute button does not.
     */
    public void Mute() {
        if (adData.optJSONObject("video_report") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONArray("mute");

                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", "0");
                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Unmute report from video_report.unmute. It is the counterpart of Mute and is sent under the
     * same condition.
     */
    public void Unmute() {
        if (adData.optJSONObject("video_report") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONArray("unmute");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION", "0");

                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Close report from video_report.close, with the full duration as VIDEO_DURATION. It has no
     * flag of its own.
     */
    public void Close_Report() {
        if (adData.optJSONObject("video_report") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONArray("close");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION",
                                                        videoDurationSeconds + "");
                                        AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reward report from video_report.incentive_callback, with the full duration as
     * VIDEO_DURATION. The completion listener's pendingIncentiveReport flag keeps it to one send.
     */
    public void Incentive_calllback() {
    	if (adData.optJSONObject("video_report") != null) {
            try {
                final long timeMS = System.currentTimeMillis();
                final JSONArray jsonArray = adData.optJSONObject("video_report").optJSONArray("incentive_callback");

                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final int j = i;

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                    	String url = jsonArray.getString(j)
                                                .replaceAll("TIME_MS", timeMS + "")
                                                .replaceAll("VIDEO_DURATION",
                                                		videoDurationSeconds + "");
                                    	AdRequester.pingUrl(url, userAgent);
                                    } catch (JSONException e) {
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs only if an info event ever set mediaPlayer. suspend stops the player, and
        // clearing the listeners keeps any later player callback from reaching this finished
        // activity.
        if (videoView != null && mediaPlayer != null) {
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);

            videoView = null;
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Records the ring's tick and the player's millisecond position before pausing. This also
        // happens after completion, where onResume then ignores the saved values.
        if (videoView != null && progressBar != null) {
            savedProgress = progressBar.getProgress();
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes only for a position strictly inside the video and only before completion. With a
        // duration of 15, a pause at 7400 ms seeks back and plays, while a pause at 15200 ms or at
        // 0 does not. Resetting savedPosition keeps a later resume without a pause from seeking
        // again.
        if (savedPosition > 0 && videoView != null && savedPosition < videoDurationSeconds * 1000 && resumeAllowed) {
            progressBar.setProgress(savedProgress);
            videoView.seekTo(savedPosition);
            videoView.start();
            savedPosition = 0;
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed until the video completes; after that it reports the close.
        // Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (completed) {
                adTracker.notifyClosed();
                finish();
                closedByUser = true;
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every getSystemService call from this activity passes through this wrapper. Audio
        // requests, including the one in getView, are answered by the application context, and all
        // other services come from the normal base context.
        Context newContext = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(newContext);
    }

}
