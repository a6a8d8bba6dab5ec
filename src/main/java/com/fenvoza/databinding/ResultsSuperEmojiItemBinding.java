/*
 * Binds the results_super_emoji_item layout: an ImageView plus the vote-count and percent
 * sub-layouts. It uses the same child ids as ResultsImageItemBinding but inflates a different
 * layout. Inflation always goes through bind, which checks image, number_of_votes and
 * percent_layout in that order, wraps the last two in their own bindings, and builds the instance
 * only when all three are present. The first id not found is reported in a NullPointerException.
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

public final class ResultsSuperEmojiItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Nested binding, so callers reach the vote text through numberOfVotes.numberOfVotesText.
   */
  @NonNull
  public final TextPercentLayoutBinding numberOfVotes;

  @NonNull
  public final PercentLayoutBinding percentLayout;

  private ResultsSuperEmojiItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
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
  public static ResultsSuperEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no parent layout params are applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsSuperEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after a detached inflate keeps root as the layout's own top view, which
    // bind casts and searches.
    View root = inflater.inflate(R.layout.results_super_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsSuperEmojiItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it identifies the missing view.
    // For example, a layout lacking percent_layout yields Missing required view with ID:
    // <package>:id/percent_layout.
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
      TextPercentLayoutBinding binding_numberOfVotes = TextPercentLayoutBinding.bind(numberOfVotes);

      id = R.id.percent_layout;
      View percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }
      // Any child missing inside the percent sub-layout surfaces from this call with that inner
      // id, before the constructor runs.
      PercentLayoutBinding binding_percentLayout = PercentLayoutBinding.bind(percentLayout);

      return new ResultsSuperEmojiItemBinding((ConstraintLayout) rootView, image,
          binding_numberOfVotes, binding_percentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
