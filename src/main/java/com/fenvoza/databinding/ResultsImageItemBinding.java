/*
 * Binds the results_image_item layout, an ImageView plus the same two nested sub-layouts used by
 * the other result items, to typed fields. The inflate overloads build the view tree and then
 * defer to bind. bind resolves the children in a fixed order, image then number_of_votes then
 * percent_layout, and throws on the first one it cannot find. It never returns a partly filled
 * binding.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvoza.R;

public final class ResultsImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextPercentLayoutBinding numberOfVotes;

  @NonNull
  public final PercentLayoutBinding percentLayout;

  private ResultsImageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextPercentLayoutBinding numberOfVotes,
      @NonNull PercentLayoutBinding percentLayout) {
    this.rootView = rootView;
    this.image = image;
    this.numberOfVotes = numberOfVotes;
    this.percentLayout = percentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false, then calling addView by hand, yields the layout root in
    // both branches, which bind needs.
    View root = inflater.inflate(R.layout.results_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsImageItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit for every failed lookup: a break skips the
    // constructor call and falls through to the error, where id still holds the last id tried.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.number_of_votes;
      View numberOfVotes = ViewBindings.findChildViewById(rootView, id);
      if (numberOfVotes == null) {
        break missingId;
      }
      // If the sub-layout is itself missing one of its own children, that nested bind throws
      // first, naming the inner id rather than number_of_votes.
      TextPercentLayoutBinding binding_numberOfVotes = TextPercentLayoutBinding.bind(numberOfVotes);

      id = R.id.percent_layout;
      View percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }
      PercentLayoutBinding binding_percentLayout = PercentLayoutBinding.bind(percentLayout);

      // The cast assumes the layout root is a ConstraintLayout; a root of another type fails here
      // with a ClassCastException, not with the missing-id message.
      return new ResultsImageItemBinding((ConstraintLayout) rootView, image,
          binding_numberOfVotes, binding_percentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
