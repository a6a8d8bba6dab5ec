/*
 * Binds the larger results_item layout, whose twenty named children include text views, images, a
 * list, a scroll view, an animation view, two custom views, guidelines and a group, to public
 * typed fields. Callers create it through either inflate overload or call bind on a view tree they
 * already have. bind checks every child in one pass, in alphabetical order of field name, and only
 * then calls the private constructor. As a result, any code holding an instance may use every
 * field without null checks. There are no nested bindings here, so every field is a plain view
 * reference.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvoza.R;
import com.fenvoza.customview.MGPStarView;
import com.fenvoza.customview.VotesRemainingView;

public final class ResultsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView alternativesRecyclerView;

  @NonNull
  public final ImageView endGradient;

  /**
   * Guidelines are treated like any other child: if one is removed from the layout, bind throws
   * even though a guideline only positions other views.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * A ConstraintLayout Group is looked up by id like a normal view, so it must also be declared in
   * the layout for bind to succeed.
   */
  @NonNull
  public final Group hiddenResults;

  @NonNull
  public final LinearLayout hiddenResultsContainer;

  @NonNull
  public final AppCompatTextView hiddenResultsYourAnswer;

  @NonNull
  public final AppCompatTextView hiddenResultsYourAnswerEmoji;

  @NonNull
  public final ImageView hiddenResultsYourAnswerImage;

  @NonNull
  public final AppCompatTextView hiddenResultsYourAnswerText;

  /**
   * Typed only as View, so any view class in the layout satisfies the assignment in bind.
   */
  @NonNull
  public final View itemDecorationView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final LottieAnimationView lottieFireworks;

  /**
   * Declared with a custom view type. bind assigns the found view to this type, so a view of
   * another class under mgp_arrow fails with a ClassCastException there.
   */
  @NonNull
  public final VotesRemainingView mgpArrow;

  @NonNull
  public final MGPStarView mgpStars;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final AppCompatImageView nrkSuperLogoFooter;

  @NonNull
  public final AppCompatTextView questionText;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final AppCompatTextView youAnswered;

  @NonNull
  public final AppCompatTextView yourAnswer;

  /**
   * Private, so the only way to get an instance is through bind, which has already rejected every
   * null argument.
   */
  private ResultsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView alternativesRecyclerView, @NonNull ImageView endGradient,
      @NonNull Guideline guideline, @NonNull Group hiddenResults,
      @NonNull LinearLayout hiddenResultsContainer,
      @NonNull AppCompatTextView hiddenResultsYourAnswer,
      @NonNull AppCompatTextView hiddenResultsYourAnswerEmoji,
      @NonNull ImageView hiddenResultsYourAnswerImage,
      @NonNull AppCompatTextView hiddenResultsYourAnswerText, @NonNull View itemDecorationView,
      @NonNull Guideline leftGuideline, @NonNull LottieAnimationView lottieFireworks,
      @NonNull VotesRemainingView mgpArrow, @NonNull MGPStarView mgpStars,
      @NonNull NestedScrollView nestedScrollview, @NonNull AppCompatImageView nrkSuperLogoFooter,
      @NonNull AppCompatTextView questionText, @NonNull Guideline rightGuideline,
      @NonNull AppCompatTextView youAnswered, @NonNull AppCompatTextView yourAnswer) {
    this.rootView = rootView;
    this.alternativesRecyclerView = alternativesRecyclerView;
    this.endGradient = endGradient;
    this.guideline = guideline;
    this.hiddenResults = hiddenResults;
    this.hiddenResultsContainer = hiddenResultsContainer;
    this.hiddenResultsYourAnswer = hiddenResultsYourAnswer;
    this.hiddenResultsYourAnswerEmoji = hiddenResultsYourAnswerEmoji;
    this.hiddenResultsYourAnswerImage = hiddenResultsYourAnswerImage;
    this.hiddenResultsYourAnswerText = hiddenResultsYourAnswerText;
    this.itemDecorationView = itemDecorationView;
    this.leftGuideline = leftGuideline;
    this.lottieFireworks = lottieFireworks;
    this.mgpArrow = mgpArrow;
    this.mgpStars = mgpStars;
    this.nestedScrollview = nestedScrollview;
    this.nrkSuperLogoFooter = nrkSuperLogoFooter;
    this.questionText = questionText;
    this.rightGuideline = rightGuideline;
    this.youAnswered = youAnswered;
    this.yourAnswer = yourAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: it inflates without layout params from a
    // parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // results_item is inflated detached even when a parent is given. This keeps the returned view
    // equal to the layout root rather than the parent, which bind relies on when it searches below
    // rootView.
    View root = inflater.inflate(R.layout.results_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; with the one-argument overload
      // this branch is never taken.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsItemBinding bind(@NonNull View rootView) {
    int id;
    // Twenty lookups share this block. Each one writes its id first, so a break leaves id pointing
    // at the failing view. For example, if the fifth lookup finds nothing, id equals
    // R.id.hidden_results_container, and the message ends with :id/hidden_results_container.
    // Lookups after the first failure are never attempted, so only one missing id is reported per
    // call.
    missingId: {
      id = R.id.alternatives_recycler_view;
      // findChildViewById searches below rootView, not rootView itself; it returns null when
      // nothing there has this id.
      RecyclerView alternativesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alternativesRecyclerView == null) {
        break missingId;
      }

      id = R.id.end_gradient;
      ImageView endGradient = ViewBindings.findChildViewById(rootView, id);
      if (endGradient == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hidden_results;
      Group hiddenResults = ViewBindings.findChildViewById(rootView, id);
      if (hiddenResults == null) {
        break missingId;
      }

      id = R.id.hidden_results_container;
      LinearLayout hiddenResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (hiddenResultsContainer == null) {
        break missingId;
      }

      id = R.id.hidden_results_your_answer;
      AppCompatTextView hiddenResultsYourAnswer = ViewBindings.findChildViewById(rootView, id);
      if (hiddenResultsYourAnswer == null) {
        break missingId;
      }

      id = R.id.hidden_results_your_answer_emoji;
      AppCompatTextView hiddenResultsYourAnswerEmoji = ViewBindings.findChildViewById(rootView, id);
      if (hiddenResultsYourAnswerEmoji == null) {
        break missingId;
      }

      id = R.id.hidden_results_your_answer_image;
      ImageView hiddenResultsYourAnswerImage = ViewBindings.findChildViewById(rootView, id);
      if (hiddenResultsYourAnswerImage == null) {
        break missingId;
      }

      id = R.id.hidden_results_your_answer_text;
      AppCompatTextView hiddenResultsYourAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenResultsYourAnswerText == null) {
        break missingId;
      }

      id = R.id.item_decoration_view;
      View itemDecorationView = ViewBindings.findChildViewById(rootView, id);
      if (itemDecorationView == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.lottie_fireworks;
      LottieAnimationView lottieFireworks = ViewBindings.findChildViewById(rootView, id);
      if (lottieFireworks == null) {
        break missingId;
      }

      id = R.id.mgp_arrow;
      VotesRemainingView mgpArrow = ViewBindings.findChildViewById(rootView, id);
      if (mgpArrow == null) {
        break missingId;
      }

      id = R.id.mgp_stars;
      MGPStarView mgpStars = ViewBindings.findChildViewById(rootView, id);
      if (mgpStars == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.nrk_super_logo_footer;
      AppCompatImageView nrkSuperLogoFooter = ViewBindings.findChildViewById(rootView, id);
      if (nrkSuperLogoFooter == null) {
        break missingId;
      }

      id = R.id.question_text;
      AppCompatTextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.you_answered;
      AppCompatTextView youAnswered = ViewBindings.findChildViewById(rootView, id);
      if (youAnswered == null) {
        break missingId;
      }

      id = R.id.your_answer;
      AppCompatTextView yourAnswer = ViewBindings.findChildViewById(rootView, id);
      if (yourAnswer == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root cast assumes results_item has a
      // ConstraintLayout at its top.
      return new ResultsItemBinding((ConstraintLayout) rootView, alternativesRecyclerView,
          endGradient, guideline, hiddenResults, hiddenResultsContainer, hiddenResultsYourAnswer,
          hiddenResultsYourAnswerEmoji, hiddenResultsYourAnswerImage, hiddenResultsYourAnswerText,
          itemDecorationView, leftGuideline, lottieFireworks, mgpArrow, mgpStars, nestedScrollview,
          nrkSuperLogoFooter, questionText, rightGuideline, youAnswered, yourAnswer);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
