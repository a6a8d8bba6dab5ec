/*
 * Binds the end_item layout so its background image, exit animation, footer logo and privacy text
 * view are reachable as typed fields. bind checks the four children in order and fails on the
 * first absent one, and both inflate overloads end in bind.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvoza.R;

public final class EndItemBinding implements ViewBinding {
   @NonNull
   public final AppCompatImageView background;
   @NonNull
   public final LottieAnimationView lottieExitAnimation;
   @NonNull
   public final AppCompatImageView nrkSuperLogoFooter;
   @NonNull
   public final AppCompatTextView privacyLink;
   @NonNull
   private final ConstraintLayout rootView;

   private EndItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView background, @NonNull LottieAnimationView lottieExitAnimation, @NonNull AppCompatImageView nrkSuperLogoFooter, @NonNull AppCompatTextView privacyLink) {
      this.rootView = rootView;
      this.background = background;
      this.lottieExitAnimation = lottieExitAnimation;
      this.nrkSuperLogoFooter = nrkSuperLogoFooter;
      this.privacyLink = privacyLink;
   }

   /**
    * Each lookup is nested inside the previous null check, and id is advanced just before it, so
    * when a check fails id names exactly that view. For example, with background and
    * lottie_exit_animation present but nrk_super_logo_footer absent, the message names
    * nrk_super_logo_footer and privacy_link is never searched.
    */
   @NonNull
   public static EndItemBinding bind(@NonNull View rootView) {
      // id of the view currently looked up, reported if it is missing
      int id = R.id.background;
      AppCompatImageView background = (AppCompatImageView)ViewBindings.findChildViewById(rootView, R.id.background);
      if (background != null) {
         id = R.id.lottie_exit_animation;
         LottieAnimationView lottieExitAnimation = (LottieAnimationView)ViewBindings.findChildViewById(rootView, R.id.lottie_exit_animation);
         if (lottieExitAnimation != null) {
            id = R.id.nrk_super_logo_footer;
            AppCompatImageView nrkSuperLogoFooter = (AppCompatImageView)ViewBindings.findChildViewById(rootView, R.id.nrk_super_logo_footer);
            if (nrkSuperLogoFooter != null) {
               id = R.id.privacy_link;
               AppCompatTextView privacyLink = (AppCompatTextView)ViewBindings.findChildViewById(rootView, R.id.privacy_link);
               if (privacyLink != null) {
                  // The root is cast only here, after all four children are found; a
                  // non-ConstraintLayout root fails with a ClassCastException at this point.
                  return new EndItemBinding((ConstraintLayout)rootView, background, lottieExitAnimation, nrkSuperLogoFooter, privacyLink);
               }
            }
         }
      }

      // Reached only through a failed check; the id left from the chain is turned into its full
      // resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static EndItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static EndItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.end_item, parent, false);
      // parent must be non-null whenever attachToParent is true; the root is attached before bind,
      // so a missing view is reported after it is already in parent.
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
