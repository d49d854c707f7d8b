/*
 * Checks that MintFirebaseHelper passes events, LR reports and user properties on to
 * FirebaseAnalytics. It does this by reading the messages logged under the FirebaseAnalytics tag,
 * in call order.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper;

import static org.junit.Assert.assertEquals;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MintFirebaseHelperTest {

    @Test
    public void reportsEventsLrWithItsTypeAndUserPropertiesToFirebase() throws Exception {
        // init hands the helper its analytics instance before any log call.
        MintFirebaseHelper.INSTANCE.init(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()));
        // Sent as MintEvent with the JSON fields in the bundle; the 101 does not appear in it.
        MintFirebaseHelper.INSTANCE.logEvent(101, new JSONObject().put("pid", 7));
        // Sent as MintLR, with reportType replaced by the numeric argument 3 even though the JSON
        // held a string.
        MintFirebaseHelper.INSTANCE.logLR(3, new JSONObject().put("reportType", "json"));
        MintFirebaseHelper.INSTANCE.setUserProperty("channel", "gp");

        assertEquals(Arrays.asList(
                        "logEvent MintEvent Bundle[{pid=7}]",
                        "logEvent MintLR Bundle[{reportType=3}]",
                        "setUserProperty channel=gp"),
                ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
