/*
 * Holds typed references to the views of the activity_main layout. Both inflate overloads build
 * the view tree and pass it to bind, which finds each required child by id in a fixed order and
 * casts it to its widget type. For the two included sub-layouts, bind wraps the found view in that
 * sub-layout's own binding. The root must be a ConstraintLayout and is exposed both as mainLayout
 * and through getRoot(). On the first absent view bind throws instead of returning a partial
 * object.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvoza.R;

/**
 * All fields are final and set once in the private constructor, so an instance exists only after
 * bind has found every view.
 */
public final class ActivityMainBinding implements ViewBinding {
   @NonNull
   public final AppCompatImageView background;
   /**
    * Wrapper for the included error message sub-layout; that layout's children are reached through
    * its fields.
    */
   @NonNull
   public final ErrorMessageLayoutBinding errorMessageLayout;
   @NonNull
   public final Guideline footerGuideline;
   @NonNull
   public final ImageView imageviewNrkSuper;
   /**
    * Wrapper built by MissingConnectionLayoutBinding.bind from the view found under
    * R.id.internet_missing.
    */
   @NonNull
   public final MissingConnectionLayoutBinding internetMissing;
   @NonNull
   public final LottieAnimationView lottieAnimationSupernytt;
   @NonNull
   public final LottieAnimationView lottieIntroAnimation;
   @NonNull
   public final ConstraintLayout mainLayout;
   @NonNull
   public final AppCompatImageView mgpJrLogo;
   @NonNull
   public final ContentLoadingProgressBar progressCircular;
   @NonNull
   public final RecyclerView questionListRecyclerview;
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final ConstraintLayout welcomeTextContainer;

   private ActivityMainBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView background,
      @NonNull ErrorMessageLayoutBinding errorMessageLayout,
      @NonNull Guideline footerGuideline,
      @NonNull ImageView imageviewNrkSuper,
      @NonNull MissingConnectionLayoutBinding internetMissing,
      @NonNull LottieAnimationView lottieAnimationSupernytt,
      @NonNull LottieAnimationView lottieIntroAnimation,
      @NonNull ConstraintLayout mainLayout,
      @NonNull AppCompatImageView mgpJrLogo,
      @NonNull ContentLoadingProgressBar progressCircular,
      @NonNull RecyclerView questionListRecyclerview,
      @NonNull ConstraintLayout welcomeTextContainer
   ) {
      this.rootView = rootView;
      this.background = background;
      this.errorMessageLayout = errorMessageLayout;
      this.footerGuideline = footerGuideline;
      this.imageviewNrkSuper = imageviewNrkSuper;
      this.internetMissing = internetMissing;
      this.lottieAnimationSupernytt = lottieAnimationSupernytt;
      this.lottieIntroAnimation = lottieIntroAnimation;
      this.mainLayout = mainLayout;
      this.mgpJrLogo = mgpJrLogo;
      this.progressCircular = progressCircular;
      this.questionListRecyclerview = questionListRecyclerview;
      this.welcomeTextContainer = welcomeTextContainer;
   }

   /**
    * Each lookup is nested inside the previous null check, so the first missing view ends the
    * chain and control falls to the throw below. id is moved forward before every lookup. For
    * example, if background and error_message_layout are found but footer_guideline is not, id
    * still holds R.id.footer_guideline when the message is built, and no later view is searched.
    */
   @NonNull
   public static ActivityMainBinding bind(@NonNull View rootView) {
      // id of the view currently looked up, reported if it is missing
      int id = R.id.background;
      AppCompatImageView background = (AppCompatImageView)ViewBindings.findChildViewById(rootView, R.id.background);
      if (background != null) {
         id = R.id.error_message_layout;
         // The included layout is found as a plain View and handed to
         // ErrorMessageLayoutBinding.bind, which throws its own missing-view error if any of its
         // four children is absent, before footer_guideline is ever checked.
         View errorMessageLayoutView = ViewBindings.findChildViewById(rootView, R.id.error_message_layout);
         if (errorMessageLayoutView != null) {
            ErrorMessageLayoutBinding errorMessageLayout = ErrorMessageLayoutBinding.bind(errorMessageLayoutView);
            id = R.id.footer_guideline;
            Guideline footerGuideline = (Guideline)ViewBindings.findChildViewById(rootView, R.id.footer_guideline);
            if (footerGuideline != null) {
               id = R.id.imageview_nrk_super;
               ImageView imageviewNrkSuper = (ImageView)ViewBindings.findChildViewById(rootView, R.id.imageview_nrk_super);
               if (imageviewNrkSuper != null) {
                  id = R.id.internet_missing;
                  View internetMissingView = ViewBindings.findChildViewById(rootView, R.id.internet_missing);
                  if (internetMissingView != null) {
                     MissingConnectionLayoutBinding internetMissing = MissingConnectionLayoutBinding.bind(internetMissingView);
                     id = R.id.lottie_animation_supernytt;
                     LottieAnimationView lottieAnimationSupernytt = (LottieAnimationView)ViewBindings.findChildViewById(rootView, R.id.lottie_animation_supernytt);
                     if (lottieAnimationSupernytt != null) {
                        id = R.id.lottie_intro_animation;
                        LottieAnimationView lottieIntroAnimation = (LottieAnimationView)ViewBindings.findChildViewById(rootView, R.id.lottie_intro_animation);
                        if (lottieIntroAnimation != null) {
                           // mainLayout is the root itself, so no lookup or id update is needed; a
                           // root that is not a ConstraintLayout throws ClassCastException here.
                           ConstraintLayout mainLayout = (ConstraintLayout)rootView;
                           id = R.id.mgp_jr_logo;
                           AppCompatImageView mgpJrLogo = (AppCompatImageView)ViewBindings.findChildViewById(rootView, R.id.mgp_jr_logo);
                           if (mgpJrLogo != null) {
                              id = R.id.progress_circular;
                              ContentLoadingProgressBar progressCircular = (ContentLoadingProgressBar)ViewBindings.findChildViewById(rootView, R.id.progress_circular);
                              if (progressCircular != null) {
                                 id = R.id.question_list_recyclerview;
                                 RecyclerView questionListRecyclerview = (RecyclerView)ViewBindings.findChildViewById(rootView, R.id.question_list_recyclerview);
                                 if (questionListRecyclerview != null) {
                                    id = R.id.welcome_text_container;
                                    ConstraintLayout welcomeTextContainer = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.welcome_text_container);
                                    if (welcomeTextContainer != null) {
                                       // All eleven lookups have succeeded; the cast root fills
                                       // both the rootView and mainLayout parameters.
                                       return
                                          new ActivityMainBinding(
                                             mainLayout,
                                             background,
                                             errorMessageLayout,
                                             footerGuideline,
                                             imageviewNrkSuper,
                                             internetMissing,
                                             lottieAnimationSupernytt,
                                             lottieIntroAnimation,
                                             mainLayout,
                                             mgpJrLogo,
                                             progressCircular,
                                             questionListRecyclerview,
                                             welcomeTextContainer
                                          );
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; getResourceName turns the tracked id into its
      // package:type/entry name so the message names the view, not a number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Inflates without a parent and without attaching; the caller places the returned root, for
    * instance with setContentView(getRoot()).
    */
   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The layout is always inflated with attachToRoot false so the new root comes back rather than
    * parent; parent, if given, only supplies layout parameters, and attachToParent true requires
    * it to be non-null.
    */
   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // bind runs after any attach, so a missing view throws with the root already added to
      // parent.
      return bind(root);
   }

   /**
    * Returns the same ConstraintLayout object that mainLayout holds, since bind passes the cast
    * root for both.
    */
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
