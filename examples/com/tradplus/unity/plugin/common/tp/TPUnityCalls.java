/*
 * Calls TPUnityResult's five static handlers as Unity's C# would, with one listener that prints
 * whichever callback a handler reaches. Each handler gets a well-formed input and a truncated one,
 * so both the parsed result and the failure case appear in the output.
 */
package com.tradplus.unity.plugin.common.tp;

/**
 * Unity's part for the TradPlus plug-in: calls TPUnityResult as Unity's C# would, with good and with
 * malformed JSON, and prints each result. Run it where Android is (Robolectric): TPUnityResult logs.
 */
public class TPUnityCalls {

    public static void run() {
        TPResultListener listener = new TPResultListener() {
            @Override
            public void onHandleMixResult(String result) {
                System.out.println("onHandleMixResult: " + result);
            }

            @Override
            public void onHandleTPAdInfoResult(String result) {
                System.out.println("onHandleTPAdInfoResult: " + result);
            }

            @Override
            public void onHandleAdUnitIdResult(String result) {
                System.out.println("onHandleAdUnitIdResult: " + result);
            }

            @Override
            public void onIsTPWAdInfoResult(String result) {
                System.out.println("onIsTPWAdInfoResult: " + result);
            }

            @Override
            public void onIsTPWStringResult(String result) {
                System.out.println("onIsTPWStringResult: " + result);
            }
        };
        // The middle entry has an empty adUnitId and the highest ecpm, 9, so the output shows how
        // a blank id is handled; malformed stops right after a key.
        String ads = "[{\"adUnitId\":\"unit-a\",\"ecpm\":1.5},{\"adUnitId\":\"\",\"ecpm\":9},{\"adUnitId\":\"unit-b\",\"ecpm\":3.2}]";
        String malformed = "[{\"adUnitId\":";
        for (String json : new String[]{ads, malformed}) {
            System.out.println("json: " + json);
            TPUnityResult.handleMix(json, listener);
            TPUnityResult.handleTPAdInfo(json, listener);
        }
        // The first array holds an empty id and a duplicate "unit-a"; the second has no closing
        // bracket.
        for (String json : new String[]{"[\"unit-a\",\"\",\"unit-b\",\"unit-a\"]", "[\"unit-a\""}) {
            System.out.println("json: " + json);
            TPUnityResult.handleAdUnitId(json, listener);
        }
        // The threshold 2.0 sits below the ecpm 3.2 in the first object; the second object ends
        // before its value.
        for (String json : new String[]{"{\"adUnitId\":\"unit-b\",\"ecpm\":3.2}", "{\"ecpm\":"}) {
            System.out.println("price 2.0, json: " + json);
            TPUnityResult.isTPWAdInfo(2.0, json, listener);
        }
        // 3.2 lies above the 2.0 price, 1.5 below it, and the last string cannot be read as a
        // number.
        for (String ecpm : new String[]{"3.2", "1.5", "not a number"}) {
            System.out.println("price 2.0, ecpm: " + ecpm);
            TPUnityResult.isTPWString(2.0, ecpm, listener);
        }
    }
}
