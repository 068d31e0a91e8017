/*
 * Connects the record empty-page layout, an error icon, retry container and tips text under a
 * ConstraintLayout root, to typed fields. inflate builds the tree and passes it to bind. bind
 * checks every required child and throws a NullPointerException that names the first one missing.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class LayoutRecordEmptyPageBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the found root to it, so getRoot() returns that
   * type directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final LinearLayout llErrorRetry;

  @NonNull
  public final TextView tvErrorTips;

  private LayoutRecordEmptyPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivErrorIcon, @NonNull LinearLayout llErrorRetry,
      @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.ivErrorIcon = ivErrorIcon;
    this.llErrorRetry = llErrorRetry;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordEmptyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the binding's root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordEmptyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, which always gets false; the root is added
    // by hand only when the flag is set.
    View root = inflater.inflate(R.layout.layout_record_empty_page, parent, false);
    // A true flag with a null parent throws at addView, so attaching needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordEmptyPageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The icon, retry container and tips text are checked in that order, and the first null stops
    // the rest.
    missingId: {
      id = R.id.iv_error_icon;
      ImageView ivErrorIcon =  rootView.findViewById(id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.ll_error_retry;
      LinearLayout llErrorRetry =  rootView.findViewById(id);
      if (llErrorRetry == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips =  rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      // Reached only when all three views exist; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new LayoutRecordEmptyPageBinding((ConstraintLayout) rootView, ivErrorIcon,
          llErrorRetry, tvErrorTips);
    }
    // id still holds the failed lookup, so the resolved name points to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
