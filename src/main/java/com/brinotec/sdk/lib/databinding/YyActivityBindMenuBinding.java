/*
 * Gives typed access to the bind menu layout: a FrameLayout root with two FrameLayout containers,
 * two bind icons and a logo image. Both inflate methods go through bind, which resolves the five
 * ids in a fixed order before calling the private constructor. If any id is missing, it throws
 * instead of returning, so every field of a returned binding is non-null.
 */
package com.brinotec.sdk.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.brinotec.sdk.lib.R;

public final class YyActivityBindMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as AppCompatImageView, not ImageView like the other icons, so the view under
   * yy_id_apple_bind_icon must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView yyIdAppleBindIcon;

  @NonNull
  public final ImageView yyIdGoogleBindIcon;

  @NonNull
  public final ImageView yyIdIvLogo;

  @NonNull
  public final FrameLayout yyLayoutIdAppleBind;

  @NonNull
  public final FrameLayout yyLayoutIdGoogleBind;

  private YyActivityBindMenuBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView yyIdAppleBindIcon, @NonNull ImageView yyIdGoogleBindIcon,
      @NonNull ImageView yyIdIvLogo, @NonNull FrameLayout yyLayoutIdAppleBind,
      @NonNull FrameLayout yyLayoutIdGoogleBind) {
    this.rootView = rootView;
    this.yyIdAppleBindIcon = yyIdAppleBindIcon;
    this.yyIdGoogleBindIcon = yyIdGoogleBindIcon;
    this.yyIdIvLogo = yyIdIvLogo;
    this.yyLayoutIdAppleBind = yyLayoutIdAppleBind;
    this.yyLayoutIdGoogleBind = yyLayoutIdGoogleBind;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YyActivityBindMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YyActivityBindMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachment happens only in the branch below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.yy_activity_bind_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YyActivityBindMenuBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the first of the five ids, in this order, that findViewById could not
    // find. For example, a layout lacking only yy_layout_id_google_bind passes four lookups and
    // reports that id.
    missingId: {
      id = R.id.yy_id_apple_bind_icon;
      AppCompatImageView yyIdAppleBindIcon = rootView.findViewById(id);
      if (yyIdAppleBindIcon == null) {
        break missingId;
      }

      id = R.id.yy_id_google_bind_icon;
      ImageView yyIdGoogleBindIcon = rootView.findViewById(id);
      if (yyIdGoogleBindIcon == null) {
        break missingId;
      }

      id = R.id.yy_id_iv_logo;
      ImageView yyIdIvLogo = rootView.findViewById(id);
      if (yyIdIvLogo == null) {
        break missingId;
      }

      id = R.id.yy_layout_id_apple_bind;
      FrameLayout yyLayoutIdAppleBind = rootView.findViewById(id);
      if (yyLayoutIdAppleBind == null) {
        break missingId;
      }

      id = R.id.yy_layout_id_google_bind;
      FrameLayout yyLayoutIdGoogleBind = rootView.findViewById(id);
      if (yyLayoutIdGoogleBind == null) {
        break missingId;
      }

      // The root passed to bind must be a FrameLayout for this cast to succeed.
      return new YyActivityBindMenuBinding((FrameLayout) rootView, yyIdAppleBindIcon,
          yyIdGoogleBindIcon, yyIdIvLogo, yyLayoutIdAppleBind, yyLayoutIdGoogleBind);
    }
    // Converts the int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
