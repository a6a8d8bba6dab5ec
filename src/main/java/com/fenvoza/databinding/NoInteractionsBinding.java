/*
 * Binds the no_interactions layout, whose root ConstraintLayout doubles as dialogBackground and
 * holds three AppCompatTextView children and one AppCompatImageView. inflate builds the tree and
 * passes its root to bind. bind casts the root first, then looks up the four children in order. It
 * returns a binding when all are present and otherwise throws a NullPointerException that names
 * the first missing id.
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

import com.fenvoza.R;

public final class NoInteractionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root that getRoot returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout dialogBackground;

  @NonNull
  public final AppCompatTextView noInteraction;

  @NonNull
  public final AppCompatTextView noInteractionTextview;

  @NonNull
  public final AppCompatTextView restartViewButton;

  @NonNull
  public final AppCompatImageView restartViewImage;

  private NoInteractionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogBackground, @NonNull AppCompatTextView noInteraction,
      @NonNull AppCompatTextView noInteractionTextview, @NonNull AppCompatTextView restartViewButton,
      @NonNull AppCompatImageView restartViewImage) {
    this.rootView = rootView;
    this.dialogBackground = dialogBackground;
    this.noInteraction = noInteraction;
    this.noInteractionTextview = noInteractionTextview;
    this.restartViewButton = restartViewButton;
    this.restartViewImage = restartViewImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInteractionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInteractionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams; attaching is done by addView below and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.no_interactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInteractionsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each break carries the id that failed to the throw. If restart_view_button and
    // restart_view_image are both missing, id holds restart_view_button at the break, so only that
    // name is reported.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when all four children exist.
      ConstraintLayout dialogBackground = (ConstraintLayout) rootView;

      id = R.id.no_interaction;
      AppCompatTextView noInteraction = ViewBindings.findChildViewById(rootView, id);
      if (noInteraction == null) {
        break missingId;
      }

      id = R.id.no_interaction_textview;
      AppCompatTextView noInteractionTextview = ViewBindings.findChildViewById(rootView, id);
      if (noInteractionTextview == null) {
        break missingId;
      }

      id = R.id.restart_view_button;
      AppCompatTextView restartViewButton = ViewBindings.findChildViewById(rootView, id);
      if (restartViewButton == null) {
        break missingId;
      }

      id = R.id.restart_view_image;
      AppCompatImageView restartViewImage = ViewBindings.findChildViewById(rootView, id);
      if (restartViewImage == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so every field of the new binding is
      // non-null.
      return new NoInteractionsBinding((ConstraintLayout) rootView, dialogBackground, noInteraction,
          noInteractionTextview, restartViewButton, restartViewImage);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // id/no_interaction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
