/*
 * Binds the single verification-tips text view of activity_cannot_get_verification_code. inflate
 * builds the tree and hands the root to bind, which either wraps the root and the text view or
 * throws, naming the missing id.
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

public final class ActivityCannotGetVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView verificationCodeTips;

  private ActivityCannotGetVerificationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView verificationCodeTips) {
    this.rootView = rootView;
    this.verificationCodeTips = verificationCodeTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCannotGetVerificationCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes from the XML are not applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCannotGetVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so it returns the layout root. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cannot_get_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCannotGetVerificationCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.verification_code_tips;
      TextView verificationCodeTips = rootView.findViewById(id);
      if (verificationCodeTips == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another type fails here
      // with ClassCastException.
      return new ActivityCannotGetVerificationCodeBinding((LinearLayout) rootView,
          verificationCodeTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
