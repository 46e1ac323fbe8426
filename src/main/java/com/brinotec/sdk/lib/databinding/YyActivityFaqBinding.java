/*
 * Holds typed references into the FAQ screen layout: a FrameLayout root with a WebView, two
 * Buttons and a LinearLayout of controls. Either inflate path ends in bind, which checks the four
 * ids in order and throws on the first one it cannot find. As a result, every field is non-null
 * once an instance exists.
 */
package com.brinotec.sdk.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brinotec.sdk.lib.R;

public final class YyActivityFaqBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final WebView faqWebview;

  @NonNull
  public final LinearLayout fullscreenContentControls;

  /**
   * Reached only from bind after all four lookups succeed.
   */
  private YyActivityFaqBinding(@NonNull FrameLayout rootView, @NonNull Button backButton,
      @NonNull Button emailButton, @NonNull WebView faqWebview,
      @NonNull LinearLayout fullscreenContentControls) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emailButton = emailButton;
    this.faqWebview = faqWebview;
    this.fullscreenContentControls = fullscreenContentControls;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YyActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YyActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given attachToRoot false, and attachment is done by addView below; a true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.yy_activity_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YyActivityFaqBinding bind(@NonNull View rootView) {
    int id;
    // Example: if faq_webview is missing, back_button and email_button pass, id is left at
    // R.id.faq_webview, and fullscreen_content_controls is never searched.
    missingId: {
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.email_button;
      Button emailButton = rootView.findViewById(id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.faq_webview;
      // The view under faq_webview must be a WebView or a subclass, or this assignment throws
      // ClassCastException.
      WebView faqWebview = rootView.findViewById(id);
      if (faqWebview == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenContentControls = rootView.findViewById(id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      // Requires the root handed to bind to be a FrameLayout.
      return new YyActivityFaqBinding((FrameLayout) rootView, backButton, emailButton, faqWebview,
          fullscreenContentControls);
    }
    // Maps the id recorded at the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
