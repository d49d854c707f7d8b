// Stand-in for the Columbus ad SDK's broadcaster: sends an action with its broadcast identifier.
package com.zeus.gmc.sdk.mobileads.columbus.internal.c22o22co22i;

import android.content.Context;
import android.content.Intent;

public class coo2iico {

    public static final String EXTRA_IDENTIFIER = "broadcastIdentifier";

    public static void coo2iico(Context context, long broadcastIdentifier, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_IDENTIFIER, broadcastIdentifier);
        context.sendBroadcast(intent);
    }
}
