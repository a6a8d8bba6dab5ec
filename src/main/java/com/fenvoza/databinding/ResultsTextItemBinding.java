/*
 * Binds the results_text_item layout: an alternative text view, a plain height-holder view and the
 * two shared sub-layouts. The inflate overloads create the tree detached, attach it to the parent
 * if asked, and hand the root to bind. bind resolves four children in order: alternative_text,
 * height_view_holder, number_of_votes, percent_layout. It wraps the last two through
 * TextPercentLayoutBinding.bind and PercentLayoutBinding.bind, and throws at the first id it
 * cannot find.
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

public final class ResultsTextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView alternativeText;

  /**
   * Typed as a bare View, so any widget with the height_view_holder id is accepted by bind.
   */
  @NonNull
  public final View heightViewHolder;

  @NonNull
  public final TextPercentLayoutBinding numberOfVotes;

  @NonNull
  public final PercentLayoutBinding percentLayout;

  private ResultsTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView alternativeText, @NonNull View heightViewHolder,
      @NonNull TextPercentLayoutBinding numberOfVotes,
      @NonNull PercentLayoutBinding percentLayout) {
    this.rootView = rootView;
    this.alternativeText = alternativeText;
    this.heightViewHolder = heightViewHolder;
    this.numberOfVotes = numberOfVotes;
    this.percentLayout = percentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to the explicit addView
    // below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.results_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsTextItemBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups share one error exit: each stores its id before searching, so if, say,
    // height_view_holder is absent, id still holds R.id.height_view_holder when control leaves the
    // block, and the message names that view.
    missingId: {
      id = R.id.alternative_text;
      AppCompatTextView alternativeText = ViewBindings.findChildViewById(rootView, id);
      if (alternativeText == null) {
        break missingId;
      }

      id = R.id.height_view_holder;
      View heightViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (heightViewHolder == null) {
        break missingId;
      }

      id = R.id.number_of_votes;
      View numberOfVotes = ViewBindings.findChildViewById(rootView, id);
      if (numberOfVotes == null) {
        break missingId;
      }
      // Wrapping happens immediately after the lookup, so a fault inside the vote-count sub-layout
      // is reported before percent_layout is even searched.
      TextPercentLayoutBinding binding_numberOfVotes = TextPercentLayoutBinding.bind(numberOfVotes);

      id = R.id.percent_layout;
      View percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }
      PercentLayoutBinding binding_percentLayout = PercentLayoutBinding.bind(percentLayout);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ResultsTextItemBinding((ConstraintLayout) rootView, alternativeText,
          heightViewHolder, binding_numberOfVotes, binding_percentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
