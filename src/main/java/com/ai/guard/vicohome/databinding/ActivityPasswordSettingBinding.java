/*
 * Holds typed references to the views of the password-setting layout: two password text fields,
 * their TextInputLayout wrappers, a continue label and a title, under a LinearLayout root. inflate
 * builds the layout and passes the new root to bind, and bind can also be called on a root the
 * caller already has. bind finds each required child once, so later field access needs no search,
 * and it either returns a complete instance or throws.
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

public final class ActivityPasswordSettingBinding implements ViewBinding {
  /**
   * Holds the same object as llContent, because bind casts the one root view to fill both fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextInputEditText textInputEditTextPassword;

  @NonNull
  public final TextInputEditText textInputEditTextPasswordConfirm;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextInputLayout textInputLayoutPasswordConfirm;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvPasswordSettingTitle;

  private ActivityPasswordSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextInputEditText textInputEditTextPassword,
      @NonNull TextInputEditText textInputEditTextPasswordConfirm,
      @NonNull TextInputLayout textInputLayoutPassword,
      @NonNull TextInputLayout textInputLayoutPasswordConfirm, @NonNull TextView tvContinue,
      @NonNull TextView tvPasswordSettingTitle) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.textInputEditTextPassword = textInputEditTextPassword;
    this.textInputEditTextPasswordConfirm = textInputEditTextPasswordConfirm;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textInputLayoutPasswordConfirm = textInputLayoutPasswordConfirm;
    this.tvContinue = tvContinue;
    this.tvPasswordSettingTitle = tvPasswordSettingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout_ attributes have no container to
    // resolve against until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return the
    // parent rather than the new root that bind needs. The parent still supplies layout
    // parameters. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_password_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the first child that was missing. Lookups run in field order and stop at that first miss.
    missingId: {
      // No lookup is done for this field: it reuses the root itself, so a root that is not a
      // LinearLayout fails here with ClassCastException before any id is checked.
      LinearLayout llContent = (LinearLayout) rootView;

      id = com.btw.shenmou.R.id.text_input_edit_text_password;
      TextInputEditText textInputEditTextPassword = rootView.findViewById(id);
      if (textInputEditTextPassword == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_password_confirm;
      TextInputEditText textInputEditTextPasswordConfirm = rootView.findViewById(id);
      if (textInputEditTextPasswordConfirm == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.text_input_layout_password;
      TextInputLayout textInputLayoutPassword = rootView.findViewById(id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.text_input_layout_password_confirm;
      TextInputLayout textInputLayoutPasswordConfirm = rootView.findViewById(id);
      if (textInputLayoutPasswordConfirm == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_password_setting_title;
      TextView tvPasswordSettingTitle = rootView.findViewById(id);
      if (tvPasswordSettingTitle == null) {
        break missingId;
      }

      return new ActivityPasswordSettingBinding((LinearLayout) rootView, llContent,
          textInputEditTextPassword, textInputEditTextPasswordConfirm, textInputLayoutPassword,
          textInputLayoutPasswordConfirm, tvContinue, tvPasswordSettingTitle);
    }
    // Reached only by a break. For example, if tv_continue is absent, id still holds that id and
    // the message ends with its full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
