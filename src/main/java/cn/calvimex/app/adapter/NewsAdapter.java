/*
 * Fills the home news list rows and, while showAd is true, puts a native ad into every fifth row.
 * An ad row asks the ad loader for an ad. On success the listener fills the ad views and tags the
 * container with the row's News item. It then forwards the touch coordinates and times of a press
 * and release as a click, and reports exposure once after layout. The hasRequestAd and isAdShow
 * flags live on each News item, while the last loaded ad and the touch values are fields shared by
 * every row of the adapter. Tapping the news part of a row opens the news detail screen.
 */
package cn.calvimex.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.base.QuadNativeAd;
import cn.com.ad4.quad.listener.QuadNativeAdLoadListener;
import cn.com.ad4.quad.loader.QuadNativeAdLoader;
import cn.calvimex.app.App;
import cn.calvimex.app.R;
import cn.calvimex.app.helper.ImageHelper;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.view.main.NewsDetailActivity;

import com.bumptech.glide.Glide;
import com.corelibs.utils.PreferencesHelper;
import com.corelibs.utils.adapter.BaseAdapterHelper;
import com.corelibs.utils.adapter.normal.QuickAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAdapter extends QuickAdapter<News> {
    /**
     * Used for the ad loader, for Glide image loading and for reporting ad clicks.
     */
    private Activity mActivity;
    /**
     * Starts true; when false, every row hides the ad container.
     */
    private boolean showAd = true;

    /**
     * Holds the most recently loaded ad, whichever row it came from.
     */
    private QuadNativeAd nativeAD;

    /**
     * Screen coordinates of the last press and release on any ad row; they are shared, so they
     * hold only the latest gesture.
     */
    private int upRawX = 0, upRawY = 0;
    private int downRawX = 0, downRawY = 0;

    /**
     * Coordinates relative to the touched ad view, and the times in milliseconds, filled on
     * ACTION_DOWN and ACTION_UP and passed to onAdClick.
     */
    private int downX, downY, upX, upY;
    private long downTime = 0;
    private long upTime = 0;

    public NewsAdapter(Activity activity) {
        super(activity, R.layout.i_home);
        mActivity = activity;

    }

    @Override
    protected void convert(BaseAdapterHelper helper, News item, int position) {
        if (showAd) {
            // Picks positions 4, 9, 14 and so on, the fifth, tenth and fifteenth rows; for example
            // position 4 gives 5 % 5 = 0.
            if ((position + 1) % 5 == 0) {
                helper.setVisible(R.id.rl_ad, true);

                // hasRequestAd is set only after a successful load, so a failed or skipped request
                // is made again the next time this row is bound; so is one whose view now shows
                // another row's ad, or none.
                if (!item.hasRequestAd || helper.getView(R.id.rl_ad).getTag() != item) {
                    // The listener captures this row's helper and item, so a result fills the view
                    // it was requested for.
                    QuadNativeAdLoader quadNativeAdLoader = QUAD.getNativeAdLoader(mActivity, "219904", new QuadNativeAdLoadListener() {
                        @Override
                        public void onAdLoadSuccess(QuadNativeAd quadNativeAd) {
                            Log.e("yyyyyyyyyy,", position + "");
                            nativeAD = quadNativeAd;
                            item.hasRequestAd = true;
                            // An ad loaded again for this row reports its own exposure.
                            item.isAdShow = false;
                            JSONObject jsonObject = quadNativeAd.getContent();
                            Log.e("aaaaa----", jsonObject.toString());
                            helper.setText(R.id.tv_ad_title, jsonObject.optString("title"));
                            try {
                                // get(0) throws JSONException when the "contentimg" array is
                                // empty; the catch prints it and the rest of the row still fills.
                                Glide.with(mActivity).load(jsonObject.optJSONArray("contentimg").get(0)).into((ImageView) helper.getView(R.id.iv_ad));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The "adtext" value is loaded as an image into the flag view.
                            helper.setImageUrl(R.id.iv_flag, jsonObject.optString("adtext"));
                            // optString returns an empty string for a missing key, so an absent or
                            // empty "desc" hides the description view.
                            if (TextUtils.isEmpty(jsonObject.optString("desc"))) {
                                helper.setVisible(R.id.tv_desc, false);
                            } else {
                                helper.setVisible(R.id.tv_desc, true).setText(R.id.tv_desc, jsonObject.optString("desc"));
                            }
                            LinearLayout adRoot = helper.getView(R.id.rl_ad);
                            // The tag pairs this view with its item, and the check before the
                            // request reads it to see whether a reused view still shows this row's
                            // ad.
                            adRoot.setTag(item);
                            adRoot.setVisibility(View.VISIBLE);
                            adRoot.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    int action = event.getAction();
                                    // Only press and release are recorded; other actions fall
                                    // through untouched.
                                    switch (action) {
                                        case MotionEvent.ACTION_DOWN:
                                            downTime = System.currentTimeMillis();
                                            downX = (int) event.getX();
                                            downY = (int) event.getY();
                                            downRawX = (int) event.getRawX();
                                            downRawY = (int) event.getRawY();
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            upTime = System.currentTimeMillis();

                                            upX = (int) event.getX();
                                            upY = (int) event.getY();
                                            upRawX = (int) event.getRawX();
                                            upRawY = (int) event.getRawY();

                                            if (quadNativeAd != null) {
                                                // Ten strings go over in this order: local press x
                                                // and y, local release x and y, raw press x and y,
                                                // raw release x and y, then the press and release
                                                // times.
                                                quadNativeAd.onAdClick(mActivity, adRoot, downX + "", downY + "", upX + "", upY + "", downRawX + "", downRawY + "", upRawX + "", upRawY + "", downTime + "", upTime + "");
                                            }
                                            break;
                                    }
                                    // Returning true on ACTION_DOWN is what makes the view deliver
                                    // the later ACTION_UP to this listener; it also consumes every
                                    // touch on the ad container.
                                    return true;
                                }
                            });
                            // Exposure is reported on the first layout pass after loading;
                            // isAdShow on the item marks it reported, and the listener goes after
                            // that pass.
                            adRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (!item.isAdShow) {
                                        Log.e("----", "广告");
                                        // 广告曝光
                                        try {
                                            quadNativeAd.onAdShowed(adRoot);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        item.isAdShow = true;
                                    }
                                    // Removed on the first call whether or not it reported, so
                                    // later layout passes never report again.
                                    adRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }

                        @Override
                        public void onAdLoadFailed(int code, String msg) {
                            // A failed load hides the container, and hasRequestAd stays false, so
                            // the next bind asks again.
                            LinearLayout adRoot = helper.getView(R.id.rl_ad);
                            adRoot.setVisibility(View.GONE);
                        }
                    });
                    // The ad is requested only when the "isConfirm" preference is non-empty, the
                    // loader exists and App.Is_Ad is true; otherwise the row shows no ad.
                    if (!TextUtils.isEmpty(PreferencesHelper.getData("isConfirm")) & quadNativeAdLoader != null & App.Is_Ad) {
                        quadNativeAdLoader.loadAds();
                    } else {
                        LinearLayout adRoot = helper.getView(R.id.rl_ad);
                        adRoot.setVisibility(View.GONE);
                    }
                }
            } else {
                // Rows that are not a fifth row hide the container, so a reused row view does not
                // keep showing an earlier ad.
                helper.setVisible(R.id.rl_ad, false);
            }
        } else {
            helper.setVisible(R.id.rl_ad, false);
        }

        // Stores the row position as the title view's tag.
        helper.setTag(R.id.tv_title, position);
        helper.setImageUrl(R.id.iv_image, ImageHelper.url(item.CoverImg))
                .setText(R.id.tv_title, item.NTitle)
                .setImageUrl(R.id.iv_avatar, ImageHelper.url(item.JLogo))
                .setText(R.id.tv_name, "@" + item.JName)
                .setText(R.id.tv_date, item.formatDate());

        // Only the news area opens the detail screen; the ad container handles its own touches.
        helper.getView(R.id.ll_news).setOnClickListener(v -> NewsDetailActivity.start(context, item));
    }
}
