/*
 * Binds the activity_bind_other_account layout to typed references: a Material text input and its
 * container, a title, a content text view and a continue text view. inflate delegates to bind,
 * which resolves the five ids in order. If one is missing, bind throws and names the first missing
 * id instead of returning an incomplete binding.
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

public final class ActivityBindOtherAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The input and its TextInputLayout wrapper are bound as separate fields, so the text field and
   * the container are reached through different references.
   */
  @NonNull
  public final TextInputEditText account;

  @NonNull
  public final TextInputLayout accountContainer;

  @NonNull
  public final TextView accountTitle;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView tvContinue;

  private ActivityBindOtherAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText account, @NonNull TextInputLayout accountContainer,
      @NonNull TextView accountTitle, @NonNull TextView content, @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.account = account;
    this.accountContainer = accountContainer;
    this.accountTitle = accountTitle;
    this.content = content;
    this.tvContinue = tvContinue;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindOtherAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindOtherAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bind_other_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindOtherAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Every id in this binding comes from another package's R class. This module's R is used
      // only for the layout id in inflate.
      id = com.btw.shenmou.R.id.account;
      TextInputEditText account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.account_container;
      TextInputLayout accountContainer = rootView.findViewById(id);
      if (accountContainer == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.account_title;
      TextView accountTitle = rootView.findViewById(id);
      if (accountTitle == null) {
        break missingId;
      }

      // This lookup uses yet another package's R class. The layout's content view must carry
      // exactly that id, or bind throws with its name.
      id = zendesk.chat.R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      return new ActivityBindOtherAccountBinding((LinearLayout) rootView, account, accountContainer,
          accountTitle, content, tvContinue);
    }
    // This line is reached only through a break, with id holding the first id that found no view.
    // For example, a layout without account_title reports that name after account and
    // account_container succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
