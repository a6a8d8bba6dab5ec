/*
 * Reads the device's Android ID, reports to analytics whether one was present, and returns the ID
 * passed through toHashString.
 */
package com.fenvoza

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.fenvoza.analytics.DeviceVerificationEvent
import com.fenvoza.analytics.GaTracker
import com.fenvoza.security.toHashString
import timber.log.Timber

class SecureIdProviderImpl(private val context: Context, private val tracker: GaTracker) :
    SecureIdProvider {
    @SuppressLint("HardwareIds")
    override fun getSecureId(): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The presence check runs on the raw value before hashing, and a null or blank ID is
        // reported as missing.
        trackHasDeviceId(androidId.isNullOrBlank().not())
        return androidId.toHashString
    }

    private fun trackHasDeviceId(hasDeviceId: Boolean) {
        // Any Exception from the tracker is logged through Timber so an analytics failure cannot
        // stop getSecureId from returning an ID.
        try {
            tracker.log(DeviceVerificationEvent.DeviceId(hasDeviceId))
        } catch (e: Exception) {
            Timber.e(e, "Error while logging device id")
        }
    }
}
