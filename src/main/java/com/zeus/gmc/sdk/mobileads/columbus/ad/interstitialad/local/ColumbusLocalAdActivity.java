/*
 * A full-screen activity that shows a cached, non-video native ad as a local interstitial. start()
 * or startInActivity launches it with a broadcast identifier. onCreate locks the current
 * orientation, fetches the ad from c2oc2i.coi222o222().coo2iico(), and finishes if the ad is
 * missing or is a video ad. initView then binds the views, registers the click targets, adds the
 * privacy view and starts the hint animation chosen by config. The flash style sweeps a bar across
 * the screen forever. The finger style loops a move-in/move-out, and each move-in end fires a
 * ripple of middle and outer rings plus a fading inner view. onDestroy broadcasts a dismiss action
 * and cancels every animation.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.c222o2o2c2o.c2oc2i;
import com.zeus.gmc.sdk.mobileads.columbus.internal.c22o22co22i.coo2iico;
import com.zeus.gmc.sdk.mobileads.columbus.internal.c2cciooo.coiio2;
import com.zeus.gmc.sdk.mobileads.columbus.internal.ci22c2.c2oc2o;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class ColumbusLocalAdActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ColumbusLocalAdActivity";
    /**
     * Style values read from ConfigCache in handleAdStyles. Any other value shows no hint
     * animation.
     */
    private static final int STYLE_FLASH = 1;
    private static final int STYLE_FINGER = 2;
    /**
     * This is null when the launching intent had no identifier, and then no dismiss broadcast is
     * sent.
     */
    private Long mBroadcastIdentifier;
    private NativeAd mNativeAd;
    private ImageView mIconView;
    private TextView mTitle;
    private TextView mSummary;
    private MediaView mMediaView;
    private TextView mCTADes;
    private RelativeLayout mCTA;
    private ImageView mCloseView;
    private RelativeLayout mContainer;

    private View mFlashView;
    /**
     * Kept as a field so that onDestroy can cancel the infinitely repeating sweep.
     */
    private TranslateAnimation mTranslateAnimation;

    private View mFingerView;
    private AnimationSet mAnimationSet;

    /**
     * mClickView is the ripple container. The inner alpha fade hides the whole container, while
     * the middle and outer children scale inside it.
     */
    private FrameLayout mClickView;
    private View mClickViewMiddle;
    private View mClickViewOuter;
    private AnimationSet mAnimationSetMiddle;
    private AnimationSet mAnimationSetOuter;
    private AlphaAnimation mAlphaAnimationInner;

    private FrameLayout mAdTokenContainer;

    /**
     * Skips a null identifier or an empty action. Otherwise it delegates with this activity as the
     * context.
     */
    private void broadcastInActivity(final Long broadcastIdentifier, final String action) {
        if (broadcastIdentifier == null || TextUtils.isEmpty(action)) {
            return;
        }
        coo2iico.coo2iico(this, broadcastIdentifier, action);
    }

    /**
     * Builds the finger hint in two steps. First it moves in from (offsetX, 40) to its layout spot
     * over 1000 ms. Then, after a 1000 ms offset, it moves back out over 1000 ms, so one cycle
     * lasts 2000 ms. offsetX is ±40 px.
     */
    private AnimationSet getAnimationSet(final int offsetX) {
        TranslateAnimation moveInAnimation = new TranslateAnimation(offsetX, 0, 40, 0);
        moveInAnimation.setDuration(1000);
        // Each finished move-in fires the ripple, so the tap effect plays once per 2000 ms cycle,
        // just as the finger reaches its layout spot.
        moveInAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimationMiddle();
                startAnimationOuter();
                startAnimationInner();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        TranslateAnimation moveOutAnimation = new TranslateAnimation(0, offsetX, 0, 40);
        moveOutAnimation.setDuration(1000);
        moveOutAnimation.setStartOffset(1000);

        // Passing false means the children do not share an interpolator. Each child keeps its own
        // duration and start offset, so move-out runs from 1000 to 2000 ms.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(moveInAnimation);
        animationSet.addAnimation(moveOutAnimation);
        return animationSet;
    }

    private Long getBroadcastIdentifierFromIntent(final Intent intent) {
        // Checking hasExtra first maps an absent extra to null instead of the -1 default.
        if (intent.hasExtra("broadcastIdentifier")) {
            return intent.getLongExtra("broadcastIdentifier", -1);
        }
        return null;
    }

    /**
     * Looks up the style by the ad's real tag id. Exceptions are logged, so a config failure only
     * skips the animation. For example, style 2 starts the finger loop, and style 0 starts
     * nothing.
     */
    private void handleAdStyles() {
        if (mNativeAd == null) return;
        try {
            int style = ConfigCache.getInstance().getLocalConfigStyle(mNativeAd.getRealTagId());
            MLog.d(TAG, "local ad style : " + style);
            if (style == STYLE_FLASH) {
                startAnimation();
            }
            if (style == STYLE_FINGER) {
                startAnimationClick();
            }
        } catch (Exception e) {
            MLog.e(TAG, "error : ", e);
        }
    }

    /**
     * The close listener and all view lookups come before registerView and handleAdStyles, because
     * those methods and the animations read the fields set here.
     */
    private void initView() {
        mIconView = (ImageView) findViewById(R.id.columbus_local_icon);
        mTitle = (TextView) findViewById(R.id.columbus_local_title);
        mSummary = (TextView) findViewById(R.id.columbus_local_summary);
        mMediaView = (MediaView) findViewById(R.id.columbus_local_img);
        mCTADes = (TextView) findViewById(R.id.columbus_local_cta_des);
        mCTA = (RelativeLayout) findViewById(R.id.columbus_local_cta);
        mCloseView = (ImageView) findViewById(R.id.columbus_local_close);
        mContainer = (RelativeLayout) findViewById(R.id.columbus_local_bg);
        mFlashView = findViewById(R.id.columbus_local_flash);
        mFingerView = findViewById(R.id.columbus_local_finger);
        mClickView = (FrameLayout) findViewById(R.id.columbus_local_click);
        mClickViewMiddle = findViewById(R.id.columbus_local_middle);
        mClickViewOuter = findViewById(R.id.columbus_local_outer);
        mAdTokenContainer = (FrameLayout) findViewById(R.id.columbus_local_ad_token);

        mCloseView.setOnClickListener(this);
        registerView();
        showPrivacyView();
        handleAdStyles();
    }

    /**
     * Binds the ad content and registers icon, title, summary, media and CTA as click targets,
     * with mContainer as the root. The close button is left out so that it only finishes the
     * activity.
     */
    private void registerView() {
        if (mNativeAd == null) {
            finish();
            return;
        }
        mNativeAd.setIcon(mIconView);
        mTitle.setText(mNativeAd.getAdTitle());
        mSummary.setText(mNativeAd.getAdBody());
        mMediaView.setShouldShowToken(false);
        mMediaView.setNativeAd(mNativeAd);
        mCTADes.setText(mNativeAd.getAdCallToAction());
        mCTA.setTag(101);

        final List<View> clickViews = new ArrayList<>();
        clickViews.add(mIconView);
        clickViews.add(mTitle);
        clickViews.add(mSummary);
        clickViews.add(mMediaView);
        clickViews.add(mCTA);
        // When the media bitmap loads, it also becomes the container's background. The update is
        // posted through GlobalHolder's UI handler, and a null bitmap leaves the background
        // unchanged.
        mMediaView.setBitmapLoadListener(new com.zeus.gmc.sdk.mobileads.columbus.internal.c222o2o2c2o.coo2iico() {
            @Override
            public void coo2iico(final Bitmap bmp) {
                if (bmp == null) return;
                GlobalHolder.getUIHandler().post(new c2oc2o(TAG, "show bg") {
                    @Override
                    protected void coo2iico() throws Exception {
                        mContainer.setBackground(new BitmapDrawable(getResources(), bmp));
                    }
                });
            }
        });
        mNativeAd.registerViewForInteraction(mContainer, clickViews);
    }

    /**
     * Pins the requested orientation to the current one so the ad does not rotate while shown.
     * Landscape with ROTATION_270 gives reverse landscape, and landscape with any other rotation
     * gives landscape. Every non-landscape value, including undefined, gives portrait.
     */
    private void setOrientation() {
        Configuration configuration = getResources().getConfiguration();
        int ori = configuration.orientation; //获取屏幕方向
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_270) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Replaces anything in the token container with the privacy view. The view is detached from
     * any earlier parent first, because Android's addView throws if the child already has a
     * parent. Failures are logged, and the ad still shows.
     */
    private void showPrivacyView() {
        if (mAdTokenContainer == null || mNativeAd == null) {
            return;
        }
        try {
            View privacyView = coiio2.coo2iico(this, mNativeAd.getPrivacyToken(), mNativeAd.getPrivacyUrl(), 0);
            mAdTokenContainer.removeAllViews();
            if (privacyView.getParent() != null) {
                ((ViewGroup) privacyView.getParent()).removeView(privacyView);
            }
            mAdTokenContainer.addView(privacyView);
        } catch (Exception e) {
            MLog.e(ColumbusLocalAdActivity.TAG, "showPrivacyView error ", e);
        }
    }

    /**
     * Prefers launching from an Activity. If the context is not an Activity, or that launch threw,
     * it falls back to an intent with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
     * from a non-Activity context.
     */
    public static void start(final Context context, final long broadcastIdentifier) {
        if (startInActivity(context, broadcastIdentifier)) {
            return;
        }
        Intent intent = new Intent(context, ColumbusLocalAdActivity.class);
        intent.putExtra("broadcastIdentifier", broadcastIdentifier);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sweeps the flash view across the full screen width every 1300 ms, forever. With a width of
     * 1080 in LTR it moves from -1080 to 1080, and in RTL from 1080 to -1080.
     */
    private void startAnimation() {
        if (mFlashView == null) return;
        mFlashView.setVisibility(View.VISIBLE);
        DisplayMetrics metrics = getResources().getDisplayMetrics(); //获取屏幕宽度
        int width = metrics.widthPixels;
        int startX = AndroidUtils.isRTL(this) ? width : -width;
        mTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, startX, Animation.ABSOLUTE, -startX,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        mTranslateAnimation.setDuration(1300);
        mTranslateAnimation.setRepeatCount(Animation.INFINITE);
        // This check always passes, because visibility was set to VISIBLE just above.
        if (mFlashView.getVisibility() == View.VISIBLE) {
            mFlashView.startAnimation(mTranslateAnimation);
        }
    }

    private void startAnimationClick() {
        if (mFingerView == null) return;
        mFingerView.setVisibility(View.VISIBLE);
        // The finger enters from 40 px to the right in LTR and 40 px to the left in RTL, in both
        // cases starting 40 px below.
        mAnimationSet = getAnimationSet(AndroidUtils.isRTL(this) ? -40 : 40);
        mAnimationSet.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the restart defers it until after the current end callback returns,
                // which gives an endless loop. onDestroy clears this listener to stop it.
                mFingerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFingerView.startAnimation(mAnimationSet);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (mFingerView.getVisibility() == View.VISIBLE) {
            mFingerView.startAnimation(mAnimationSet);
        }
    }

    /**
     * Waits 600 ms, which is exactly when the ring scaling ends, then fades the whole ripple out
     * over 200 ms and sets it GONE. The next cycle's startAnimationMiddle makes it visible again.
     * Timeline: move-in ends at 1000 ms, the rings run from 1000 to 1600 ms, and the fade runs
     * from 1600 to 1800 ms.
     */
    private void startAnimationInner() {
        if (mClickView == null) return;
        mAlphaAnimationInner = new AlphaAnimation(1, 0);
        mAlphaAnimationInner.setDuration(200);
        mAlphaAnimationInner.setStartOffset(600);
        mClickView.startAnimation(mAlphaAnimationInner);
        mAlphaAnimationInner.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mClickView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Makes the container visible again, undoing the inner fade's GONE. The middle ring then grows
     * from 1x to 1.6x around its center while dimming to half opacity, over 600 ms.
     */
    private void startAnimationMiddle() {
        if (mClickView == null) return;
        mClickView.setVisibility(View.VISIBLE);
        mAnimationSetMiddle = new AnimationSet(true);
        ScaleAnimation scaleAnimationMiddle = new ScaleAnimation(1, 1.6f, 1, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimationMiddle = new AlphaAnimation(1, 0.5f);
        scaleAnimationMiddle.setDuration(600);
        // Android applies an AnimationSet's duration to its children, so the alpha child also
        // takes 600 ms.
        mAnimationSetMiddle.setDuration(600);
        mAnimationSetMiddle.addAnimation(scaleAnimationMiddle);
        mAnimationSetMiddle.addAnimation(alphaAnimationMiddle);

        if (mClickViewMiddle != null) {
            mClickViewMiddle.startAnimation(mAnimationSetMiddle);
        }
    }

    private void startAnimationOuter() {
        mAnimationSetOuter = new AnimationSet(true);
        // The outer ring picks up at the middle ring's end scale and grows from 1.6x to 2.2x, so
        // the two rings read as one ripple that keeps expanding.
        ScaleAnimation scaleAnimationOuter = new ScaleAnimation(1.6f, 2.2f, 1.6f, 2.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimationOuter = new AlphaAnimation(1, 0.5f);
        scaleAnimationOuter.setDuration(600);
        mAnimationSetOuter.setDuration(600);
        mAnimationSetOuter.addAnimation(scaleAnimationOuter);
        mAnimationSetOuter.addAnimation(alphaAnimationOuter);

        if (mClickViewOuter != null) {
            mClickViewOuter.startAnimation(mAnimationSetOuter);
        }
    }

    /**
     * Returns false for a non-Activity context or when startActivity throws, which lets start()
     * fall back. No NEW_TASK flag is needed here, because an Activity context already has a task.
     */
    static boolean startInActivity(Context context, final long broadcastIdentifier) {
        if (!(context instanceof Activity)) {
            return false;
        }
        try {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, ColumbusLocalAdActivity.class);
            intent.putExtra("broadcastIdentifier", broadcastIdentifier);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "error,", e);
            return false;
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the close button is registered with this listener. Ad clicks are handled by
        // registerViewForInteraction.
        if (view == null) return;
        if (view == mCloseView) {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked before the content is inflated. requestWindowFeature must run
        // before setContentView, because Android rejects it afterwards.
        setOrientation();
        mBroadcastIdentifier = getBroadcastIdentifierFromIntent(getIntent());
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏,全屏
        setContentView(R.layout.columbus_local_inter_layout);
        mNativeAd = c2oc2i.coi222o222().coo2iico();
        // Video ads are not shown here. Finishing early still leads to onDestroy, which sends the
        // dismiss broadcast.
        if (mNativeAd == null || mNativeAd.isVideoAd()) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Sent even when onCreate finished early, so the launcher is notified in every case that
        // has an identifier.
        broadcastInActivity(mBroadcastIdentifier, "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.dismiss");
        if (mMediaView != null) {
            mMediaView.setBitmapLoadListener(null);
        }
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
        }
        if (mTranslateAnimation != null) {
            mTranslateAnimation.cancel();
            mTranslateAnimation = null;
        }
        if (mAnimationSet != null) {
            // The listener is cleared before cancel so that the end callback cannot post another
            // loop after teardown.
            mAnimationSet.setAnimationListener(null);
            mAnimationSet.cancel();
            mAnimationSet = null;
        }
        if (mAnimationSetMiddle != null) {
            mAnimationSetMiddle.cancel();
            mAnimationSetMiddle = null;
        }
        if (mAnimationSetOuter != null) {
            mAnimationSetOuter.cancel();
            mAnimationSetOuter = null;
        }
        if (mAlphaAnimationInner != null) {
            mAlphaAnimationInner.cancel();
            mAlphaAnimationInner = null;
        }
        super.onDestroy();
    }
}
