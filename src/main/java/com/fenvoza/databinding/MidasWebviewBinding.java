/*
 * Binds the midas_webview layout, exposing its root ConstraintLayout and its one required WebView
 * child, privacy_webview. inflate creates the view tree and passes its root to bind, which looks
 * up the WebView and throws a NullPointerException naming the id if it is absent.
 */
package com.fenvoza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvoza.R;

public final class MidasWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView privacyWebview;

  private MidasWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView privacyWebview) {
    this.rootView = rootView;
    this.privacyWebview = privacyWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MidasWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MidasWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a given parent only shapes LayoutParams,
    // and addView attaches below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.midas_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MidasWebviewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With a single lookup, the break can only ever report privacy_webview.
    missingId: {
      id = R.id.privacy_webview;
      WebView privacyWebview = ViewBindings.findChildViewById(rootView, id);
      if (privacyWebview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new MidasWebviewBinding((ConstraintLayout) rootView, privacyWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
