/*
 * Binds the activity_login layout, a LinearLayout root, to sixteen required child views, one of
 * which is a ViewStub. inflate creates the tree and passes it to bind. bind searches each id in
 * field order and throws a NullPointerException naming the first one absent, so a binding always
 * has every field set. Because one field is a ViewStub, bind has to run while the stub is still in
 * the tree, before anything inflates it.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout errorInputCode;

  @NonNull
  public final TextInputEditText errorInputCodeText;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final TextView getPasswordErrorCode;

  @NonNull
  public final FrameLayout passwordErrorRoot;

  /**
   * A ViewStub removes itself from the view tree when it is inflated. This field therefore keeps
   * the stub object, not the view that replaces it, and the inflated content has to be taken from
   * the stub's inflate result.
   */
  @NonNull
  public final ViewStub passwordViewstub;

  @NonNull
  public final MaterialCheckBox rememberPasswordCheck;

  @NonNull
  public final LinearLayout rememberPasswordRoot;

  @NonNull
  public final TextView signUpTipsTitle;

  @NonNull
  public final TextInputEditText textInputEdiTextLoginAccount;

  @NonNull
  public final TextInputLayout textInputLayoutLoginAccount;

  @NonNull
  public final FrameLayout textInputLayoutLoginPasswordContainer;

  @NonNull
  public final TextView titleLogin;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLoginBtn;

  @NonNull
  public final TextView tvLoginWay;

  /**
   * Reached only from bind, once all sixteen lookups have returned views. Argument order must
   * match the field list: several parameters share a type, so a swap would still compile.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout errorInputCode, @NonNull TextInputEditText errorInputCodeText,
      @NonNull TextView getCode, @NonNull TextView getPasswordErrorCode,
      @NonNull FrameLayout passwordErrorRoot, @NonNull ViewStub passwordViewstub,
      @NonNull MaterialCheckBox rememberPasswordCheck, @NonNull LinearLayout rememberPasswordRoot,
      @NonNull TextView signUpTipsTitle, @NonNull TextInputEditText textInputEdiTextLoginAccount,
      @NonNull TextInputLayout textInputLayoutLoginAccount,
      @NonNull FrameLayout textInputLayoutLoginPasswordContainer, @NonNull TextView titleLogin,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvLoginBtn,
      @NonNull TextView tvLoginWay) {
    this.rootView = rootView;
    this.errorInputCode = errorInputCode;
    this.errorInputCodeText = errorInputCodeText;
    this.getCode = getCode;
    this.getPasswordErrorCode = getPasswordErrorCode;
    this.passwordErrorRoot = passwordErrorRoot;
    this.passwordViewstub = passwordViewstub;
    this.rememberPasswordCheck = rememberPasswordCheck;
    this.rememberPasswordRoot = rememberPasswordRoot;
    this.signUpTipsTitle = signUpTipsTitle;
    this.textInputEdiTextLoginAccount = textInputEdiTextLoginAccount;
    this.textInputLayoutLoginAccount = textInputLayoutLoginAccount;
    this.textInputLayoutLoginPasswordContainer = textInputLayoutLoginPasswordContainer;
    this.titleLogin = titleLogin;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLoginBtn = tvLoginBtn;
    this.tvLoginWay = tvLoginWay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is never attached here, so the root is what is returned. Attaching is a separate
    // addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup skips every lookup after it, so only the first missing view is ever
    // reported.
    missingId: {
      id = R.id.error_input_code;
      TextInputLayout errorInputCode = rootView.findViewById(R.id.error_input_code);
      if (errorInputCode == null) {
        break missingId;
      }

      id = R.id.error_input_code_text;
      TextInputEditText errorInputCodeText = rootView.findViewById(R.id.error_input_code_text);
      if (errorInputCodeText == null) {
        break missingId;
      }

      id = R.id.get_code;
      TextView getCode = rootView.findViewById(R.id.get_code);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.get_password_error_code;
      TextView getPasswordErrorCode = rootView.findViewById(R.id.get_password_error_code);
      if (getPasswordErrorCode == null) {
        break missingId;
      }

      id = R.id.password_error_root;
      FrameLayout passwordErrorRoot = rootView.findViewById(R.id.password_error_root);
      if (passwordErrorRoot == null) {
        break missingId;
      }

      id = R.id.password_viewstub;
      // Once the stub has been inflated it is no longer in the tree, so bind cannot return a
      // ViewStub at this step; call bind before anything inflates the stub.
      ViewStub passwordViewstub = rootView.findViewById(R.id.password_viewstub);
      if (passwordViewstub == null) {
        break missingId;
      }

      id = R.id.remember_password_check;
      MaterialCheckBox rememberPasswordCheck = rootView.findViewById(R.id.remember_password_check);
      if (rememberPasswordCheck == null) {
        break missingId;
      }

      id = R.id.remember_password_root;
      LinearLayout rememberPasswordRoot = rootView.findViewById(R.id.remember_password_root);
      if (rememberPasswordRoot == null) {
        break missingId;
      }

      id = R.id.sign_up_tips_title;
      TextView signUpTipsTitle = rootView.findViewById(R.id.sign_up_tips_title);
      if (signUpTipsTitle == null) {
        break missingId;
      }

      // The edit text is searched before its TextInputLayout, so if both are absent the error
      // names the edit text's id.
      id = R.id.text_input_edi_text_login_account;
      TextInputEditText textInputEdiTextLoginAccount = rootView.findViewById(R.id.text_input_edi_text_login_account);
      if (textInputEdiTextLoginAccount == null) {
        break missingId;
      }

      id = R.id.text_input_layout_login_account;
      TextInputLayout textInputLayoutLoginAccount = rootView.findViewById(R.id.text_input_layout_login_account);
      if (textInputLayoutLoginAccount == null) {
        break missingId;
      }

      // This is a FrameLayout container, not a TextInputLayout; a view of another type at this id
      // throws ClassCastException on assignment.
      id = R.id.text_input_layout_login_password_container;
      FrameLayout textInputLayoutLoginPasswordContainer = rootView.findViewById(R.id.text_input_layout_login_password_container);
      if (textInputLayoutLoginPasswordContainer == null) {
        break missingId;
      }

      id = R.id.title_login;
      TextView titleLogin = rootView.findViewById(R.id.title_login);
      if (titleLogin == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = rootView.findViewById(R.id.tv_forgot_password);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_btn;
      TextView tvLoginBtn = rootView.findViewById(R.id.tv_login_btn);
      if (tvLoginBtn == null) {
        break missingId;
      }

      id = R.id.tv_login_way;
      TextView tvLoginWay = rootView.findViewById(R.id.tv_login_way);
      if (tvLoginWay == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type throws ClassCastException rather
      // than the missing-view error.
      return new ActivityLoginBinding((LinearLayout) rootView, errorInputCode, errorInputCodeText,
          getCode, getPasswordErrorCode, passwordErrorRoot, passwordViewstub, rememberPasswordCheck,
          rememberPasswordRoot, signUpTipsTitle, textInputEdiTextLoginAccount,
          textInputLayoutLoginAccount, textInputLayoutLoginPasswordContainer, titleLogin,
          tvForgotPassword, tvLoginBtn, tvLoginWay);
    }
    // Reached only by a break. For example, if every view is present except tv_login_btn, the
    // first fourteen lookups pass, tv_login_way is never searched, and the message carries the
    // tv_login_btn resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
