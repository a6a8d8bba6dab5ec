package com.fenvoza.util

import android.content.Context

object ScreenSizeUtil
{
    /**
     * A tablet has a smallest screen width of 600dp or more, in either orientation.
     */
    fun isTablet(context: Context): Boolean
    {
        return context.resources.configuration.smallestScreenWidthDp >= 600
    }
}
