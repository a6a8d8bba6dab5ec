/*
 * Binds the missing_connection_layout view tree: a ConstraintLayout root with one Guideline and
 * two AppCompatTextView children. The inflate overloads inflate the layout and delegate to bind.
 * bind finds the three children in declaration order and builds a binding whose fields never
 * change, or throws a NullPointerException naming the first id it could not find.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvoza.R;

public final class MissingConnectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline middleVerticalGuideline;

  @NonNull
  public final AppCompatTextView notConnectedGuide;

  @NonNull
  public final AppCompatTextView notConnectedMessage;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private MissingConnectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline middleVerticalGuideline, @NonNull AppCompatTextView notConnectedGuide,
      @NonNull AppCompatTextView notConnectedMessage) {
    this.rootView = rootView;
    this.middleVerticalGuideline = middleVerticalGuideline;
    this.notConnectedGuide = notConnectedGuide;
    this.notConnectedMessage = notConnectedMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached root: no parent supplies LayoutParams and nothing is attached.
   */
  @NonNull
  public static MissingConnectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissingConnectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means attaching happens only through addView below, which requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.missing_connection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissingConnectionLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each break leaves id at the lookup that failed. For example, if not_connected_guide is
    // missing, the message names not_connected_guide and not_connected_message is never searched.
    missingId: {
      id = R.id.middle_vertical_guideline;
      Guideline middleVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.not_connected_guide;
      AppCompatTextView notConnectedGuide = ViewBindings.findChildViewById(rootView, id);
      if (notConnectedGuide == null) {
        break missingId;
      }

      id = R.id.not_connected_message;
      AppCompatTextView notConnectedMessage = ViewBindings.findChildViewById(rootView, id);
      if (notConnectedMessage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new MissingConnectionLayoutBinding((ConstraintLayout) rootView,
          middleVerticalGuideline, notConnectedGuide, notConnectedMessage);
    }
    // The resource name, not the integer id, goes into the message so the failing view can be
    // found in the layout by its id string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
