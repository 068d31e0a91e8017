/*
 * Holds typed references to the views of the registration layout, which has a LinearLayout root:
 * an agreement checkbox, three text fields with their TextInputLayout wrappers, two tip labels, an
 * agreement label and a continue label. Callers get an instance from inflate, which builds the
 * layout and then calls bind, or from bind on a root they already hold. bind looks up all eleven
 * children in a fixed order and stops at the first one missing, throwing with that id's name. A
 * returned instance therefore has every field set, and none of them changes afterwards.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox cbAgreement;

  @NonNull
  public final TextView signUpTips;

  @NonNull
  public final TextView signUpTipsTitle;

  @NonNull
  public final TextInputEditText textInputEditTextNode;

  @NonNull
  public final TextInputEditText textInputEditTextRegisterAccount;

  @NonNull
  public final TextInputEditText textInputEditTextRegisterName;

  @NonNull
  public final TextInputLayout textInputLayoutNode;

  @NonNull
  public final TextInputLayout textInputLayoutRegisterAccount;

  @NonNull
  public final TextInputLayout textInputLayoutRegisterName;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvContinue;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that each
   * argument was found beneath the given root.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox cbAgreement, @NonNull TextView signUpTips,
      @NonNull TextView signUpTipsTitle, @NonNull TextInputEditText textInputEditTextNode,
      @NonNull TextInputEditText textInputEditTextRegisterAccount,
      @NonNull TextInputEditText textInputEditTextRegisterName,
      @NonNull TextInputLayout textInputLayoutNode,
      @NonNull TextInputLayout textInputLayoutRegisterAccount,
      @NonNull TextInputLayout textInputLayoutRegisterName, @NonNull TextView tvAgreement,
      @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.signUpTips = signUpTips;
    this.signUpTipsTitle = signUpTipsTitle;
    this.textInputEditTextNode = textInputEditTextNode;
    this.textInputEditTextRegisterAccount = textInputEditTextRegisterAccount;
    this.textInputEditTextRegisterName = textInputEditTextRegisterName;
    this.textInputLayoutNode = textInputLayoutNode;
    this.textInputLayoutRegisterAccount = textInputLayoutRegisterAccount;
    this.textInputLayoutRegisterName = textInputLayoutRegisterName;
    this.tvAgreement = tvAgreement;
    this.tvContinue = tvContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, which bind
    // requires; the attach, if requested, happens separately below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // parent must be non-null when attachToParent is true, or this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup writes its id first, so after a break id tells the code below which child was
    // not found.
    missingId: {
      // findViewById searches the whole subtree under rootView. A view found with an unexpected
      // class fails with ClassCastException at the assignment rather than reaching the null check.
      id = com.btw.shenmou.R.id.cb_agreement;
      MaterialCheckBox cbAgreement = rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.sign_up_tips;
      TextView signUpTips = rootView.findViewById(id);
      if (signUpTips == null) {
        break missingId;
      }

      id = R.id.sign_up_tips_title;
      TextView signUpTipsTitle = rootView.findViewById(id);
      if (signUpTipsTitle == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_node;
      TextInputEditText textInputEditTextNode = rootView.findViewById(id);
      if (textInputEditTextNode == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_register_account;
      TextInputEditText textInputEditTextRegisterAccount = rootView.findViewById(id);
      if (textInputEditTextRegisterAccount == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_register_name;
      TextInputEditText textInputEditTextRegisterName = rootView.findViewById(id);
      if (textInputEditTextRegisterName == null) {
        break missingId;
      }

      id = R.id.text_input_layout_node;
      TextInputLayout textInputLayoutNode = rootView.findViewById(id);
      if (textInputLayoutNode == null) {
        break missingId;
      }

      id = R.id.text_input_layout_register_account;
      TextInputLayout textInputLayoutRegisterAccount = rootView.findViewById(id);
      if (textInputLayoutRegisterAccount == null) {
        break missingId;
      }

      id = R.id.text_input_layout_register_name;
      TextInputLayout textInputLayoutRegisterName = rootView.findViewById(id);
      if (textInputLayoutRegisterName == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after all eleven children are found, so a root of
      // another type throws ClassCastException here rather than earlier.
      return new ActivityRegisterBinding((LinearLayout) rootView, cbAgreement, signUpTips,
          signUpTipsTitle, textInputEditTextNode, textInputEditTextRegisterAccount,
          textInputEditTextRegisterName, textInputLayoutNode, textInputLayoutRegisterAccount,
          textInputLayoutRegisterName, tvAgreement, tvContinue);
    }
    // For example, if cb_agreement is absent, the first lookup breaks, no later child is searched,
    // and the message ends with the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
