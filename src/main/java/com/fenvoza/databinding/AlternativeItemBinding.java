/*
 * Binds the alternative_item layout, exposing its ConstraintLayout root and single text child as
 * typed fields once bind has checked that the child exists.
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

public final class AlternativeItemBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout alternativeRoot;
   @NonNull
   public final AppCompatTextView alternativeText;
   @NonNull
   private final ConstraintLayout rootView;

   private AlternativeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout alternativeRoot, @NonNull AppCompatTextView alternativeText) {
      this.rootView = rootView;
      this.alternativeRoot = alternativeRoot;
      this.alternativeText = alternativeText;
   }

   @NonNull
   public static AlternativeItemBinding bind(@NonNull View rootView) {
      // The root is used as alternativeRoot directly, so only the text view needs a lookup; a root
      // of another type fails here with a ClassCastException before any id is checked.
      ConstraintLayout alternativeRoot = (ConstraintLayout)rootView;
      AppCompatTextView alternativeText = (AppCompatTextView)ViewBindings.findChildViewById(rootView, R.id.alternative_text);
      if (alternativeText != null) {
         // The root fills both the private rootView and the public alternativeRoot field, so
         // getRoot() and alternativeRoot are the same view.
         return new AlternativeItemBinding(alternativeRoot, alternativeRoot, alternativeText);
      } else {
         // Only one view is required, so the id is named directly instead of being tracked in a
         // variable.
         String missingId = rootView.getResources().getResourceName(R.id.alternative_text);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   @NonNull
   public static AlternativeItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AlternativeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated with attachToRoot false so the new root is returned; it is added to parent by
      // hand only when asked, which needs parent to be non-null.
      View root = inflater.inflate(R.layout.alternative_item, parent, false);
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
