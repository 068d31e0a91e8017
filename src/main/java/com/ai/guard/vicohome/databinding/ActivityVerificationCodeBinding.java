/*
 * Binds the activity_verification_code layout, whose root is a LinearLayout, to typed fields: a
 * VerifyEditText and six TextViews. Both inflate overloads end in bind. bind looks up all seven
 * children in a fixed order and stops at the first one not found, throwing with its resource name;
 * otherwise it builds the binding through the private constructor. The fields are final and set
 * once, so a binding always reflects the single view tree it was built from.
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
import com.ai.guard.vicohome.weiget.view.VerifyEditText;

public final class ActivityVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts to VerifyEditText, so the layout must declare this class, or a subclass, for
   * et_verification_code.
   */
  @NonNull
  public final VerifyEditText etVerificationCode;

  @NonNull
  public final TextView receiverCode;

  @NonNull
  public final TextView seedVerifyCode;

  @NonNull
  public final TextView tvCodeValidTips;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvResent;

  @NonNull
  public final TextView verificationCodeTipsTitle;

  /**
   * Receives the views in bind's lookup order; bind is the only caller.
   */
  private ActivityVerificationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull VerifyEditText etVerificationCode, @NonNull TextView receiverCode,
      @NonNull TextView seedVerifyCode, @NonNull TextView tvCodeValidTips,
      @NonNull TextView tvContinue, @NonNull TextView tvResent,
      @NonNull TextView verificationCodeTipsTitle) {
    this.rootView = rootView;
    this.etVerificationCode = etVerificationCode;
    this.receiverCode = receiverCode;
    this.seedVerifyCode = seedVerifyCode;
    this.tvCodeValidTips = tvCodeValidTips;
    this.tvContinue = tvContinue;
    this.tvResent = tvResent;
    this.verificationCodeTipsTitle = verificationCodeTipsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, so the root is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root itself; the step below adds it to parent when
    // requested.
    View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Breaking out skips the constructor call. If tv_continue is missing, for example, id holds
    // tv_continue's id and the four views already found are dropped.
    missingId: {
      id = R.id.et_verification_code;
      VerifyEditText etVerificationCode = (VerifyEditText) rootView.findViewById(id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.receiver_code;
      TextView receiverCode = (TextView) rootView.findViewById(id);
      if (receiverCode == null) {
        break missingId;
      }

      id = R.id.seed_verify_code;
      TextView seedVerifyCode = (TextView) rootView.findViewById(id);
      if (seedVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_code_valid_tips;
      TextView tvCodeValidTips = (TextView) rootView.findViewById(id);
      if (tvCodeValidTips == null) {
        break missingId;
      }

      // This id is read from com.btw.shenmou.R rather than the app's R; only its integer reaches
      // findViewById.
      id = com.btw.shenmou.R.id.tv_continue;
      TextView tvContinue = (TextView) rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_resent;
      TextView tvResent = (TextView) rootView.findViewById(id);
      if (tvResent == null) {
        break missingId;
      }

      id = R.id.verification_code_tips_title;
      TextView verificationCodeTipsTitle = (TextView) rootView.findViewById(id);
      if (verificationCodeTipsTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all seven lookups have passed.
      return new ActivityVerificationCodeBinding((LinearLayout) rootView, etVerificationCode,
          receiverCode, seedVerifyCode, tvCodeValidTips, tvContinue, tvResent,
          verificationCodeTipsTitle);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
