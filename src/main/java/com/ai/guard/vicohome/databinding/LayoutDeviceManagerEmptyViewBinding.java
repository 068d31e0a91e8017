/*
 * Connects the device-manager empty view, an error icon, retry container and tips text under a
 * RelativeLayout root, to typed fields. inflate calls bind, and bind fails fast on any missing
 * child.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class LayoutDeviceManagerEmptyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same field names as the record empty page binding, but looked up in a different layout, so the
   * two bindings are not interchangeable.
   */
  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final LinearLayout llErrorRetry;

  @NonNull
  public final TextView tvErrorTips;

  private LayoutDeviceManagerEmptyViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivErrorIcon, @NonNull LinearLayout llErrorRetry,
      @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.ivErrorIcon = ivErrorIcon;
    this.llErrorRetry = llErrorRetry;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceManagerEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding; the caller decides where to add getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceManagerEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false, so the root returned is the layout's own top view and
    // bind can cast it.
    View root = inflater.inflate(R.layout.layout_device_manager_empty_view, parent, false);
    // When the flag is true, parent must not be null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceManagerEmptyViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Three checks in field order; for example, a missing retry container stops at the second
    // check, and the message names ll_error_retry.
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

      // The cast needs a RelativeLayout root; another root type throws ClassCastException even
      // after every child was found.
      return new LayoutDeviceManagerEmptyViewBinding((RelativeLayout) rootView, ivErrorIcon,
          llErrorRetry, tvErrorTips);
    }
    // getResourceName gives the readable ID name, so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
