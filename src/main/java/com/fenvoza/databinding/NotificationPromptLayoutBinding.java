/*
 * Binds the notification_prompt_layout view tree: under a ConstraintLayout root sit three
 * AppCompatTextView children (accept, decline and info text), a LottieAnimationView and four
 * Guidelines. The inflate overloads inflate the layout and hand the root to bind. bind resolves
 * the eight children in a fixed order and stops at the first absent id with a NullPointerException
 * naming it. Otherwise it returns one binding whose fields never change.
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

import com.airbnb.lottie.LottieAnimationView;
import com.fenvoza.R;

public final class NotificationPromptLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field and R.id name mirror the id as written in the layout, so any rename must touch both
   * together.
   */
  @NonNull
  public final AppCompatTextView acceptNotificaiton;

  /**
   * The binding only holds this reference; it starts, stops or loads no animation itself.
   */
  @NonNull
  public final LottieAnimationView bellAnimation;

  @NonNull
  public final AppCompatTextView declineNotification;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline leftTextGuideline;

  @NonNull
  public final AppCompatTextView notificationInfoText;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline rightTextGuideline;

  /**
   * Private; bind is the only caller and passes only views it has confirmed are non-null.
   */
  private NotificationPromptLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView acceptNotificaiton,
      @NonNull LottieAnimationView bellAnimation,
      @NonNull AppCompatTextView declineNotification, @NonNull Guideline leftGuideline,
      @NonNull Guideline leftTextGuideline, @NonNull AppCompatTextView notificationInfoText,
      @NonNull Guideline rightGuideline, @NonNull Guideline rightTextGuideline) {
    this.rootView = rootView;
    this.acceptNotificaiton = acceptNotificaiton;
    this.bellAnimation = bellAnimation;
    this.declineNotification = declineNotification;
    this.leftGuideline = leftGuideline;
    this.leftTextGuideline = leftTextGuideline;
    this.notificationInfoText = notificationInfoText;
    this.rightGuideline = rightGuideline;
    this.rightTextGuideline = rightTextGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPromptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPromptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView below does it, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_prompt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPromptLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in field order, so with left_guideline and right_text_guideline both absent the
    // thrown message names left_guideline and the four later lookups are skipped.
    missingId: {
      id = R.id.accept_notificaiton;
      AppCompatTextView acceptNotificaiton = ViewBindings.findChildViewById(rootView, id);
      if (acceptNotificaiton == null) {
        break missingId;
      }

      id = R.id.bell_animation;
      LottieAnimationView bellAnimation = ViewBindings.findChildViewById(rootView, id);
      if (bellAnimation == null) {
        break missingId;
      }

      id = R.id.decline_notification;
      AppCompatTextView declineNotification = ViewBindings.findChildViewById(rootView, id);
      if (declineNotification == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.left_text_guideline;
      Guideline leftTextGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftTextGuideline == null) {
        break missingId;
      }

      id = R.id.notification_info_text;
      AppCompatTextView notificationInfoText = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfoText == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.right_text_guideline;
      Guideline rightTextGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightTextGuideline == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new NotificationPromptLayoutBinding((ConstraintLayout) rootView, acceptNotificaiton,
          bellAnimation, declineNotification, leftGuideline, leftTextGuideline, notificationInfoText,
          rightGuideline, rightTextGuideline);
    }
    // The full resource name is used so the message points at the layout id string rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
