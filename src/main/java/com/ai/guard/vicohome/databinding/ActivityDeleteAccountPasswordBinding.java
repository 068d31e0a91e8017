/*
 * Holds typed references to the views of the delete-account password layout: a password text
 * field, its input-layout wrapper, two text views and the root container. Both inflate methods end
 * in bind, which looks up each child by id before calling the private constructor. An instance
 * therefore only exists when every lookup succeeded. Any missing id makes bind throw instead of
 * returning a partly filled binding.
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

public final class ActivityDeleteAccountPasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot; callers pass this view to setContentView or add it to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a nested child: bind passes the root view for both this field and rootView, so the two
   * always point to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextInputEditText textInputEditTextPassword;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvTitle;

  private ActivityDeleteAccountPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextInputEditText textInputEditTextPassword,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView tvContinue,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.textInputEditTextPassword = textInputEditTextPassword;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.tvContinue = tvContinue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from any container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the layout root rather than the
    // parent. The parent still supplies layout params, and the root is added below only when
    // asked. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_delete_account_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root must be a LinearLayout; any other root type throws ClassCastException here,
      // before any id lookup runs.
      LinearLayout llContent = (LinearLayout) rootView;

      // These ids come from a different R class than the title id. All four must still resolve to
      // views inside this same layout for bind to succeed.
      id = com.btw.shenmou.R.id.text_input_edit_text_password;
      TextInputEditText textInputEditTextPassword = rootView.findViewById(id);
      if (textInputEditTextPassword == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.text_input_layout_password;
      TextInputLayout textInputLayoutPassword = rootView.findViewById(id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityDeleteAccountPasswordBinding((LinearLayout) rootView, llContent,
          textInputEditTextPassword, textInputLayoutPassword, tvContinue, tvTitle);
    }
    // getResourceName turns the first id not found into its full package:type/entry name. The
    // message therefore names that one view; ids after it in the sequence are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
