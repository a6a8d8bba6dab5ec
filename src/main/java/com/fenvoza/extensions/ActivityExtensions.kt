/*
 * Loads a drawable through AppCompat for an activity, turning a missing resource into null instead
 * of a thrown exception.
 */
package com.fenvoza.extensions

import android.content.res.Resources
import android.graphics.drawable.Drawable

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources

fun AppCompatActivity.getSafeDrawable(id: Int): Drawable? = try {
    AppCompatResources.getDrawable(this, id)
} catch (exception: Resources.NotFoundException) {
    null
}
