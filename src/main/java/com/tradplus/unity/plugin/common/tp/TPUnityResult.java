/*
 * A static bridge that turns JSON text into SDK objects, runs them through TPResult or TPOutcome,
 * and passes the answer to a TPResultListener. Each method parses its input with Utils, which
 * returns null on malformed JSON. A parse failure or a null result is reported as an empty string.
 * Otherwise list results are serialized back to JSON, and isTPW answers are sent as "true" or
 * "false". The listener is called directly on the calling thread. Each call makes a fresh TPResult
 * or TPOutcome, so no state carries over between calls.
 */
package com.tradplus.unity.plugin.common.tp;

import android.util.Log;

import com.tradplus.ads.base.bean.MixAdInfo;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.mgr.TPOutcome;
import com.tradplus.ads.mgr.TPResult;

import java.util.ArrayList;
import java.util.List;

public class TPUnityResult {

    private TPUnityResult() {

    }

    private static TPUnityResult sInstance;
    private static final String TPLogTag = "TPResult";


    /**
     * Creates the single instance lazily. The method is synchronized so that concurrent first
     * calls share one object.
     */
    public static synchronized TPUnityResult getInstance() {
        if (sInstance == null) {
            sInstance = new TPUnityResult();
        }
        return sInstance;
    }

    /**
     * Parses a JSON array of MixAdInfo and hands it to TPResult.handleMix. The returned list is
     * re-serialized with JSONHelper, for example "[{...},{...}]". A parse failure and a null
     * result both reach the listener as "".
     */
    public static void handleMix(String handleMix,TPResultListener listener) {

        Log.i(TPLogTag, "handleMix json:" + handleMix);

        TPResult tpResult = new TPResult();
        ArrayList<MixAdInfo> arrMixAdInfo = Utils.jsonToArrMixAdInfo(handleMix);
        if(arrMixAdInfo==null){
            listener.onHandleMixResult("");
            return;
        }
        final List<MixAdInfo> res = tpResult.handleMix(arrMixAdInfo);

        if (res == null) {
            listener.onHandleMixResult("");
            return;
        }
        final String json =  JSONHelper.toJSON(res);
        listener.onHandleMixResult(json);
    }

    /**
     * Same flow as handleMix, but for TPAdInfo arrays. A null listener is logged and the call
     * returns without doing any work.
     */
    public static void handleTPAdInfo(String handleTPAdInfo,TPResultListener listener) {

        if(listener==null){
            Log.i(TPLogTag, "handleTPAdInfo listener == null");
            return;
        }
        Log.i(TPLogTag, "handleTPAdInfo json:" + handleTPAdInfo);

        TPResult tpResult = new TPResult();
        
        ArrayList<TPAdInfo> arrTPAdInfo = Utils.jsonToArrTPAdInfo(handleTPAdInfo);
        if(arrTPAdInfo==null){
            listener.onHandleTPAdInfoResult("");
            return;
        }
        final List<TPAdInfo> res = tpResult.handleTPAdInfo(arrTPAdInfo);

        if (res == null) {
            listener.onHandleTPAdInfoResult("");
            return;
        }
        final String json =  JSONHelper.toJSON(res);
        listener.onHandleTPAdInfoResult(json);
    }

    /**
     * Expects a JSON array of strings, such as ["a","b"]. TPResult.handleAdUnitId turns it into
     * another string list, which is sent back as a JSON array.
     */
    public static void handleAdUnitId(String handleAdUnitId,TPResultListener listener) {

        if(listener==null){
            Log.i(TPLogTag, "handleAdUnitId listener == null");
            return;
        }
        Log.i(TPLogTag, "handleAdUnitId json:" + handleAdUnitId);

        TPResult tpResult = new TPResult();
        ArrayList<String> arrString = Utils.jsonToArrString(handleAdUnitId);
        if(arrString==null){
            listener.onHandleAdUnitIdResult("");
            return;
        }
        final List<String> res = tpResult.handleAdUnitId(arrString);

        if (res == null) {
            listener.onHandleAdUnitIdResult("");
            return;
        }
        final String json =  JSONHelper.toJSON(res);
        listener.onHandleAdUnitIdResult(json);
    }


    /**
     * Parses a single TPAdInfo object rather than an array. It then asks TPOutcome.isTPW with the
     * given double, so the listener gets "true", "false", or "" when parsing fails.
     */
    public static void isTPWAdInfo(double isTPWAdInfo_double,String isTPWAdInfo_string,TPResultListener listener) {

        if(listener==null){
            Log.i(TPLogTag, "isTPWAdInfo listener == null");
            return;
        }
        Log.i(TPLogTag, "isTPWAdInfo json:" + isTPWAdInfo_string);

        TPOutcome tpOutcome = new TPOutcome();
        TPAdInfo tpAdInfo = Utils.jsonToTPAdInfo(isTPWAdInfo_string);
        if(tpAdInfo==null){
            listener.onIsTPWAdInfoResult("");
            return;
        }
        final boolean res = tpOutcome.isTPW(isTPWAdInfo_double,tpAdInfo);

        listener.onIsTPWAdInfoResult(String.valueOf(res));
    }

    /**
     * The string goes to isTPW as it is, without JSON parsing. Only null is rejected, so an empty
     * string still gets a "true" or "false" answer.
     */
    public static void isTPWString(double isTPWString_double,String isTPWString_string,TPResultListener listener) {

        if(listener==null){
            Log.i(TPLogTag, "isTPWString listener == null");
            return;
        }
        Log.i(TPLogTag, "isTPWString json:" + isTPWString_string);

        TPOutcome tpOutcome = new TPOutcome();
        if(isTPWString_string==null){
            listener.onIsTPWStringResult("");
            return;
        }
        final boolean res = tpOutcome.isTPW(isTPWString_double,isTPWString_string);

        listener.onIsTPWStringResult(String.valueOf(res));
    }




}
