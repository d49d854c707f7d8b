/*
 * Callback interface through which each TPUnityResult operation returns its result as a string.
 */
package com.tradplus.unity.plugin.common.tp;

public interface TPResultListener {

    void onHandleMixResult(String result);

    void onHandleTPAdInfoResult(String result);

    void onHandleAdUnitIdResult(String result);

    void onIsTPWAdInfoResult(String result);

    void onIsTPWStringResult(String result);
}
