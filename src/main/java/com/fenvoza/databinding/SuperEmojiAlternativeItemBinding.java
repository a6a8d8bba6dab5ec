/*
 * Binds the super_emoji_alternative_item layout, which exposes a single ImageView under
 * super_emoji_image. Inflation defers to bind, which performs one lookup and either builds the
 * binding or throws naming that id.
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

public final class SuperEmojiAlternativeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView superEmojiImage;

  private SuperEmojiAlternativeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView superEmojiImage) {
    this.rootView = rootView;
    this.superEmojiImage = superEmojiImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperEmojiAlternativeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperEmojiAlternativeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so the returned view is always the layout root; addView then
    // attaches it only on request.
    View root = inflater.inflate(R.layout.super_emoji_alternative_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperEmojiAlternativeItemBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the block has a single break, so a failure here always reports
    // super_emoji_image.
    missingId: {
      id = R.id.super_emoji_image;
      ImageView superEmojiImage = ViewBindings.findChildViewById(rootView, id);
      if (superEmojiImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new SuperEmojiAlternativeItemBinding((ConstraintLayout) rootView, superEmojiImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
