/*
 * Sends report JSON objects to Firebase Analytics as events, with each JSON field as a string
 * parameter. init must run first to supply the FirebaseAnalytics instance. Until then, logging and
 * setUserProperty silently do nothing. Errors from conversion or logging are caught and written to
 * MLog, not thrown.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog
import org.json.JSONObject

object MintFirebaseHelper {

    private val logTag: String = MintFirebaseHelper::class.java.simpleName
    private var firebaseAnalytics: FirebaseAnalytics? = null

    private fun logToFirebase(name: String, params: Bundle) {
        try {
            firebaseAnalytics?.let { firebaseAnalytics ->
                firebaseAnalytics.logEvent(name, params)
                MLog.d(logTag, "Mint report $name to firebase $params")
            }
        } catch (e: Exception) {
            MLog.e(logTag, "Mint report to firebase error", e)
        }

    }

    fun init(firebaseAnalytics: FirebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics
        MLog.d(logTag, "MintFirebaseHelper init success")
    }

    fun logEvent(eid: Int, reportJsonObject: JSONObject) {
        logToFirebase("MintEvent", toBundle(reportJsonObject))
    }

    fun logLR(reportType: Int, reportJsonObject: JSONObject) {
        // reportType is added after the conversion, so it replaces any JSON key with the same name
        // and is stored as an Int, not a String.
        logToFirebase("MintLR", toBundle(reportJsonObject).apply {
            putInt("reportType", reportType)
        })
    }

    fun setUserProperty(key: String, value: String) {
        firebaseAnalytics?.setUserProperty(key, value)
    }

    private fun toBundle(jsonObject: JSONObject): Bundle {
        val bundle = Bundle()
        try {
            // getString turns numbers and nested objects into their text form. If an exception
            // stops the loop, keys already copied stay in the bundle and the rest are dropped.
            jsonObject.keys().forEach { key ->
                bundle.putString(key, jsonObject.getString(key))
            }
        } catch (e: Exception) {
            MLog.e(logTag, "JSONObject to Bundle error", e)
        }
        return bundle
    }

}
