/*
 * Binds the emoji_alternative_item layout to a typed holder exposing its one required text view,
 * emoji, and its ConstraintLayout root.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvoza.R;

public final class EmojiAlternativeItemBinding implements ViewBinding {
   @NonNull
   public final AppCompatTextView emoji;
   @NonNull
   private final ConstraintLayout rootView;

   private EmojiAlternativeItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView emoji) {
      this.rootView = rootView;
      this.emoji = emoji;
   }

   @NonNull
   public static EmojiAlternativeItemBinding bind(@NonNull View rootView) {
      AppCompatTextView emoji = (AppCompatTextView)ViewBindings.findChildViewById(rootView, R.id.emoji);
      if (emoji != null) {
         // The root is cast only after emoji is found, so a root of the wrong type surfaces as a
         // ClassCastException, while a missing emoji surfaces as the error below.
         return new EmojiAlternativeItemBinding((ConstraintLayout)rootView, emoji);
      } else {
         // getResourceName gives the full package:type/entry name, so the message names the id
         // instead of a raw integer.
         String missingId = rootView.getResources().getResourceName(R.id.emoji);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   @NonNull
   public static EmojiAlternativeItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static EmojiAlternativeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so inflate returns this layout's root; with attachToParent true the
      // parent must be non-null because addView is called on it.
      View root = inflater.inflate(R.layout.emoji_alternative_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
