// Stand-in for the Columbus ad SDK's named runnable: runs its body and logs what it throws.
package com.zeus.gmc.sdk.mobileads.columbus.internal.ci22c2;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public abstract class c2oc2o implements Runnable {

    private final String mTag;
    private final String mName;

    public c2oc2o(String tag, String name) {
        mTag = tag;
        mName = name;
    }

    protected abstract void coo2iico() throws Exception;

    @Override
    public void run() {
        try {
            coo2iico();
        } catch (Exception e) {
            MLog.e(mTag, mName + " failed", e);
        }
    }
}
