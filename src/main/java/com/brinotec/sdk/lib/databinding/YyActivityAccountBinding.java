/*
 * Wraps the account screen layout, a FrameLayout root with fourteen required child views, so
 * callers get typed references instead of repeated lookups. Callers either inflate the layout
 * through one of the two inflate methods or pass an existing view tree to bind. Both paths end in
 * bind, which looks up every child by id and only then calls the private constructor. Each
 * reference is final and set once, so a binding keeps pointing at the views it found even if the
 * tree is later changed.
 */
package com.brinotec.sdk.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brinotec.sdk.lib.R;

public final class YyActivityAccountBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is the same view that bind received.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under R.id.btnBack, one of two camel-case ids along with tvPlatformTip; the other
   * children use snake-case ids such as btn_facebook, so the field name alone does not tell which
   * id style to look for.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnFacebook;

  @NonNull
  public final TextView btnGoogle;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView btnTwitter;

  @NonNull
  public final TextView btnVisitor;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout platformLayout;

  @NonNull
  public final LinearLayout pwdLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPlatformTip;

  @NonNull
  public final TextView tvUserId;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a constructed
   * binding is null.
   */
  private YyActivityAccountBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnFacebook, @NonNull TextView btnGoogle, @NonNull TextView btnLogout,
      @NonNull TextView btnRegister, @NonNull TextView btnTwitter, @NonNull TextView btnVisitor,
      @NonNull EditText etPwd, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout platformLayout, @NonNull LinearLayout pwdLayout,
      @NonNull TextView tvName, @NonNull TextView tvPlatformTip, @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnLogout = btnLogout;
    this.btnRegister = btnRegister;
    this.btnTwitter = btnTwitter;
    this.btnVisitor = btnVisitor;
    this.etPwd = etPwd;
    this.infoLayout = infoLayout;
    this.platformLayout = platformLayout;
    this.pwdLayout = pwdLayout;
    this.tvName = tvName;
    this.tvPlatformTip = tvPlatformTip;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YyActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no container to build
    // layout params from and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YyActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving attachment to the branch below; with attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.yy_activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YyActivityAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before it searches, so a break leaves id holding the first missing
    // view in this order, and views already found are dropped. Example: if btn_google is absent,
    // btnBack and btn_facebook are found, the block breaks with id equal to R.id.btn_google, and
    // the message becomes Missing required view with ID: followed by <package>:id/btn_google.
    missingId: {
      id = R.id.btnBack;
      // findViewById checks rootView itself and all its descendants, so nested children are found;
      // assigning to a TextView local throws ClassCastException if the view under this id is of
      // another class.
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_facebook;
      TextView btnFacebook = rootView.findViewById(id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_google;
      TextView btnGoogle = rootView.findViewById(id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_twitter;
      TextView btnTwitter = rootView.findViewById(id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.btn_visitor;
      TextView btnVisitor = rootView.findViewById(id);
      if (btnVisitor == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = rootView.findViewById(id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.platform_layout;
      LinearLayout platformLayout = rootView.findViewById(id);
      if (platformLayout == null) {
        break missingId;
      }

      id = R.id.pwd_layout;
      LinearLayout pwdLayout = rootView.findViewById(id);
      if (pwdLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPlatformTip;
      TextView tvPlatformTip = rootView.findViewById(id);
      if (tvPlatformTip == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      // All fourteen lookups passed; the cast then requires the view given to bind to be a
      // FrameLayout, otherwise ClassCastException is thrown here.
      return new YyActivityAccountBinding((FrameLayout) rootView, btnBack, btnFacebook, btnGoogle,
          btnLogout, btnRegister, btnTwitter, btnVisitor, etPwd, infoLayout, platformLayout,
          pwdLayout, tvName, tvPlatformTip, tvUserId);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
