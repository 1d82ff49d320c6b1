/*
 * Plays a full-screen landscape video ad from the intent's "adjson" extra and sends its tracking
 * pings. onCreate builds the view tree before parsing; StartAd then fills texts, loads the icon,
 * sets up the optional web end card and starts the video. The first media info event, handled by
 * LandscapeInfoListener, triggers the show, loadok and start reports. Countdown seconds trigger
 * the quartile reports, and completion swaps in an end card and fires the complete, incentive and
 * close pings. Taps on the ad bar, its button and the native end card all go through onAdClick,
 * and each tracking URL is sent by its own started thread.
 */
package cn.com.ad4.quad.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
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

public class QuadLandscapeActivity extends Activity {

	AdVideoView videoView;

	RelativeLayout adBar;
	private Button overlayButton;
	/**
	 * Read from action_type in StartAd. onAdClick opens a landing page for 0 and downloads or
	 * deeplinks for 1; any other value sends only the click report.
	 */
	private int actionType;//0：点击跳转html，1：点击下载App
	private TextView headlineView, subtitleView, endTitleView, endSubtitleView;
	/**
	 * Set to this activity at the start of getView; the listeners built there use it as their
	 * context.
	 */
	private Activity host;
	private Bitmap iconBitmap;
	/**
	 * StartAd sets 1 when cover.end holds non-empty HTML, else 0; the completion listener uses it
	 * to pick which end card to show.
	 */
	private int endType = 0;//0:Native,1:Web
	private Bitmap unmutedBitmap;
	private Bitmap closeBitmap;
	private Button endButton;
	/**
	 * Last press and release points relative to the touched view, shared by all four tap listeners
	 * and overwritten on every press.
	 */
	private int downX, downY, upX, upY;
	/**
	 * The same points in screen coordinates, taken from getRawX and getRawY.
	 */
	private int rawDownX, rawDownY, rawUpX, rawUpY;
	CircleProgressbar countdownView;
	/**
	 * Set by LandscapeInfoListener on the first info event. It stays null before that, so the
	 * volume toggle ignores taps until then.
	 */
	MediaPlayer player = null;
	JSONObject adObject;
	/**
	 * Cleared by LandscapeInfoListener once it has sent the first mute or unmute report.
	 */
	Boolean muteSyncPending = true;
	/**
	 * Keeps the incentive report to the first completion.
	 */
	private Boolean incentivePending = true;
	/**
	 * Countdown progress saved in onPause; LandscapeInfoListener treats 0 as a first start.
	 */
	int progress;
	/**
	 * Set on completion; until then the back key is swallowed.
	 */
	private Boolean playbackFinished = false;
	private WebView webView;
	/**
	 * Ad length in seconds, from the duration field or from the player when that field is 0. It
	 * sets the quartile marks, the countdown total and the resume limit.
	 */
	long durationSec = 0;
	/**
	 * Playback position in ms, saved in onPause and cleared after the resume seek.
	 */
	private int savedPosition;
	private String imageUrl = "";
	int currentSecond;
	private Bitmap mutedBitmap;
	/**
	 * Becomes 1 after onAdShowed has sent its reports, making later calls return at once.
	 */
	private int shown = 0;
	AdEventDispatcher adReporter;
	String userAgent = "";
	/**
	 * Cleared on completion so that onResume does not restart the finished video.
	 */
	private Boolean resumable = true;
	/**
	 * StartAd leaves this true only when cover.end_native exists and landing_url is non-empty. It
	 * gates the ad bar slide-in at second 5.
	 */
	private Boolean hasEndNative = true;
	private Boolean isMuted = false;//判断是否为静音模式
	/**
	 * startReported through completeReported, and clickReported, keep each report to one send.
	 * errorReported does the same for the load-error report. downloadAllowed closes for one second
	 * after each download request, and closedByUser stops completion from sending the close
	 * report.
	 */
	private Boolean startReported = false, quarterReported = false, halfReported = false, threeQuarterReported = false,
			completeReported = false, downloadAllowed = true, clickReported = false, closedByUser = false, errorReported = false;
	private JSONObject adJson;


	public QuadLandscapeActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getView runs before the JSON is parsed, so the views exist when StartAd fills them; its
		// listeners read adObject only when they fire.
		setContentView(getView());
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		adReporter = AdEventDispatcher.getInstance();
		try{
			String json = this.getIntent().getStringExtra("adjson");
			userAgent =  this.getIntent().getStringExtra("ua");
			adJson = new JSONObject(json);
			// A missing "ads" array, or an empty one, leads to a null dereference here or on the
			// next line. That exception lands in the catch, which reports error 302 and finishes.
			adObject = adJson.optJSONArray("ads").optJSONObject(0);
			// duration must be a whole-number string; anything else throws NumberFormatException
			// into the same catch.
			durationSec = Long.parseLong(adObject.optString("duration"));
			StartAd();
		}catch(Exception e){
			AdEventDispatcher.notifyError(302, "数据解析失败");
			finish();
		}
	}

	/**
	 * Builds the view tree in code: a black root holding the video, the countdown ring with a
	 * volume icon to its left, the bottom-right ad bar, the native end card and the web end card.
	 * They are added in that order, so later ones draw on top, and everything except the video
	 * starts hidden. Ids 1000 to 1006 exist so that RelativeLayout rules can place views relative
	 * to each other.
	 */
	public View getView() {
		host = this;
		RelativeLayout rl = new RelativeLayout(host);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rl.setLayoutParams(params);
		rl.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		videoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		videoView = new AdVideoView(host);
		videoView.setLayoutParams(videoParams);

		RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20));
		countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		countdownParams.setMargins(AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 12), AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20));
		countdownView = new CircleProgressbar(host);
		countdownView.setId(1000);
		countdownView.setLayoutParams(countdownParams);
		countdownView.setVisibility(View.GONE);

		RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 60), AdRequester.dpToPx(host, 60));
		volumeParams.addRule(RelativeLayout.LEFT_OF, 1000);
		ImageView volumeIcon = new ImageView(host);
		volumeIcon.setPadding(AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), 0, AdRequester.dpToPx(host, 20));
		volumeIcon.setLayoutParams(volumeParams);
		volumeIcon.setVisibility(View.GONE);

		// The music volume is read once, here. Zero starts the toggle in its muted state and
		// decodes only the matching bitmap; the other bitmap is decoded on the first tap.
		AudioManager audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);//获取系统媒体音量
		int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取媒体音量值

		if (streamVolume == 0) {
			//初始化静音模式
			isMuted = true;
			mutedBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getMutedPng());
			if(mutedBitmap!=null){
				volumeIcon.setImageBitmap(mutedBitmap);
			}
		} else {
			isMuted = false;
			unmutedBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getSoundOnPng());
			if (unmutedBitmap!=null){
				volumeIcon.setImageBitmap(unmutedBitmap);
			}

		}



		// Only the first error sends the load-error report. Every error notifies code 301 and
		// finishes the activity.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if(!errorReported){
					QuadLandscapeActivity.this.Loaderr();
					errorReported = true;
				}
				AdEventDispatcher.notifyError(301, "播放失败");
				QuadLandscapeActivity.this.finish();
				return false;
			}
		});


		// The ad bar is 360dp wide and pinned bottom-right. Its icon, title, subtitle, button and
		// ad mark are placed against each other through ids 1001 to 1003.
		RelativeLayout.LayoutParams adBarParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 360), LinearLayout.LayoutParams.WRAP_CONTENT);
		adBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adBarParams.setMargins(AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20));
		adBar = new RelativeLayout(host);
		adBar.setLayoutParams(adBarParams);
		GradientDrawable adBarGradientDrawable = new GradientDrawable();
		adBarGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		adBarGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		adBarGradientDrawable.setCornerRadius(20);
		adBarGradientDrawable.setColor(0x90FFFFFF);
		adBar.setBackground(adBarGradientDrawable);
		adBar.setVisibility(View.GONE);

		RelativeLayout.LayoutParams adIconParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 50), AdRequester.dpToPx(host, 50));
		adIconParams.setMargins(AdRequester.dpToPx(host, 10), AdRequester.dpToPx(host, 10), AdRequester.dpToPx(host, 10), AdRequester.dpToPx(host, 10));
		adIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ImageView adIcon = new ImageView(host);
		adIcon.setId(1001);
		adIcon.setLayoutParams(adIconParams);

		headlineView = new TextView(host);
		RelativeLayout.LayoutParams headlineParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 160), LinearLayout.LayoutParams.WRAP_CONTENT);
		headlineParams.addRule(RelativeLayout.RIGHT_OF, 1001);
		headlineParams.setMargins(0, AdRequester.dpToPx(host, 12), 0, AdRequester.dpToPx(host, 5));
		headlineView.setLayoutParams(headlineParams);
		headlineView.setTextSize(14);
		headlineView.setId(1002);
		headlineView.setLines(1);
		headlineView.setTextColor(0xFF000000);

		subtitleView = new TextView(host);
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 160), LinearLayout.LayoutParams.WRAP_CONTENT);
		subtitleParams.addRule(RelativeLayout.RIGHT_OF, 1001);
		subtitleParams.addRule(RelativeLayout.BELOW, 1002);
		subtitleParams.setMargins(0, 0, 0, AdRequester.dpToPx(host, 5));
		subtitleView.setLayoutParams(subtitleParams);
		subtitleView.setTextSize(12);
		subtitleView.setLines(1);
		subtitleView.setTextColor(0xFF000000);


		GradientDrawable endGradientDrawable = new GradientDrawable();
		endGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		endGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		endGradientDrawable.setCornerRadius(AdRequester.dpToPx(host, 18));
		endGradientDrawable.setColor(0xFF4688F5);

		RelativeLayout.LayoutParams overlayButtonParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 80), AdRequester.dpToPx(host, 36));
		overlayButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		overlayButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		overlayButtonParams.setMargins(0, 0, AdRequester.dpToPx(host, 15), 0);
		overlayButton = new Button(host);
		overlayButton.setLayoutParams(overlayButtonParams);
		overlayButton.setTextColor(0xFFFFFFFF);
		overlayButton.setId(1003);
		overlayButton.setBackground(endGradientDrawable);
		TextView adMark = new TextView(host);
		RelativeLayout.LayoutParams adMarkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adMarkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adMarkParams.addRule(RelativeLayout.BELOW, 1003);
		adMarkParams.setMargins(0, 0, AdRequester.dpToPx(host, 5), 0);
		adMark.setLayoutParams(adMarkParams);
		adMark.setTextSize(10);
		adMark.setPadding(0, AdRequester.dpToPx(host, 20), 0, 0);
		adMark.setTextColor(0xFF212121);
		adMark.setText("广告");
		adBar.addView(adIcon, adIconParams);
		adBar.addView(headlineView, headlineParams);
		adBar.addView(subtitleView, subtitleParams);
		adBar.addView(overlayButton, overlayButtonParams);
		adBar.addView(adMark, adMarkParams);

		// Tap handling shared with the ad bar, the end card and its button. A press stores
		// view-relative and screen points and the time; a release stores them again and counts as
		// a click only when both relative release coordinates are positive. Returning true
		// consumes every event, so these views never fire a normal click listener.
		overlayButton.setOnTouchListener(new View.OnTouchListener() {
			// Kept from the press to the release.
			long downLong = 0;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int action = motionEvent.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					downX = (int) motionEvent.getX();
					downY = (int) motionEvent.getY();
					rawDownX = (int) motionEvent.getRawX();
					rawDownY = (int) motionEvent.getRawY();
					downLong = System.currentTimeMillis();
				}
				if (action == MotionEvent.ACTION_UP) {
					upX = (int) motionEvent.getX();
					upY = (int) motionEvent.getY();
					rawUpX = (int) motionEvent.getRawX();
					rawUpY = (int) motionEvent.getRawY();
					long upLong = System.currentTimeMillis();
					// Example: a release dragged 10px past the button's left edge gives upX = -10
					// and is dropped. A release at (40, 12) calls onAdClick and notifies the
					// click.
					if (upX > 0 && upY > 0) {
						onAdClick(host, rl, String.valueOf(downX), String.valueOf(downY), String.valueOf(upX), String.valueOf(upY),
								String.valueOf(rawDownX), String.valueOf(rawDownY), String.valueOf(rawUpX), String.valueOf(rawUpY), downLong, upLong);
						AdEventDispatcher.notifyClicked();
						upX = 0;
						upY = 0;
					}
				}
				return true;
			}
		});
		// The button sits inside this bar and consumes its own touches, so this handler gets
		// presses on the rest of the bar.
		adBar.setOnTouchListener(new View.OnTouchListener() {
			// Kept from the press to the release.
			long downLong = 0;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int action = motionEvent.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					downX = (int) motionEvent.getX();
					downY = (int) motionEvent.getY();
					rawDownX = (int) motionEvent.getRawX();
					rawDownY = (int) motionEvent.getRawY();
					downLong = System.currentTimeMillis();
				}
				if (action == MotionEvent.ACTION_UP) {
					upX = (int) motionEvent.getX();
					upY = (int) motionEvent.getY();
					rawUpX = (int) motionEvent.getRawX();
					rawUpY = (int) motionEvent.getRawY();
					long upLong = System.currentTimeMillis();
					if (upX > 0 && upY > 0) {
						onAdClick(host, rl, String.valueOf(downX), String.valueOf(downY), String.valueOf(upX), String.valueOf(upY),
								String.valueOf(rawDownX), String.valueOf(rawDownY), String.valueOf(rawUpX), String.valueOf(rawUpY), downLong, upLong);
						AdEventDispatcher.notifyClicked();
						upX = 0;
						upY = 0;
					}
				}
				return true;
			}
		});

		RelativeLayout.LayoutParams endLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Native end card: a dim full-screen layer with icon, title, subtitle, action button and
		// close icon, shown on completion when endType is not 1.
		RelativeLayout endLayout = new RelativeLayout(host);
		endLayout.setLayoutParams(endLayoutParams);
		endLayout.setBackgroundColor(0x99000000);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 70), AdRequester.dpToPx(host, 70));
		ImageView closeIcon = new ImageView(this);
		closeIcon.setPadding(AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20));
		closeIcon.setLayoutParams(closeParams);
		closeIcon.setContentDescription("关闭");
		//关闭图标
		closeBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getClosePng());
		// The close bitmap decoded just above reaches this icon only in the completion listener. A
		// tap notifies closed and finishes. finish() does not stop this method, so closedByUser is
		// still set, which stops a later completion from sending the close report.
		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdEventDispatcher.notifyClosed();
				QuadLandscapeActivity.this.finish();
				closedByUser = true;
			}
		});



		Double scale = 720 / Double.valueOf(AdRequester.screenWidth(host));
		RelativeLayout.LayoutParams endIconParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 80), AdRequester.dpToPx(host, 80));
		endIconParams.setMargins(0, AdRequester.dpToPx(host, 20), 0, 0);
		endIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView endIcon = new ImageView(host);
		endIcon.setId(1004);
		endIcon.setLayoutParams(endIconParams);

		endTitleView = new TextView(host);
		RelativeLayout.LayoutParams endTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		endTitleParams.addRule(RelativeLayout.BELOW, 1004);
		endTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		endTitleParams.setMargins(AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 30), AdRequester.dpToPx(host, 20), 0);
		endTitleView.setLayoutParams(endTitleParams);
		endTitleView.setTextSize(18);
		endTitleView.setId(1005);
		endTitleView.setLines(1);
		endTitleView.setTextColor(0xFFFFFFFF);

		endSubtitleView = new TextView(host);
		RelativeLayout.LayoutParams endSubtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		endSubtitleParams.addRule(RelativeLayout.BELOW, 1005);
		endSubtitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		endSubtitleParams.setMargins(AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), 0);
		endSubtitleView.setLayoutParams(headlineParams);
		endSubtitleView.setTextSize(12);
		endSubtitleView.setId(1006);
		endSubtitleView.setTextColor(0xFFFFFFFF);


		//底部按钮
		RelativeLayout.LayoutParams endButtonParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 160), AdRequester.dpToPx(host, 36));
		endButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		endButtonParams.addRule(RelativeLayout.BELOW, 1006);
		endButtonParams.setMargins(0, AdRequester.dpToPx(host, 30), 0, 0);
		endButton = new Button(host);
		endButton.setLayoutParams(endButtonParams);
		endButton.setTextColor(0xFFFFFFFF);
		endButton.setBackground(endGradientDrawable);
		endLayout.addView(endIcon, endIconParams);
		endLayout.addView(endTitleView, endTitleParams);
		endLayout.addView(endSubtitleView, endSubtitleParams);
		endLayout.addView(endButton, endButtonParams);
		endLayout.addView(closeIcon, closeParams);


		// Same tap handling as the ad bar's button.
		endButton.setOnTouchListener(new View.OnTouchListener() {
			// Kept from the press to the release.
			long downLong = 0;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int action = motionEvent.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					downX = (int) motionEvent.getX();
					downY = (int) motionEvent.getY();
					rawDownX = (int) motionEvent.getRawX();
					rawDownY = (int) motionEvent.getRawY();
					downLong = System.currentTimeMillis();
				}
				if (action == MotionEvent.ACTION_UP) {
					upX = (int) motionEvent.getX();
					upY = (int) motionEvent.getY();
					rawUpX = (int) motionEvent.getRawX();
					rawUpY = (int) motionEvent.getRawY();
					long upLong = System.currentTimeMillis();
					if (upX > 0 && upY > 0) {
						onAdClick(host, rl, String.valueOf(downX), String.valueOf(downY), String.valueOf(upX), String.valueOf(upY),
								String.valueOf(rawDownX), String.valueOf(rawDownY), String.valueOf(rawUpX), String.valueOf(rawUpY), downLong, upLong);
						AdEventDispatcher.notifyClicked();
						upX = 0;
						upY = 0;
					}
				}
				return true;
			}
		});
		// Taps anywhere on the dim end card count as ad clicks. The close icon's click listener
		// and the end button consume their own touches first.
		endLayout.setOnTouchListener(new View.OnTouchListener() {
			// Kept from the press to the release.
			long downLong = 0;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int action = motionEvent.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					downX = (int) motionEvent.getX();
					downY = (int) motionEvent.getY();
					rawDownX = (int) motionEvent.getRawX();
					rawDownY = (int) motionEvent.getRawY();
					downLong = System.currentTimeMillis();
				}
				if (action == MotionEvent.ACTION_UP) {
					upX = (int) motionEvent.getX();
					upY = (int) motionEvent.getY();
					rawUpX = (int) motionEvent.getRawX();
					rawUpY = (int) motionEvent.getRawY();
					long upLong = System.currentTimeMillis();
					if (upX > 0 && upY > 0) {
						onAdClick(host, rl, String.valueOf(downX), String.valueOf(downY), String.valueOf(upX), String.valueOf(upY),
								String.valueOf(rawDownX), String.valueOf(rawDownY), String.valueOf(rawUpX), String.valueOf(rawUpY), downLong, upLong);
						AdEventDispatcher.notifyClicked();
						upX = 0;
						upY = 0;
					}
				}
				return true;
			}
		});
		endLayout.setVisibility(View.GONE);

		RelativeLayout.LayoutParams webEndLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Web end card container, holding the WebView and its own close icon; it stays hidden
		// until completion when endType is 1.
		RelativeLayout wRelativeLayout = new RelativeLayout(host);
		endLayout.setLayoutParams(webEndLayoutParams);

		RelativeLayout.LayoutParams webEndParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		webView = new WebView(host);
		AdRequester.screenDensity(host);
		webView.setLayoutParams(webEndParams);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
		webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
		webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
		webSettings.setJavaScriptEnabled(true); //支持js
		webSettings.setAllowFileAccess(false); //设置不可以访问文件
		webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件
		webSettings.setSupportZoom(false); //设置是否支持缩放
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局


		// Default zoom by screen density. High, extra-high and TV get FAR, low gets CLOSE, and
		// medium or any other density, such as 480dpi, gets MEDIUM.
		DisplayMetrics dm = new DisplayMetrics();
		host.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mDensity = dm.densityDpi;
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}

		RelativeLayout.LayoutParams webCloseParams = new RelativeLayout.LayoutParams(AdRequester.dpToPx(host, 70), AdRequester.dpToPx(host, 70));
		ImageView webCloseIcon = new ImageView(this);
		webCloseIcon.setPadding(AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20), AdRequester.dpToPx(host, 20));
		webCloseIcon.setLayoutParams(webCloseParams);
		webCloseIcon.setContentDescription("关闭");
		if (closeBitmap != null) {
			webCloseIcon.setImageBitmap(closeBitmap);
		}
		webCloseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdEventDispatcher.notifyClosed();
				QuadLandscapeActivity.this.finish();
				closedByUser = true;
			}
		});

		wRelativeLayout.addView(webView, webEndParams);
		wRelativeLayout.addView(webCloseIcon, webCloseParams);
		wRelativeLayout.setVisibility(View.GONE);
		//设置媒体准备监听
		videoView.setOnPreparedListener(new LandscapePreparedListener(this, volumeIcon, streamVolume, rl));


		//媒体完成
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// The listener copies the local views it needs in its instance initializer.
			private QuadLandscapeActivity activity;
			private ImageView volumeView, webCloseView, closeView, endIconView;
			private RelativeLayout endLayoutView, webLayoutView;

			{
				activity = QuadLandscapeActivity.this;
				volumeView = volumeIcon;
				closeView = closeIcon;
				webCloseView = webCloseIcon;
				endIconView = endIcon;
				endLayoutView = endLayout;
				webLayoutView = wRelativeLayout;
			}

			// Hides the countdown, volume icon and ad bar, then shows the native or web end card
			// according to endType. It sends the complete report, the incentive report once, and
			// the close report unless the user already closed, then notifies rewarded and
			// completed. playbackFinished lets the back key close from now on, and resumable keeps
			// onResume from restarting playback.
			@Override
			public void onCompletion(MediaPlayer mp) {
				activity.countdownView.setVisibility(View.GONE);
				volumeView.setVisibility(View.GONE);
				activity.adBar.setVisibility(View.GONE);
				if (activity.closeBitmap != null) {
					closeView.setImageBitmap(activity.closeBitmap);
					webCloseView.setImageBitmap(activity.closeBitmap);
				}
				if (activity.endType != 1) {
					if (activity.iconBitmap != null) {
						endIconView.setImageBitmap(activity.iconBitmap);
					}
					endLayoutView.setVisibility(View.VISIBLE);

				} else {
					webLayoutView.setVisibility(View.VISIBLE);
				}
				activity.Report_1();
				if (incentivePending) {
					activity.Incentive_calllback();
					incentivePending = false;
				}

				if(!closedByUser){
					activity.Close_Report();
				}
				AdEventDispatcher.notifyRewarded();
				AdEventDispatcher.notifyCompleted();
				activity.playbackFinished = true;
				activity.resumable = false;
			}
		});

		// Toggles the player between full volume and silence and swaps the icon, decoding the
		// missing bitmap the first time it is needed. While player is null the tap does nothing.
		// No mute or unmute report is sent from here.
		volumeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMuted) {
					if (player != null) {
						player.setVolume(1, 1);
						if (unmutedBitmap != null) {
							volumeIcon.setImageBitmap(unmutedBitmap);
						} else {
							unmutedBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getSoundOnPng());
							if (unmutedBitmap != null) {
								volumeIcon.setImageBitmap(unmutedBitmap);
							}
						}
						isMuted = false;
					}
				} else {
					if (player != null) {
						player.setVolume(0, 0);
						if (mutedBitmap != null) {
							volumeIcon.setImageBitmap(mutedBitmap);
						} else {
							mutedBitmap = Base64Bitmaps.base64ToBitmap(Base64Bitmaps.getMutedPng());
							if (mutedBitmap != null) {
								volumeIcon.setImageBitmap(mutedBitmap);
							}
						}
						isMuted = true;
					}
				}
			}
		});

		countdownView.setOnProgressListener(new CircleProgressbar.ProgressListener() {
			private QuadLandscapeActivity activity;
			private ImageView iconView;

			{
				activity = QuadLandscapeActivity.this;
				iconView = adIcon;
			}

			@Override
			public void onProgress(int progress) {
				// At progress 5, when hasEndNative is set, the icon goes onto the ad bar. After
				// 500 ms the bar slides up over 400 ms from one bar-height below its place.
				if (progress == 5) {
					if (hasEndNative) {
						// iconBitmap is filled by the background load in StartAd; if that load has
						// not finished yet, it is still null here.
						iconView.setImageBitmap(iconBitmap);
						TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
								0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
						anim.setDuration(400);
						activity.adBar.postDelayed(new Runnable() {
							@Override
							public void run() {
								activity.adBar.startAnimation(anim);
							}
						}, 500);
					}
				}
				activity.currentSecond = progress;
				// Each quartile fires when progress lies on or within the second after
				// (durationSec+1) times the fraction. Example with durationSec 10: marks at 2750,
				// 5500 and 8250 ms fire at progress 3, 6 and 9; with durationSec 3 the marks 1000,
				// 2000 and 3000 ms fire at progress 1, 2 and 3. Only one branch runs per tick.
				if ((progress * 1000 - (durationSec + 1) * 250) < 1000 && (progress * 1000 - (durationSec + 1) * 250) >= 0) {
					activity.Report_025();
				} else if ((progress * 1000 - (durationSec + 1) * 500) < 1000 && (progress * 1000 - (durationSec + 1) * 500) >= 0) {
					activity.Report_05();
				} else if ((progress * 1000 - (durationSec + 1) * 750) < 1000 && (progress * 1000 - (durationSec + 1) * 750) >= 0) {
					activity.Report_075();
				}
			}
		});

		rl.addView(videoView, videoParams);
		rl.addView(countdownView, countdownParams);
		rl.addView(volumeIcon, volumeParams);
		rl.addView(adBar, adBarParams);
		rl.addView(endLayout, endLayoutParams);
		rl.addView(wRelativeLayout, webEndLayoutParams);

		return rl;
	}

	/**
	 * Reads the ad fields, fills texts and button labels, starts the icon download, configures the
	 * web end card when there is one and starts the video. Every exception is caught and printed,
	 * so a failure skips the steps after it without finishing the activity.
	 */
	public void StartAd() {
		try {
			String videoURL = adObject.optString("video_url");
			actionType = adObject.optInt("action_type");
			// endType is 1 only when cover exists and cover.end is a non-empty string; otherwise
			// it is 0 and the native end card is used.
			endType = adObject.optJSONObject("cover")!= null && !adObject.optJSONObject("cover").optString("end").equals("") ? 1 : 0;
			if (adObject.optJSONObject("cover") != null && adObject.optJSONObject("cover").optJSONObject("end_native") != null) {
				hasEndNative = true;
				String title = adObject.optJSONObject("cover").optJSONObject("end_native").optString("title");
				String desc = adObject.optJSONObject("cover").optJSONObject("end_native").optString("desc");
				final String iconUrl = adObject.optJSONObject("cover").optJSONObject("end_native").optString("icon_url");
				imageUrl = adObject.optJSONObject("cover").optJSONObject("end_native").optString("image_url");

				// A missing landing_url reads as empty here, which turns off the ad bar slide-in
				// even though the end_native texts are still filled.
				if (adObject.optString("landing_url") == null || adObject.optString("landing_url").equals("")) {
					hasEndNative = false;
				}

				title = title.equals("") ? "" : title;
				desc = desc.equals("") ? "" : desc;
				if (headlineView != null) {
					headlineView.setText(title);
				}
				if (subtitleView != null) {
					subtitleView.setText(desc);
				}
				if (iconUrl != null && !iconUrl.equals("")) {
					// The icon is downloaded on a background thread into iconBitmap, which the
					// slide-in at second 5 and the completion listener read later.
					new Thread(new Runnable() {
						@Override
						public void run() {
							iconBitmap = AdRequester.loadBitmap(iconUrl);
						}
					}).start();
				}

				if (endType == 0) {
					if (!imageUrl.equals("")) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								AdRequester.loadBitmap(imageUrl);
							}
						}).start();
					}

					if (endSubtitleView != null) {
						endSubtitleView.setText(desc);
					}
					if (endTitleView != null) {
						endTitleView.setText(title);
					}
				}

			} else {
				hasEndNative = false;
			}

			// Button labels follow actionType: 1 gets the download labels, and any other value
			// gets the open labels.
			if (actionType == 1) {
				if (endButton != null) {
					endButton.setText("立即下载");
				}
				if (overlayButton != null) {
					overlayButton.setText("下载");
				}
			} else {
				if (endButton != null) {
					endButton.setText("立即打开");
				}
				if (overlayButton != null) {
					overlayButton.setText("详情");
				}
			}

			// The web end card loads cover.end as HTML with about:blank as its base URL; the
			// client below routes the links it follows.
			if (endType == 1) {
				String webMessage = adObject.optJSONObject("cover").optString("end");
				webView.loadDataWithBaseURL("about:blank", webMessage, "text/html", "utf-8", null);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Non-http(s) schemes return false and the WebView handles them itself.
						// For http(s) the load is stopped and true is returned. actionType 1 with
						// storage-write permission starts a download. actionType 0, or 1 without
						// that permission, goes through AdClickHandler with the URL as the landing
						// page and zeros for coordinates and times. Any other actionType does
						// nothing.
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
							return false;
						}
						view.stopLoading();
						if (actionType != 0
								&& (actionType != 1 || ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
							if (actionType == 1) {
								AdRequester.handleDownload(host, adObject, userAgent, url, "");
							}
						} else {
							AdClickHandler adClickHandler = new AdClickHandler();
							adClickHandler.handleClick(host, userAgent, null, url, adObject.optJSONArray("deeplink_report"), "0", "0", "0",
									"0", "0", "0", "0", "0", "0", "0", new ActionListener() {
										@Override
										public void onSuccess(Boolean result) {
										}

										@Override
										public void onFailure(Boolean result) {
										}
									});
						}
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Each finished page fades the WebView from half to full opacity over 500
						// ms.
						ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(webView, View.ALPHA, 0.5f, 1.0f);
						objectAnimator.setDuration(500);
						objectAnimator.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animator) {
							}

							@Override
							public void onAnimationEnd(Animator animator) {
							}

							@Override
							public void onAnimationCancel(Animator animator) {
							}

							@Override
							public void onAnimationRepeat(Animator animator) {
							}
						});
						objectAnimator.start();
					}
				});
				webView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						Log.i("wmmm", newProgress + "");
					}
				});
			}
			// Playback starts only after every view and listener is in place; the info listener
			// then starts the countdown.
			videoView.setVideoPath(videoURL);
			videoView.requestFocus();
			videoView.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the impression pings, then the loadok and start reports, once per activity through
	 * shown. getJSONArray throws when show_report is missing. That exception escapes before
	 * anything is sent or shown is set, so the next info event tries again, and
	 * LandscapeInfoListener swallows the exception each time.
	 */
	public void onAdShowed(View view) throws JSONException {

		if (shown == 1) {
			return;
		}

		final JSONArray reports = adObject.getJSONArray("show_report");
		for (int i = 0; i < reports.length(); i++) {
			// index is copied into a final local so that each thread pings its own entry.
			final int index = i;
			new Thread() {
				public void run() {
					try {
						AdRequester.pingUrl(reports.get(index).toString(), userAgent);
					} catch (JSONException e) {
					}
				}
			}.start();
		}
		LoadOk();
		Report_0();
		shown = 1;
	}

	/**
	 * Handles an accepted tap. It sends the click reports on the first tap only, then acts on
	 * actionType. For 0, the filled landing_url goes to AdClickHandler together with deeplink_url
	 * and its reports. For 1, a deeplink that some installed app can open is reported and
	 * launched; with no deeplink, or no app for it, the tap falls back to DownLoadAd. Every
	 * exception is swallowed.
	 */
	public void onAdClick(final Activity activity, View parentView, String downX, String downY, String upX, String upY,
						  String rawDownX, String rawDownY, String rawUpX, String rawUpY, long startTime, long endTime) {
		try {
			onAdReportClick(downX, downY, upX, upY, startTime, endTime);
			if (actionType == 0) {//跳转html
				if (endType != 2) {
					AdClickHandler adClickHandler = new AdClickHandler();

					// Placeholders take the view-relative points (A_), the screen points (ABS_)
					// and the press and release times in epoch ms.
					String landingUrl = adObject.optString("landing_url")
							.replaceAll("A_CLK_PNT_DOWN_X", downX)
							.replaceAll("A_CLK_PNT_DOWN_Y", downY)
							.replaceAll("A_CLK_PNT_UP_X", upX)
							.replaceAll("A_CLK_PNT_UP_Y", upY)
							.replaceAll("ABS_CLK_PNT_DOWN_X", rawDownX)
							.replaceAll("ABS_CLK_PNT_DOWN_Y", rawDownY)
							.replaceAll("ABS_CLK_PNT_UP_X", rawUpX)
							.replaceAll("ABS_CLK_PNT_UP_Y", rawUpY)
							.replaceAll("TIME_MS", startTime + "")
							.replaceAll("TIME_END_MS", endTime + "");

					adClickHandler.handleClick(activity, userAgent, adObject.optString("deeplink_url"), landingUrl, adObject.optJSONArray("deeplink_report"), downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, startTime + "", endTime + "", new ActionListener() {
						@Override
						public void onSuccess(Boolean result) {
						}

						@Override
						public void onFailure(Boolean result) {
						}
					});
				}

			} else if (actionType == 1) {//立即下载
				if (endType != 2) {
					if (adObject.optString("deeplink_url") == null || adObject.optString("deeplink_url").equals("")) {
						DownLoadAd(activity, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, startTime, endTime);
					} else {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adObject.optString("deeplink_url")));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// queryIntentActivities lists the activities that can open the deeplink;
						// an empty list falls back to DownLoadAd.
						List activities = activity.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
						boolean isIntentSafe = activities.size() > 0;
						if (isIntentSafe) {
							JSONArray deeplinkReports = adObject.optJSONArray("deeplink_report");
							if (deeplinkReports != null && deeplinkReports.length() > 0) {
								// Each deeplink report URL gets its own thread with both
								// coordinate sets and both times, all started before the deeplink
								// opens.
								for (int k = 0; k < deeplinkReports.length(); k++) {
									new LandscapeDeeplinkReportThread(this, deeplinkReports, k, downX, downY, upX, upY,
											rawDownX, rawDownY, rawUpX, rawUpY, startTime, endTime).start();
								}
							}

							activity.startActivity(intent);
						} else {
							DownLoadAd(activity, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, startTime, endTime);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * With an empty req_download_url, the filled landing_url goes straight to
	 * AdRequester.handleDownload; a missing landing_url throws and ends the call quietly.
	 * Otherwise LandscapeDownloadRequestThread fetches the download details, at most once per
	 * second. Example: a second tap 300 ms after the first finds downloadAllowed false and does
	 * nothing.
	 */
	public void DownLoadAd(final Activity activity, String downX, String downY, String upX, String upY, String rawDownX, String rawDownY, String rawUpX, String rawUpY, long startTime, long endTime) {

		String reqDownloadUrl = adObject.optString("req_download_url");

		if (reqDownloadUrl.equals("")) {
			try {

				String landingUrl = adObject.getString("landing_url")
						.replaceAll("A_CLK_PNT_DOWN_X", downX)
						.replaceAll("A_CLK_PNT_DOWN_Y", downY)
						.replaceAll("A_CLK_PNT_UP_X", upX)
						.replaceAll("A_CLK_PNT_UP_Y", upY)
						.replaceAll("ABS_CLK_PNT_DOWN_X", rawDownX)
						.replaceAll("ABS_CLK_PNT_DOWN_Y", rawDownY)
						.replaceAll("ABS_CLK_PNT_UP_X", rawUpX)
						.replaceAll("ABS_CLK_PNT_UP_Y", rawUpY)
						.replaceAll("TIME_MS", startTime + "")
						.replaceAll("TIME_END_MS", endTime + "");

				AdRequester.handleDownload(activity, adObject, userAgent, landingUrl, "");
			} catch (JSONException e) {
				return;
			}
		} else {
			if (downloadAllowed) {
				// Only the view-relative points are passed; the thread also fills its ABS_
				// placeholders with them.
				new LandscapeDownloadRequestThread(this, downX, downY, upX, upY, startTime, endTime, activity).start();
				downloadAllowed = false;
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						downloadAllowed = true;
						// The timer cancels itself, so its thread ends after this single task.
						timer.cancel();
					}
				}, 1000);
			}

		}
	}

	/**
	 * Only the first click sends reports, with one thread per click_report URL carrying the
	 * relative points and both times. A missing click_report throws before the flag is set, so it
	 * is tried again on every click. An empty array still sets the flag.
	 */
	public void onAdReportClick(String downX, String downY, String upX, String upY, long startTime, long endTime) {
		try {
			JSONArray reports = adObject.getJSONArray("click_report");
			if (!clickReported) {
				if (reports.length() > 0) {
					for (int i = 0; i < reports.length(); i++) {
						new LandscapeClickReportThread(this, reports, i, downX, downY, upX, upY, startTime, endTime).start();
					}

				}
				clickReported = true;
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * Start report from video_report.play["0"]. The timestamp is taken once, so every ping of this
	 * event carries the same time. A missing array returns without setting startReported; an empty
	 * one sets it.
	 */
	public void Report_0() {
		if (adObject.optJSONObject("video_report") != null) {
			if (adObject.optJSONObject("video_report").optJSONObject("play") != null) {
				try {
					JSONArray reports = adObject.optJSONObject("video_report").optJSONObject("play").optJSONArray("0");
					long timestamp = System.currentTimeMillis();
					if (reports == null || startReported) {
						return;
					}
					if (reports.length() > 0) {
						for (int i = 0; i < reports.length(); i++) {
							new LandscapePlayStartReportThread(this, reports, i, timestamp).start();
						}

					}
					startReported = true;
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * First-quartile report from play["0.25"], with the same once-only and timestamp rules as
	 * Report_0; the countdown listener calls it when its quartile check matches.
	 */
	public void Report_025() {
		if (adObject.optJSONObject("video_report") != null) {
			if (adObject.optJSONObject("video_report").optJSONObject("play") != null) {
				try {
					long timestamp = System.currentTimeMillis();
					JSONArray reports = adObject.optJSONObject("video_report").optJSONObject("play").optJSONArray("0.25");
					if (reports == null) {
						return;
					}
					if (quarterReported) {
						return;
					}
					if (reports.length() > 0) {
						for (int i = 0; i < reports.length(); i++) {
							new LandscapeQuarterReportThread(this, reports, i, timestamp).start();
						}

					}
					quarterReported = true;
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Midpoint report from play["0.5"], guarded by halfReported in the same way.
	 */
	public void Report_05() {
		if (adObject.optJSONObject("video_report") != null) {
			if (adObject.optJSONObject("video_report").optJSONObject("play") != null) {
				try {
					long timestamp = System.currentTimeMillis();
					JSONArray reports = adObject.optJSONObject("video_report").optJSONObject("play").optJSONArray("0.5");
					if (reports == null) {
						return;
					}
					if (halfReported) {
						return;
					}
					if (reports.length() > 0) {
						for (int i = 0; i < reports.length(); i++) {
							new LandscapeHalfReportThread(this, reports, i, timestamp).start();
						}

					}
					halfReported = true;
				} catch (Exception e) {
				}

			}
		}

	}

	/**
	 * Third-quartile report from play["0.75"], guarded by threeQuarterReported.
	 */
	public void Report_075() {
		if (adObject.optJSONObject("video_report") != null) {
			if (adObject.optJSONObject("video_report").optJSONObject("play") != null) {
				try {
					long timestamp = System.currentTimeMillis();
					JSONArray reports = adObject.optJSONObject("video_report").optJSONObject("play").optJSONArray("0.75");
					if (reports == null) {
						return;
					}
					if (threeQuarterReported) {
						return;
					}
					if (reports.length() > 0) {
						for (int i = 0; i < reports.length(); i++) {
							new LandscapeThreeQuarterReportThread(this, reports, i, timestamp).start();
						}

					}
					threeQuarterReported = true;
				} catch (Exception e) {
				}
			}

		}

	}

	/**
	 * Completion report from play["1"], called from the completion listener and guarded by
	 * completeReported.
	 */
	public void Report_1() {
		if (adObject.optJSONObject("video_report") != null) {
			if (adObject.optJSONObject("video_report").optJSONObject("play") != null) {
				try {
					long timestamp = System.currentTimeMillis();
					JSONArray reports = adObject.optJSONObject("video_report").optJSONObject("play").optJSONArray("1");
					if (reports == null || completeReported) {
						return;
					}
					if (reports.length() > 0) {
						for (int i = 0; i < reports.length(); i++) {
							new LandscapeCompleteReportThread(this, reports, i, timestamp).start();
						}

					}

					completeReported = true;
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Loaded report from video_report.loadok, read directly under video_report rather than under
	 * play. It has no flag of its own; the shown check in onAdShowed keeps it to one send.
	 */
	public void LoadOk() {
		if (adObject.optJSONObject("video_report") != null) {
			try {
				long timestamp = System.currentTimeMillis();
				JSONArray reports = adObject.optJSONObject("video_report").optJSONArray("loadok");
				if (reports != null && reports.length() > 0) {
					for (int i = 0; i < reports.length(); i++) {
						new LandscapeLoadOkReportThread(this, reports, i, timestamp).start();
					}
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Load-error report from video_report.loaderr; the error listener's errorReported flag limits
	 * it to the first error.
	 */
	public void Loaderr() {
		if (adObject.optJSONObject("video_report") != null) {
			try {
				long timestamp = System.currentTimeMillis();
				JSONArray reports = adObject.optJSONObject("video_report").optJSONArray("loaderr");
				if (reports != null && reports.length() > 0) {
					for (int i = 0; i < reports.length(); i++) {
						new LandscapeLoadErrorReportThread(this, reports, i, timestamp).start();
					}

				}
			} catch (Exception e) {
			}

		}
	}


	/**
	 * Mute report from video_report.mute. In this activity only LandscapeInfoListener calls it,
	 * once, when the music volume was 0.
	 */
	public void Mute() {
		if (adObject.optJSONObject("video_report") != null) {
			try {
				long timestamp = System.currentTimeMillis();
				JSONArray reports = adObject.optJSONObject("video_report").optJSONArray("mute");
				if (reports != null && reports.length() > 0) {
					for (int i = 0; i < reports.length(); i++) {
						new LandscapeMuteReportThread(this, reports, i, timestamp).start();
					}

				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Unmute report from video_report.unmute, sent by LandscapeInfoListener once when the music
	 * volume was not 0.
	 */
	public void Unmute() {
		if (adObject.optJSONObject("video_report") != null) {
			try {
				long timestamp = System.currentTimeMillis();
				JSONArray reports = adObject.optJSONObject("video_report").optJSONArray("unmute");
				if (reports != null && reports.length() > 0) {
					for (int i = 0; i < reports.length(); i++) {
						new LandscapeUnmuteReportThread(this, reports, i, timestamp).start();

					}

				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Close report from video_report.close. The completion listener sends it unless closedByUser
	 * is set; the close icons and the back key do not call it.
	 */
	public void Close_Report() {
		if (adObject.optJSONObject("video_report") != null) {
			try {
				long timestamp = System.currentTimeMillis();
				JSONArray reports = adObject.optJSONObject("video_report").optJSONArray("close");
				if (reports != null && reports.length() > 0) {
					for (int i = 0; i < reports.length(); i++) {
						new LandscapeCloseReportThread(this, reports, i, timestamp).start();
					}

				}
			} catch (Exception e) {

			}
		}

	}


	/**
	 * Incentive report from video_report.incentive_callback, sent by the completion listener while
	 * incentivePending is still set.
	 */
	public void Incentive_calllback() {
		if (adObject.optJSONObject("video_report") != null) {
			try {
				long timestamp = System.currentTimeMillis();
				JSONArray reports = adObject.optJSONObject("video_report").optJSONArray("incentive_callback");
				if (reports != null && reports.length() > 0) {
					for (int i = 0; i < reports.length(); i++) {
						new LandscapeIncentiveReportThread(this, reports, i, timestamp).start();

					}

				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Cleanup runs only when a player exists, that is, after the first info event. It suspends the
	 * video and detaches the error, prepared and completion listeners before dropping both
	 * references.
	 */
	@Override
	protected void onDestroy() {
		if (videoView != null && player != null) {
			// 停止播放，释放资源
			videoView.suspend();
			// 取消事件监听
			videoView.setOnErrorListener(null);
			videoView.setOnPreparedListener(null);
			videoView.setOnCompletionListener(null);
			// 释放资源
			videoView = null;
			player = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {

		// Saves the countdown progress and the position in ms before pausing. A nonzero progress
		// later tells LandscapeInfoListener to sync the ring to the playback position instead of
		// restarting it.
		if (videoView != null && countdownView != null) {
			progress = countdownView.getProgress();
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes only a paused, unfinished video: the saved position must be positive and below
		// durationSec * 1000, and playback must not have completed. Example: with durationSec 15,
		// a pause at 9400 ms seeks back to 9400 and plays, while a pause at 15200 ms does not
		// resume. Clearing savedPosition stops a later onResume without a pause from seeking
		// again.
		if (savedPosition > 0 && videoView != null && savedPosition < (durationSec * 1000) && resumable) {
			countdownView.setProgress(progress);
			videoView.seekTo(savedPosition);
			videoView.start();
			savedPosition = 0;
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed until playback finishes. After that it tells the listener the ad
		// closed and finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (playbackFinished) {
				AdEventDispatcher.notifyClosed();
				QuadLandscapeActivity.this.finish();
				closedByUser = true;
				return false;
			}
			return true;
		}
		// Keys other than back are left unhandled.
		return false;
	}

	/**
	 * Wraps the base context so that AUDIO_SERVICE comes from the application context rather than
	 * this activity's; every other service comes from the base as usual. The AudioManager read in
	 * getView goes through this wrapper.
	 */
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(new ContextWrapper(newBase) {
			public Object getSystemService(String name) {

				if (Context.AUDIO_SERVICE.equals(name))
					return getApplicationContext().getSystemService(name);
				return super.getSystemService(name);
			}
		});
	}


}
