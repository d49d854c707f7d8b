// Stand-in for the MintAds core's image view that loads a URL: keeps the URL (as its content
// description) and fetches nothing.
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview;

import android.content.Context;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public void setImageURL(String url) {
        setContentDescription(url);
    }
}
