/*
 * Binds the restart_item layout: a ConstraintLayout root with four AppCompatTextView children and
 * a Guideline. inflate inflates the layout and delegates to bind. bind resolves the five children
 * in a fixed order, throwing a NullPointerException named after the first missing id. Otherwise it
 * returns a binding whose fields are all non-null and never reassigned.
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

public final class RestartItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView approveNewQuestions;

  @NonNull
  public final AppCompatTextView declineNewQuestions;

  /**
   * Shares its field and id name with the guideline in MissingConnectionLayoutBinding, but each
   * binding searches only inside its own root, so the two never cross.
   */
  @NonNull
  public final Guideline middleVerticalGuideline;

  @NonNull
  public final AppCompatTextView newQuestionsText;

  @NonNull
  public final AppCompatTextView wantToAnswerNowText;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private RestartItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView approveNewQuestions,
      @NonNull AppCompatTextView declineNewQuestions,
      @NonNull Guideline middleVerticalGuideline, @NonNull AppCompatTextView newQuestionsText,
      @NonNull AppCompatTextView wantToAnswerNowText) {
    this.rootView = rootView;
    this.approveNewQuestions = approveNewQuestions;
    this.declineNewQuestions = declineNewQuestions;
    this.middleVerticalGuideline = middleVerticalGuideline;
    this.newQuestionsText = newQuestionsText;
    this.wantToAnswerNowText = wantToAnswerNowText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes LayoutParams here; addView below attaches and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.restart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws only once the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static RestartItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each break carries the id that failed to the throw. With middle_vertical_guideline and
    // want_to_answer_now_text both missing, id holds middle_vertical_guideline at the break, that
    // name is reported, and the last two lookups never run.
    missingId: {
      id = R.id.approve_new_questions;
      AppCompatTextView approveNewQuestions = ViewBindings.findChildViewById(rootView, id);
      if (approveNewQuestions == null) {
        break missingId;
      }

      id = R.id.decline_new_questions;
      AppCompatTextView declineNewQuestions = ViewBindings.findChildViewById(rootView, id);
      if (declineNewQuestions == null) {
        break missingId;
      }

      id = R.id.middle_vertical_guideline;
      Guideline middleVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.new_questions_text;
      AppCompatTextView newQuestionsText = ViewBindings.findChildViewById(rootView, id);
      if (newQuestionsText == null) {
        break missingId;
      }

      id = R.id.want_to_answer_now_text;
      AppCompatTextView wantToAnswerNowText = ViewBindings.findChildViewById(rootView, id);
      if (wantToAnswerNowText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new RestartItemBinding((ConstraintLayout) rootView, approveNewQuestions,
          declineNewQuestions, middleVerticalGuideline, newQuestionsText, wantToAnswerNowText);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // id/new_questions_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
