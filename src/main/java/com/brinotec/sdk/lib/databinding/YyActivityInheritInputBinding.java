/*
 * Binds the inherit input layout, a FrameLayout root with thirteen required views: two EditTexts,
 * five ImageViews, a CheckBox, a Button, a TextView, two RelativeLayouts and a LinearLayout.
 * Callers create it with inflate, which always finishes in bind, or call bind directly on an
 * existing tree. bind looks up the ids one after another and builds the object only when all of
 * them resolve. If any lookup fails, it throws a NullPointerException naming the first missing id,
 * so no field of an instance is ever null.
 */
package com.brinotec.sdk.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brinotec.sdk.lib.R;

public final class YyActivityInheritInputBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the exact view object bind received, after the FrameLayout
   * cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button yyIdBtInheritSubmit;

  @NonNull
  public final EditText yyIdEtInheritCode;

  @NonNull
  public final ImageView yyIdEtInheritCodeClear;

  @NonNull
  public final ImageView yyIdEtInheritCodeIcon;

  @NonNull
  public final EditText yyIdEtInheritPwd;

  @NonNull
  public final ImageView yyIdEtInheritPwdClear;

  /**
   * Looked up under R.id.yy_id_iv_logo, the same id the bind menu binding uses for its logo; each
   * bind call searches only below the root it is given.
   */
  @NonNull
  public final ImageView yyIdIvLogo;

  @NonNull
  public final RelativeLayout yyIdLayoutInheritCode;

  @NonNull
  public final RelativeLayout yyIdLayoutInheritPwd;

  @NonNull
  public final LinearLayout yyIdLayoutInheritVerticalRoot;

  /**
   * Typed as CheckBox, so the view under yy_id_rmb_inherit_pwd must be a CheckBox or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox yyIdRmbInheritPwd;

  @NonNull
  public final ImageView yyIdSdkArrowInheritInputBack;

  @NonNull
  public final TextView yyIdTvInheritInput;

  /**
   * Private so that instances come only from bind, which has already checked that all thirteen
   * views exist.
   */
  private YyActivityInheritInputBinding(@NonNull FrameLayout rootView,
      @NonNull Button yyIdBtInheritSubmit, @NonNull EditText yyIdEtInheritCode,
      @NonNull ImageView yyIdEtInheritCodeClear, @NonNull ImageView yyIdEtInheritCodeIcon,
      @NonNull EditText yyIdEtInheritPwd, @NonNull ImageView yyIdEtInheritPwdClear,
      @NonNull ImageView yyIdIvLogo, @NonNull RelativeLayout yyIdLayoutInheritCode,
      @NonNull RelativeLayout yyIdLayoutInheritPwd,
      @NonNull LinearLayout yyIdLayoutInheritVerticalRoot, @NonNull CheckBox yyIdRmbInheritPwd,
      @NonNull ImageView yyIdSdkArrowInheritInputBack, @NonNull TextView yyIdTvInheritInput) {
    this.rootView = rootView;
    this.yyIdBtInheritSubmit = yyIdBtInheritSubmit;
    this.yyIdEtInheritCode = yyIdEtInheritCode;
    this.yyIdEtInheritCodeClear = yyIdEtInheritCodeClear;
    this.yyIdEtInheritCodeIcon = yyIdEtInheritCodeIcon;
    this.yyIdEtInheritPwd = yyIdEtInheritPwd;
    this.yyIdEtInheritPwdClear = yyIdEtInheritPwdClear;
    this.yyIdIvLogo = yyIdIvLogo;
    this.yyIdLayoutInheritCode = yyIdLayoutInheritCode;
    this.yyIdLayoutInheritPwd = yyIdLayoutInheritPwd;
    this.yyIdLayoutInheritVerticalRoot = yyIdLayoutInheritVerticalRoot;
    this.yyIdRmbInheritPwd = yyIdRmbInheritPwd;
    this.yyIdSdkArrowInheritInputBack = yyIdSdkArrowInheritInputBack;
    this.yyIdTvInheritInput = yyIdTvInheritInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YyActivityInheritInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root's layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YyActivityInheritInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while attachToRoot false
    // leaves attachment to addView below; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.yy_activity_inherit_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YyActivityInheritInputBinding bind(@NonNull View rootView) {
    int id;
    // The thirteen lookups run in this fixed order, and each sets id before it searches, so a
    // break reports the first absent view. Example: if yy_id_et_inherit_pwd is absent, submit,
    // code, code_clear and code_icon are found, the fifth lookup breaks, and the message names
    // <package>:id/yy_id_et_inherit_pwd.
    missingId: {
      id = R.id.yy_id_bt_inherit_submit;
      Button yyIdBtInheritSubmit = rootView.findViewById(id);
      if (yyIdBtInheritSubmit == null) {
        break missingId;
      }

      id = R.id.yy_id_et_inherit_code;
      // findViewById also checks rootView itself and every descendant; the EditText local throws
      // ClassCastException if the view with this id is another class.
      EditText yyIdEtInheritCode = rootView.findViewById(id);
      if (yyIdEtInheritCode == null) {
        break missingId;
      }

      id = R.id.yy_id_et_inherit_code_clear;
      ImageView yyIdEtInheritCodeClear = rootView.findViewById(id);
      if (yyIdEtInheritCodeClear == null) {
        break missingId;
      }

      id = R.id.yy_id_et_inherit_code_icon;
      ImageView yyIdEtInheritCodeIcon = rootView.findViewById(id);
      if (yyIdEtInheritCodeIcon == null) {
        break missingId;
      }

      id = R.id.yy_id_et_inherit_pwd;
      EditText yyIdEtInheritPwd = rootView.findViewById(id);
      if (yyIdEtInheritPwd == null) {
        break missingId;
      }

      id = R.id.yy_id_et_inherit_pwd_clear;
      ImageView yyIdEtInheritPwdClear = rootView.findViewById(id);
      if (yyIdEtInheritPwdClear == null) {
        break missingId;
      }

      id = R.id.yy_id_iv_logo;
      ImageView yyIdIvLogo = rootView.findViewById(id);
      if (yyIdIvLogo == null) {
        break missingId;
      }

      id = R.id.yy_id_layout_inherit_code;
      RelativeLayout yyIdLayoutInheritCode = rootView.findViewById(id);
      if (yyIdLayoutInheritCode == null) {
        break missingId;
      }

      id = R.id.yy_id_layout_inherit_pwd;
      RelativeLayout yyIdLayoutInheritPwd = rootView.findViewById(id);
      if (yyIdLayoutInheritPwd == null) {
        break missingId;
      }

      id = R.id.yy_id_layout_inherit_vertical_root;
      LinearLayout yyIdLayoutInheritVerticalRoot = rootView.findViewById(id);
      if (yyIdLayoutInheritVerticalRoot == null) {
        break missingId;
      }

      id = R.id.yy_id_rmb_inherit_pwd;
      CheckBox yyIdRmbInheritPwd = rootView.findViewById(id);
      if (yyIdRmbInheritPwd == null) {
        break missingId;
      }

      id = R.id.yy_id_sdk_arrow_inherit_input_back;
      ImageView yyIdSdkArrowInheritInputBack = rootView.findViewById(id);
      if (yyIdSdkArrowInheritInputBack == null) {
        break missingId;
      }

      id = R.id.yy_id_tv_inherit_input;
      TextView yyIdTvInheritInput = rootView.findViewById(id);
      if (yyIdTvInheritInput == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast still requires the view passed to bind to be a
      // FrameLayout, otherwise ClassCastException is thrown.
      return new YyActivityInheritInputBinding((FrameLayout) rootView, yyIdBtInheritSubmit,
          yyIdEtInheritCode, yyIdEtInheritCodeClear, yyIdEtInheritCodeIcon, yyIdEtInheritPwd,
          yyIdEtInheritPwdClear, yyIdIvLogo, yyIdLayoutInheritCode, yyIdLayoutInheritPwd,
          yyIdLayoutInheritVerticalRoot, yyIdRmbInheritPwd, yyIdSdkArrowInheritInputBack,
          yyIdTvInheritInput);
    }
    // Only reached via a break; getResourceName converts the numeric id into package:type/entry
    // form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
