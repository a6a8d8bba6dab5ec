/*
 * Binds the small text_percent_layout: an indicator view, a vote-count text view and a guideline.
 * ResultsEmojiItemBinding, ResultsImageItemBinding, ResultsSuperEmojiItemBinding and
 * ResultsTextItemBinding each call bind on their number_of_votes child. This layout also works as
 * a standalone binding through inflate. bind checks the three children in order, and its error
 * names the inner id that was missing.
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

public final class TextPercentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind accepts whatever widget carries the indicator id.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final AppCompatTextView numberOfVotesText;

  @NonNull
  public final Guideline textGuideline;

  private TextPercentLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View indicator,
      @NonNull AppCompatTextView numberOfVotesText, @NonNull Guideline textGuideline) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.numberOfVotesText = numberOfVotesText;
    this.textGuideline = textGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPercentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextPercentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that root is the layout's own top view; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.text_percent_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPercentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the missing child. When this runs
    // inside an outer bind, for example on a missing text_guideline, the exception names
    // text_guideline, not number_of_votes.
    missingId: {
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.number_of_votes_text;
      AppCompatTextView numberOfVotesText = ViewBindings.findChildViewById(rootView, id);
      if (numberOfVotesText == null) {
        break missingId;
      }

      id = R.id.text_guideline;
      Guideline textGuideline = ViewBindings.findChildViewById(rootView, id);
      if (textGuideline == null) {
        break missingId;
      }

      // The cast assumes the root of this sub-layout, which is the number_of_votes view in nested
      // use, is a ConstraintLayout.
      return new TextPercentLayoutBinding((ConstraintLayout) rootView, indicator,
          numberOfVotesText, textGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
