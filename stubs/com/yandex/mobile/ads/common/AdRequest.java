// Stand-in for the Yandex Mobile Ads SDK: an ad request (this project sets nothing on it).
package com.yandex.mobile.ads.common;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
