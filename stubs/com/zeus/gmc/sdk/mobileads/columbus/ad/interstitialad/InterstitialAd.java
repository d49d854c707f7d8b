// Stand-in for the Columbus ad SDK's interstitial, on NativeAdFormat: loads a native ad for its tag id
// and shows it on ColumbusLocalAdActivity; the screen's dismiss broadcast closes it.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zeus.gmc.sdk.mobileads.columbus.ad.NativeAdFormat;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.local.ColumbusLocalAdActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.internal.c222o2o2c2o.c2oc2i;
import com.zeus.gmc.sdk.mobileads.columbus.internal.c22o22co22i.coo2iico;

public class InterstitialAd extends NativeAdFormat<InterstitialAdListener> {

    private static final String ACTION_DISMISS = "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.dismiss";
    private static long sLastIdentifier;
    private final Context mContext;
    private BroadcastReceiver mDismissReceiver;

    public InterstitialAd(Context context, String tagId) {
        super(context, tagId);
        mContext = context.getApplicationContext();
    }

    public void setAdEventListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        loadNative();
    }

    /** Shows the loaded ad once, on its own screen. */
    public void registerViewForInteraction() {
        if (!useLoaded()) {
            return;
        }
        final long identifier = ++sLastIdentifier;
        mDismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(coo2iico.EXTRA_IDENTIFIER, -1) == identifier) {
                    unregisterDismiss();
                    mListener.onAdClosed();
                }
            }
        };
        mContext.registerReceiver(mDismissReceiver, new IntentFilter(ACTION_DISMISS), Context.RECEIVER_NOT_EXPORTED);
        c2oc2i.coi222o222().coo2iico(mNativeAd);
        ColumbusLocalAdActivity.start(mContext, identifier);
    }

    private void unregisterDismiss() {
        if (mDismissReceiver != null) {
            mContext.unregisterReceiver(mDismissReceiver);
            mDismissReceiver = null;
        }
    }

    @Override
    public void destroy() {
        unregisterDismiss();
        super.destroy();
    }

    @Override
    protected void failed(NativeAdError error) {
        mListener.onAdError(new InterstitialAdError(error));
    }
}
