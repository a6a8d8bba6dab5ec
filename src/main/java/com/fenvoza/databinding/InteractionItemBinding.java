/*
 * Holds typed references to the views of the interaction_item layout so callers can reach them
 * without their own lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind resolves ten required child ids in a fixed order and packs them, plus the root
 * itself, into one instance whose fields never change. A missing child stops the sequence at the
 * first failure and throws a NullPointerException naming that id. Callers that already hold an
 * inflated view of this layout can call bind directly.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvoza.R;
import com.fenvoza.customview.MGPStarView;

public final class InteractionItemBinding implements ViewBinding {
  /**
   * Set once in the constructor, like every field here, so a binding always points at the same
   * view tree it was built from.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView alternativesRecyclerView;

  @NonNull
  public final ImageView endGradient;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same
   * ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout interactionBackground;

  @NonNull
  public final View itemDecorationView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final MGPStarView mgpStars;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final AppCompatImageView nrkSuperLogoFooter;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private InteractionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView alternativesRecyclerView, @NonNull ImageView endGradient,
      @NonNull ConstraintLayout interactionBackground, @NonNull View itemDecorationView,
      @NonNull Guideline leftGuideline, @NonNull MGPStarView mgpStars,
      @NonNull NestedScrollView nestedScrollview, @NonNull AppCompatImageView nrkSuperLogoFooter,
      @NonNull TextView questionText, @NonNull Guideline rightGuideline,
      @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.alternativesRecyclerView = alternativesRecyclerView;
    this.endGradient = endGradient;
    this.interactionBackground = interactionBackground;
    this.itemDecorationView = itemDecorationView;
    this.leftGuideline = leftGuideline;
    this.mgpStars = mgpStars;
    this.nestedScrollview = nestedScrollview;
    this.nrkSuperLogoFooter = nrkSuperLogoFooter;
    this.questionText = questionText;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static InteractionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, so a given parent only supplies
    // LayoutParams here and attaching is left to addView below.
    View root = inflater.inflate(R.layout.interaction_item, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws only once the root is already inside
    // the parent.
    return bind(root);
  }

  @NonNull
  public static InteractionItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed,
    // skipping the return and reaching the throw below. Lookups run in this order, so if both
    // question_text and top_guideline are absent, the break happens at question_text and only that
    // name is reported.
    missingId: {
      id = R.id.alternatives_recycler_view;
      RecyclerView alternativesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alternativesRecyclerView == null) {
        break missingId;
      }

      id = R.id.end_gradient;
      ImageView endGradient = ViewBindings.findChildViewById(rootView, id);
      if (endGradient == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, after
      // the first two lookups but before the remaining ones run.
      ConstraintLayout interactionBackground = (ConstraintLayout) rootView;

      id = R.id.item_decoration_view;
      View itemDecorationView = ViewBindings.findChildViewById(rootView, id);
      if (itemDecorationView == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.mgp_stars;
      MGPStarView mgpStars = ViewBindings.findChildViewById(rootView, id);
      if (mgpStars == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.nrk_super_logo_footer;
      AppCompatImageView nrkSuperLogoFooter = ViewBindings.findChildViewById(rootView, id);
      if (nrkSuperLogoFooter == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast again for the rootView
      // field, so rootView and interactionBackground end up as one object.
      return new InteractionItemBinding((ConstraintLayout) rootView, alternativesRecyclerView,
          endGradient, interactionBackground, itemDecorationView, leftGuideline, mgpStars,
          nestedScrollview, nrkSuperLogoFooter, questionText, rightGuideline, topGuideline);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like id/end_gradient rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
