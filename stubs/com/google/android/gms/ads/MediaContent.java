// Stand-in for Google Mobile Ads: a native ad's media; the stand-in's native ads carry none.
package com.google.android.gms.ads;

public interface MediaContent {

    float getDuration();

    float getCurrentTime();

    VideoController getVideoController();
}
