/*
 * Binds a password field whose root is a Material TextInputLayout holding a TextInputEditText with
 * ID text_input_edit_text_login_password. The binding can inflate
 * R.layout.viewstub_login_password_auto itself or wrap a view that is already inflated. Only the
 * edit text is looked up; the layout field is the root view cast to TextInputLayout.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The root and textInputLayoutLoginPassword refer to the same TextInputLayout object.
 */
public final class ViewstubLoginPasswordAutoBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * The edit text is typed as TextInputEditText, so binding throws ClassCastException if the view
   * with that ID is a plain EditText.
   */
  @NonNull
  public final TextInputEditText textInputEditTextLoginPassword;

  @NonNull
  public final TextInputLayout textInputLayoutLoginPassword;

  private ViewstubLoginPasswordAutoBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText textInputEditTextLoginPassword,
      @NonNull TextInputLayout textInputLayoutLoginPassword) {
    this.rootView = rootView;
    this.textInputEditTextLoginPassword = textInputEditTextLoginPassword;
    this.textInputLayoutLoginPassword = textInputLayoutLoginPassword;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubLoginPasswordAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubLoginPasswordAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens by addView below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.viewstub_login_password_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubLoginPasswordAutoBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the exception, and id then still holds
    // text_input_edit_text_login_password.
    missingId: {
      id = R.id.text_input_edit_text_login_password;
      TextInputEditText textInputEditTextLoginPassword = rootView.findViewById(id);
      if (textInputEditTextLoginPassword == null) {
        break missingId;
      }

      // No lookup is needed because the layout is the root; the cast fails if the root is not a
      // TextInputLayout.
      TextInputLayout textInputLayoutLoginPassword = (TextInputLayout) rootView;

      return new ViewstubLoginPasswordAutoBinding((TextInputLayout) rootView,
          textInputEditTextLoginPassword, textInputLayoutLoginPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
