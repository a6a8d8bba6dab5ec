package com.fenvoza.util

/**
 * Const values are inlined where read, so a change needs a rebuild.
 */
object FirebaseUtil
{
    // Use this flag to force the app into the MGP theme.
    const val DEBUG_FORCE_MGP_THEME = false
}
