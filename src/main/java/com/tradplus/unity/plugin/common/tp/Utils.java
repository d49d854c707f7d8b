/*
 * Converts JSON text into the objects TPUnityResult works with, using the SDK's JSON parser. Every
 * method catches any exception from parsing and returns null instead, and callers treat that null
 * as failure. List results come back as ArrayList, matching the TypeReference each method gives.
 */
package com.tradplus.unity.plugin.common.tp;

import com.tradplus.ads.base.bean.MixAdInfo;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.common.serialization.JSON;
import com.tradplus.ads.common.serialization.TypeReference;

import java.util.ArrayList;

public class Utils {

    public static ArrayList<MixAdInfo> jsonToArrMixAdInfo(String json){
        ArrayList<MixAdInfo> res = null;
        try {
            // The anonymous TypeReference subclass keeps the generic element type at runtime. This
            // lets the parser build MixAdInfo elements instead of untyped maps.
            res = JSON.parseObject(json,new TypeReference<ArrayList<MixAdInfo>>(){});
        } catch (Exception e) {
            // malformed json yields null
        }
        return res;
    }


    public static ArrayList<String> jsonToArrString(String json){
        ArrayList<String> res = null;
        try {
            res = JSON.parseObject(json,new TypeReference<ArrayList<String>>(){});
        } catch (Exception e) {
            // malformed json yields null
        }
        return res;
    }

    public static ArrayList<TPAdInfo> jsonToArrTPAdInfo(String json){
        ArrayList<TPAdInfo> res = null;
        try {
            res = JSON.parseObject(json,new TypeReference<ArrayList<TPAdInfo>>(){});
        } catch (Exception e) {
            // malformed json yields null
        }
        return res;
    }

    public static TPAdInfo jsonToTPAdInfo(String json){
        TPAdInfo res = null;
        try {
            // A plain class literal is enough here because the target is one non-generic object,
            // not a list.
            res = JSON.parseObject(json,TPAdInfo.class);
        } catch (Exception e) {
            // malformed json yields null
        }
        return res;
    }
}
