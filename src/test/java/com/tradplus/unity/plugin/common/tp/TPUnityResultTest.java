/*
 * Checks TPUnityResult's static helpers, which parse JSON strings of ad entries or prices and hand
 * a string answer to a TPResultListener. The listener writes each answer into one list, prefixed
 * with its callback's name, so a test can check which callbacks fired, in what order and with what
 * payload.
 */
package com.tradplus.unity.plugin.common.tp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPUnityResultTest {

    /**
     * The entries are in ascending ecpm order, so the expected answers show the helpers reordering
     * them.
     */
    private static final String ADS = "[{\"adUnitId\":\"a\",\"ecpm\":1.0},{\"adUnitId\":\"b\",\"ecpm\":2.0}]";

    private final List<String> results = new ArrayList<>();
    private final TPResultListener listener = new TPResultListener() {
        @Override
        public void onHandleMixResult(String result) {
            results.add("mix " + result);
        }

        @Override
        public void onHandleTPAdInfoResult(String result) {
            results.add("tpAdInfo " + result);
        }

        @Override
        public void onHandleAdUnitIdResult(String result) {
            results.add("adUnitId " + result);
        }

        @Override
        public void onIsTPWAdInfoResult(String result) {
            results.add("isTPWAdInfo " + result);
        }

        @Override
        public void onIsTPWStringResult(String result) {
            results.add("isTPWString " + result);
        }
    };

    @Test
    public void handleMethodsAnswerWithTheHandledListAsJson() {
        TPUnityResult.handleMix(ADS, listener);
        TPUnityResult.handleTPAdInfo(ADS, listener);
        TPUnityResult.handleAdUnitId("[\"a\",\"a\",\"b\"]", listener);

        // Both helpers answer with the entries sorted by ecpm from highest down: b at 2.0 comes
        // before a at 1.0.
        String sorted = "[{\"adUnitId\":\"b\",\"ecpm\":2.0},{\"adUnitId\":\"a\",\"ecpm\":1.0}]";
        // handleAdUnitId drops the repeated id and keeps first-seen order, turning a, a, b into a,
        // b.
        assertEquals(List.of("mix " + sorted, "tpAdInfo " + sorted, "adUnitId [\"a\",\"b\"]"), results);
    }

    @Test
    public void isTPWMethodsAnswerTrueOrFalseForThePrice() {
        // An ecpm of 2.0 against the price 1.5 answers true; the string 1.0 against 1.5 answers
        // false.
        TPUnityResult.isTPWAdInfo(1.5, "{\"adUnitId\":\"a\",\"ecpm\":2.0}", listener);
        TPUnityResult.isTPWString(1.5, "1.0", listener);

        assertEquals(List.of("isTPWAdInfo true", "isTPWString false"), results);
    }

    @Test
    public void malformedOrArrayJsonOrNoResultGivesEmptyStringButIsTPWStringRejectsOnlyNull() {
        TPUnityResult.handleMix("[{\"adUnitId\":", listener);
        TPUnityResult.handleMix("[]", listener);
        TPUnityResult.handleTPAdInfo("[{", listener);
        TPUnityResult.handleAdUnitId("[\"a\"", listener);
        TPUnityResult.isTPWAdInfo(1.5, "{\"ecpm\":", listener);
        TPUnityResult.isTPWAdInfo(1.5, "[{\"adUnitId\":\"a\",\"ecpm\":2.0}]", listener);
        TPUnityResult.isTPWString(1.5, null, listener);
        TPUnityResult.isTPWString(1.5, "{\"ecpm\":", listener);

        // Malformed JSON, an empty array and an array where an object is expected all answer an
        // empty string; isTPWString answers empty only for null and answers false for malformed
        // text.
        assertEquals(List.of("mix ", "mix ", "tpAdInfo ", "adUnitId ", "isTPWAdInfo ", "isTPWAdInfo ", "isTPWString ",
                "isTPWString false"), results);
    }

    /**
     * Passes as long as none of these four calls throws when given a null listener.
     */
    @Test
    public void nullListenerGetsNoCallbackWhereChecked() {
        TPUnityResult.handleTPAdInfo(ADS, null);
        TPUnityResult.handleAdUnitId("[\"a\"]", null);
        TPUnityResult.isTPWAdInfo(1.5, "{\"ecpm\":2.0}", null);
        TPUnityResult.isTPWString(1.5, "2.0", null);
    }
}
