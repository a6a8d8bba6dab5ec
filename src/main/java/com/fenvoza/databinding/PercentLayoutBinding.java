/*
 * Binds the percent_layout view tree: a ConstraintLayout root holding a Guideline and a plain
 * View. inflate creates the tree and passes the root to bind. bind requires both children and
 * throws a NullPointerException naming whichever one it failed to find first.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvoza.R;

public final class PercentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline percentGuideline;

  /**
   * Typed only as View, so callers needing a subclass must cast it themselves.
   */
  @NonNull
  public final View percentageView;

  private PercentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline percentGuideline, @NonNull View percentageView) {
    this.rootView = rootView;
    this.percentGuideline = percentGuideline;
    this.percentageView = percentageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PercentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PercentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes LayoutParams here; addView below attaches and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.percent_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PercentLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // percent_guideline is checked first, so if both children are missing the message names
    // percent_guideline and percentage_view is never searched.
    missingId: {
      id = R.id.percent_guideline;
      Guideline percentGuideline = ViewBindings.findChildViewById(rootView, id);
      if (percentGuideline == null) {
        break missingId;
      }

      id = R.id.percentage_view;
      View percentageView = ViewBindings.findChildViewById(rootView, id);
      if (percentageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PercentLayoutBinding((ConstraintLayout) rootView, percentGuideline, percentageView);
    }
    // getResourceName turns the failing integer id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
