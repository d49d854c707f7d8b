// Stand-in for the MintAds core's adapter side: video control of a native ad. The adapter
// overrides what its network can do and reports video events to the callback the app sets.
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.view.View;

public abstract class MediaController {

    /** Video events of a native ad. */
    public interface MediaControllerCallback {
        void onVideoStart();

        void onVideoPlay();

        void onVideoPause();

        void onVideoEnd();

        void onVideoMute(boolean muted);
    }

    private MediaControllerCallback mCallback;

    public MediaControllerCallback getMediaControllerCallback() {
        return mCallback;
    }

    public void setMediaControllerCallback(MediaControllerCallback callback) {
        mCallback = callback;
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void bindIconView(View iconView) {
    }

    /** No video: 0. */
    public float getVideoCurrentTime() {
        return 0;
    }

    /** No video: 0. */
    public float getVideoDuration() {
        return 0;
    }
}
