/*
 * Gives typed access to the views of the results_emoji_item layout: an emoji text view plus two
 * nested sub-layouts that are exposed as their own binding objects. Both inflate overloads end in
 * bind. bind finds each required child by id, wraps the number_of_votes and percent_layout
 * children through TextPercentLayoutBinding.bind and PercentLayoutBinding.bind, and passes
 * everything to the private constructor. An instance therefore exists only after every required
 * view was found.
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

public final class ResultsEmojiItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emoji;

  /**
   * Holds a binding for the number_of_votes child rather than the raw view, so its indicator, text
   * and guideline views are reached through this field.
   */
  @NonNull
  public final TextPercentLayoutBinding numberOfVotes;

  @NonNull
  public final PercentLayoutBinding percentLayout;

  private ResultsEmojiItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emoji, @NonNull TextPercentLayoutBinding numberOfVotes,
      @NonNull PercentLayoutBinding percentLayout) {
    this.rootView = rootView;
    this.emoji = emoji;
    this.numberOfVotes = numberOfVotes;
    this.percentLayout = percentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no parent layout params to apply, so the root's own
    // layout_width and layout_height attributes may not take effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, with attach
    // left false; attaching happens on the next step instead, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.results_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsEmojiItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id naming the
    // first view that was not found. For example, if the emoji view is absent, the exception text
    // reads Missing required view with ID: <package>:id/emoji.
    missingId: {
      id = R.id.emoji;
      AppCompatTextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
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
      PercentLayoutBinding binding_percentLayout = PercentLayoutBinding.bind(percentLayout);

      return new ResultsEmojiItemBinding((ConstraintLayout) rootView, emoji, binding_numberOfVotes,
          binding_percentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
