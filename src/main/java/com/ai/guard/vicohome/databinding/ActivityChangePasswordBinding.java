/*
 * Binds the activity_change_password layout to typed references: three ClearEditText inputs, a
 * tips text view for each input, and a forgot-password text view. inflate creates the tree and
 * delegates to bind. bind resolves the seven ids in a fixed order and throws, naming the first
 * missing one, so a returned instance always holds every view.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.addxsettings.view.ClearEditText;
import com.ai.guard.vicohome.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three input fields share ClearEditText from com.ai.addxsettings.view, and each has a
   * matching tips view bound below.
   */
  @NonNull
  public final ClearEditText etNewPassword;

  @NonNull
  public final ClearEditText etNewPasswordConfirm;

  @NonNull
  public final ClearEditText etOldPassword;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvNewPasswordConfirmTips;

  @NonNull
  public final TextView tvNewPasswordTips;

  @NonNull
  public final TextView tvOldPasswordTips;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etNewPassword, @NonNull ClearEditText etNewPasswordConfirm,
      @NonNull ClearEditText etOldPassword, @NonNull TextView tvForgotPassword,
      @NonNull TextView tvNewPasswordConfirmTips, @NonNull TextView tvNewPasswordTips,
      @NonNull TextView tvOldPasswordTips) {
    this.rootView = rootView;
    this.etNewPassword = etNewPassword;
    this.etNewPasswordConfirm = etNewPasswordConfirm;
    this.etOldPassword = etOldPassword;
    this.tvForgotPassword = tvForgotPassword;
    this.tvNewPasswordConfirmTips = tvNewPasswordConfirmTips;
    this.tvNewPasswordTips = tvNewPasswordTips;
    this.tvOldPasswordTips = tvOldPasswordTips;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses attachToRoot false so the returned view is the layout root, and the view is
    // then attached manually. This keeps bind working on the right tree, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow alphabetical id order, so when several views are missing the error reports
    // the first in that sequence. For example, with et_old_password and tv_forgot_password both
    // absent, the message names et_old_password.
    missingId: {
      id = R.id.et_new_password;
      ClearEditText etNewPassword = rootView.findViewById(id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password_confirm;
      ClearEditText etNewPasswordConfirm = rootView.findViewById(id);
      if (etNewPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      ClearEditText etOldPassword = rootView.findViewById(id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = rootView.findViewById(id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_new_password_confirm_tips;
      TextView tvNewPasswordConfirmTips = rootView.findViewById(id);
      if (tvNewPasswordConfirmTips == null) {
        break missingId;
      }

      id = R.id.tv_new_password_tips;
      TextView tvNewPasswordTips = rootView.findViewById(id);
      if (tvNewPasswordTips == null) {
        break missingId;
      }

      id = R.id.tv_old_password_tips;
      TextView tvOldPasswordTips = rootView.findViewById(id);
      if (tvOldPasswordTips == null) {
        break missingId;
      }

      // All seven views were found at this point. The root element must be a LinearLayout for this
      // cast.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, etNewPassword,
          etNewPasswordConfirm, etOldPassword, tvForgotPassword, tvNewPasswordConfirmTips,
          tvNewPasswordTips, tvOldPasswordTips);
    }
    // The resource name puts the full package-qualified id in the message, which is easier to
    // trace to a mismatched layout than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
