/*
 * Builds a pipe-separated string of the device's manufacturer, model and device name.
 */
package com.fenvoza.util

import android.os.Build

object DeviceUtil
{
    fun getDeviceInfo() : String
    {
        return Build.MANUFACTURER.plus(" | ").plus(Build.MODEL).plus(" | ").plus(Build.DEVICE)
    }
}
