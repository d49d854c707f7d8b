// Stand-in for Unity Ads: metadata entries, kept on commit in the app's shared preferences
// "unityads-metadata" (each value as its text).
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private final Context mContext;
    private final Map<String, Object> mEntries = new HashMap<>();

    public MetaData(Context context) {
        mContext = context;
    }

    public void set(String key, Object value) {
        mEntries.put(key, value);
    }

    public void commit() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : mEntries.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }
}
