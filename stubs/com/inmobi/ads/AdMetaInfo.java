// Stand-in for InMobi's ad meta info: the creative id.
package com.inmobi.ads;

public class AdMetaInfo {

    private final String mCreativeId;

    AdMetaInfo(String creativeId) {
        mCreativeId = creativeId;
    }

    public String getCreativeID() {
        return mCreativeId;
    }
}
