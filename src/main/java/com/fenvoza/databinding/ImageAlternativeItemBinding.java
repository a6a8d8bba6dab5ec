/*
 * Binds the image_alternative_item layout to a holder exposing its single required ImageView and
 * its ConstraintLayout root.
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

public final class ImageAlternativeItemBinding implements ViewBinding {
   @NonNull
   public final ImageView alternativeImage;
   @NonNull
   private final ConstraintLayout rootView;

   private ImageAlternativeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alternativeImage) {
      this.rootView = rootView;
      this.alternativeImage = alternativeImage;
   }

   @NonNull
   public static ImageAlternativeItemBinding bind(@NonNull View rootView) {
      // Only one child is required, so a single lookup decides between building the binding and
      // throwing; the id is used directly rather than tracked in a variable.
      ImageView alternativeImage = (ImageView)ViewBindings.findChildViewById(rootView, R.id.alternative_image);
      if (alternativeImage != null) {
         // The root cast happens only once the image is found, so a root of another type throws
         // ClassCastException here.
         return new ImageAlternativeItemBinding((ConstraintLayout)rootView, alternativeImage);
      } else {
         String missingId = rootView.getResources().getResourceName(R.id.alternative_image);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   @NonNull
   public static ImageAlternativeItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ImageAlternativeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so inflate hands back this root, not parent; parent.addView then
      // runs only on request and needs parent non-null.
      View root = inflater.inflate(R.layout.image_alternative_item, parent, false);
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
