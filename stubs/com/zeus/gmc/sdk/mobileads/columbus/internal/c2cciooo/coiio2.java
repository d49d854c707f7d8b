// Stand-in for the Columbus ad SDK's privacy view: a label with the ad's privacy token.
package com.zeus.gmc.sdk.mobileads.columbus.internal.c2cciooo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class coiio2 {

    public static View coo2iico(Context context, String privacyToken, String privacyUrl, int style) {
        TextView view = new TextView(context);
        view.setText(privacyToken);
        view.setContentDescription(privacyUrl);
        return view;
    }
}
