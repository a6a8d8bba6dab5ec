/*
 * Binds the restart_dialog layout, exposing its root ConstraintLayout (also as dialogBackground),
 * two AppCompatTextView children and an AppCompatImageView. inflate builds the tree and hands its
 * root to bind. bind casts the root and then resolves the three children in order, returning the
 * binding or throwing a NullPointerException for the first missing id. Its fields match
 * NoInteractionsBinding minus noInteraction, but each class is tied only to its own layout
 * resource.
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

public final class RestartDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind fills it from the cast root, not from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout dialogBackground;

  @NonNull
  public final AppCompatTextView noInteractionTextview;

  @NonNull
  public final AppCompatTextView restartViewButton;

  @NonNull
  public final AppCompatImageView restartViewImage;

  private RestartDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogBackground, @NonNull AppCompatTextView noInteractionTextview,
      @NonNull AppCompatTextView restartViewButton, @NonNull AppCompatImageView restartViewImage) {
    this.rootView = rootView;
    this.dialogBackground = dialogBackground;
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
  public static RestartDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestartDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView below does it, and it requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.restart_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestartDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // If no_interaction_textview is missing, id still holds that value at the break, so it is the
    // name reported and the other two lookups never run.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even if every child exists.
      ConstraintLayout dialogBackground = (ConstraintLayout) rootView;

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

      // The second cast yields the same object as dialogBackground, so rootView and
      // dialogBackground are one view.
      return new RestartDialogBinding((ConstraintLayout) rootView, dialogBackground,
          noInteractionTextview, restartViewButton, restartViewImage);
    }
    // The message carries the resource name rather than the integer id, so the failure can be
    // traced to the layout directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
