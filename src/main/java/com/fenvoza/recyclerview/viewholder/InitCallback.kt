package com.fenvoza.recyclerview.viewholder

import android.widget.TextView

import androidx.emoji.text.EmojiCompat

import java.lang.ref.WeakReference

/**
 * The view is held weakly so a pending EmojiCompat init does not keep a destroyed view alive.
 */
class InitCallback(regularTextView: TextView, private val charSequence: CharSequence) :
    EmojiCompat.InitCallback() {
    private val regularTextViewRef: WeakReference<TextView> = WeakReference(regularTextView)

    override fun onInitialized() {
        // once initialized, set the text with processed emojis if the view still exists
        regularTextViewRef.get()?.text = EmojiCompat.get().process(charSequence)
    }
}
