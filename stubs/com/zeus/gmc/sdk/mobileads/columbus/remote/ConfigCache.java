// Stand-in for the Columbus ad SDK's cache of remote config: the local-ad style per tag id.
package com.zeus.gmc.sdk.mobileads.columbus.remote;

import java.util.HashMap;
import java.util.Map;

public class ConfigCache {

    private static final ConfigCache INSTANCE = new ConfigCache();
    private final Map<String, Integer> mLocalStyles = new HashMap<>();

    public static ConfigCache getInstance() {
        return INSTANCE;
    }

    /** Stores a style as the remote config would deliver it for a tag id. */
    public void putLocalConfigStyle(String tagId, int style) {
        mLocalStyles.put(tagId, style);
    }

    /** 0 (no animation) for a tag id the config does not name. */
    public int getLocalConfigStyle(String tagId) {
        Integer style = mLocalStyles.get(tagId);
        return style == null ? 0 : style;
    }
}
