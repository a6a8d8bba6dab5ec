/*
 * Binds the error_message_layout sub-layout, exposing its three text views and its vertical
 * guideline as typed fields. It is used both standalone through inflate and from
 * ActivityMainBinding.bind on the included view found under R.id.error_message_layout, where a
 * failure here aborts the outer bind.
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

public final class ErrorMessageLayoutBinding implements ViewBinding {
   @NonNull
   public final AppCompatTextView comeBackLater;
   @NonNull
   public final AppCompatTextView errorMessage;
   @NonNull
   public final Guideline middleVerticalGuideline;
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final AppCompatTextView retry;

   private ErrorMessageLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView comeBackLater, @NonNull AppCompatTextView errorMessage, @NonNull Guideline middleVerticalGuideline, @NonNull AppCompatTextView retry) {
      this.rootView = rootView;
      this.comeBackLater = comeBackLater;
      this.errorMessage = errorMessage;
      this.middleVerticalGuideline = middleVerticalGuideline;
      this.retry = retry;
   }

   /**
    * The four lookups run in the order come_back_later, error_message, middle_vertical_guideline,
    * retry, each nested in the previous null check. id is moved forward before each one so the
    * first absent view is the one named; for example, a missing retry leaves id at R.id.retry
    * after the other three succeeded.
    */
   @NonNull
   public static ErrorMessageLayoutBinding bind(@NonNull View rootView) {
      // id of the view currently looked up, reported if it is missing
      int id = R.id.come_back_later;
      AppCompatTextView comeBackLater = (AppCompatTextView)ViewBindings.findChildViewById(rootView, R.id.come_back_later);
      if (comeBackLater != null) {
         id = R.id.error_message;
         AppCompatTextView errorMessage = (AppCompatTextView)ViewBindings.findChildViewById(rootView, R.id.error_message);
         if (errorMessage != null) {
            id = R.id.middle_vertical_guideline;
            Guideline middleVerticalGuideline = (Guideline)ViewBindings.findChildViewById(rootView, R.id.middle_vertical_guideline);
            if (middleVerticalGuideline != null) {
               id = R.id.retry;
               AppCompatTextView retry = (AppCompatTextView)ViewBindings.findChildViewById(rootView, R.id.retry);
               if (retry != null) {
                  // Unlike the lookups, the root cast has no null check and throws
                  // ClassCastException if the view is not a ConstraintLayout.
                  return new ErrorMessageLayoutBinding((ConstraintLayout)rootView, comeBackLater, errorMessage, middleVerticalGuideline, retry);
               }
            }
         }
      }

      // getResourceName turns the last tracked id into a full resource name, so the exception text
      // identifies the missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static ErrorMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ErrorMessageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching so the returned view is this layout's root; attachToParent true
      // requires a non-null parent.
      View root = inflater.inflate(R.layout.error_message_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
