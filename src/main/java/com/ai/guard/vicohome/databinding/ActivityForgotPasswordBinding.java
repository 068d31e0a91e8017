/*
 * Binds the forgot-password layout: a text view for switching the verification method, an account
 * text field with its input-layout wrapper, and a continue text view under a LinearLayout root.
 * Creation always ends in bind, reached from either inflate overload or called directly with an
 * existing root. bind resolves the four children in field order and calls the private constructor
 * only when all resolve. Otherwise it throws with the first missing id's resource name.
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

import com.ai.guard.vicohome.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeVerifyWay;

  /**
   * The edit text and the layout below are separate fields. Callers can read text from this one
   * and show errors or hints on the wrapper without looking either up again.
   */
  @NonNull
  public final TextInputEditText textInputEditTextForgotPasswordAccount;

  @NonNull
  public final TextInputLayout textInputLayoutForgotPasswordAccount;

  @NonNull
  public final TextView tvContinue;

  private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeVerifyWay,
      @NonNull TextInputEditText textInputEditTextForgotPasswordAccount,
      @NonNull TextInputLayout textInputLayoutForgotPasswordAccount,
      @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.changeVerifyWay = changeVerifyWay;
    this.textInputEditTextForgotPasswordAccount = textInputEditTextForgotPasswordAccount;
    this.textInputLayoutForgotPasswordAccount = textInputLayoutForgotPasswordAccount;
    this.tvContinue = tvContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without container layout params and
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the layout root. When attachToParent is true,
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The order of these lookups decides which id the exception names. For example, if both the
      // account field and the continue view are absent, it names the account field.
      id = R.id.change_verify_way;
      TextView changeVerifyWay = rootView.findViewById(id);
      if (changeVerifyWay == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_forgot_password_account;
      TextInputEditText textInputEditTextForgotPasswordAccount = rootView.findViewById(id);
      if (textInputEditTextForgotPasswordAccount == null) {
        break missingId;
      }

      id = R.id.text_input_layout_forgot_password_account;
      TextInputLayout textInputLayoutForgotPasswordAccount = rootView.findViewById(id);
      if (textInputLayoutForgotPasswordAccount == null) {
        break missingId;
      }

      // Only this id comes from a different R class. It must still match a view inside this same
      // layout.
      id = com.btw.shenmou.R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // succeed.
      return new ActivityForgotPasswordBinding((LinearLayout) rootView, changeVerifyWay,
          textInputEditTextForgotPasswordAccount, textInputLayoutForgotPasswordAccount,
          tvContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
