/*
 * Binds a password field rooted at a TextInputLayout, with the edit text typed as a plain
 * EditText. The edit text carries the same ID as in the auto variant. The binding inflates
 * R.layout.viewstub_login_password_no_auto or wraps an existing view. bind looks up only the edit
 * text; the root itself serves as both rootView and textInputLayoutLoginPassword.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewstubLoginPasswordNoAutoBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Typed as EditText, so the bound view can be any EditText subclass, including a
   * TextInputEditText.
   */
  @NonNull
  public final EditText textInputEditTextLoginPassword;

  @NonNull
  public final TextInputLayout textInputLayoutLoginPassword;

  private ViewstubLoginPasswordNoAutoBinding(@NonNull TextInputLayout rootView,
      @NonNull EditText textInputEditTextLoginPassword,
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
  public static ViewstubLoginPasswordNoAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubLoginPasswordNoAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.viewstub_login_password_no_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubLoginPasswordNoAutoBinding bind(@NonNull View rootView) {
    int id;
    // If the edit text is missing, the code breaks to the exception, which reports
    // text_input_edit_text_login_password by name.
    missingId: {
      id = R.id.text_input_edit_text_login_password;
      EditText textInputEditTextLoginPassword = rootView.findViewById(id);
      if (textInputEditTextLoginPassword == null) {
        break missingId;
      }

      // The root doubles as the text input layout, so its class must be TextInputLayout or the
      // cast throws.
      TextInputLayout textInputLayoutLoginPassword = (TextInputLayout) rootView;

      return new ViewstubLoginPasswordNoAutoBinding((TextInputLayout) rootView,
          textInputEditTextLoginPassword, textInputLayoutLoginPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
