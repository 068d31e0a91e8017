/*
 * Connects the device empty-page layout, with a RelativeLayout root, to nine typed views. These
 * cover an empty-list area with an add-camera action and an error area with a retry control.
 * inflate builds the tree and calls bind. bind resolves each view by ID and throws, naming the
 * first absent one, before any binding is built.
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

public final class LayoutDeviceEmptyPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView, so the view with this ID in the layout must be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView addCamera;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final ImageView ivNoDevice;

  @NonNull
  public final LinearLayout llErrorContainer;

  /**
   * A LinearLayout, not a button, so any click handling is set on the container by callers.
   */
  @NonNull
  public final LinearLayout llErrorRetry;

  /**
   * A nested RelativeLayout separate from rootView; both are kept because the empty area can be
   * hidden without hiding the root.
   */
  @NonNull
  public final RelativeLayout rlEmptyContainer;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvNoDevice;

  @NonNull
  public final TextView tvTips;

  private LayoutDeviceEmptyPageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addCamera, @NonNull ImageView ivErrorIcon, @NonNull ImageView ivNoDevice,
      @NonNull LinearLayout llErrorContainer, @NonNull LinearLayout llErrorRetry,
      @NonNull RelativeLayout rlEmptyContainer, @NonNull TextView tvErrorTips,
      @NonNull TextView tvNoDevice, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.addCamera = addCamera;
    this.ivErrorIcon = ivErrorIcon;
    this.ivNoDevice = ivNoDevice;
    this.llErrorContainer = llErrorContainer;
    this.llErrorRetry = llErrorRetry;
    this.rlEmptyContainer = rlEmptyContainer;
    this.tvErrorTips = tvErrorTips;
    this.tvNoDevice = tvNoDevice;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceEmptyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceEmptyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with the parent only for layout params; attachToParent decides
    // afterwards whether addView runs.
    View root = inflater.inflate(R.layout.layout_device_empty_page, parent, false);
    // A null parent together with a true flag fails at addView, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceEmptyPageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The nine lookups run in field order: add_camera first, tv_tips last.
    missingId: {
      id = R.id.add_camera;
      TextView addCamera =  rootView.findViewById(id);
      if (addCamera == null) {
        break missingId;
      }

      id = R.id.iv_error_icon;
      ImageView ivErrorIcon =  rootView.findViewById(id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.iv_no_device;
      ImageView ivNoDevice =  rootView.findViewById(id);
      if (ivNoDevice == null) {
        break missingId;
      }

      id = R.id.ll_error_container;
      LinearLayout llErrorContainer =  rootView.findViewById(id);
      if (llErrorContainer == null) {
        break missingId;
      }

      id = R.id.ll_error_retry;
      LinearLayout llErrorRetry =  rootView.findViewById(id);
      if (llErrorRetry == null) {
        break missingId;
      }

      // rl_empty_container is looked up under the same root as the other views, so it may be the
      // root itself only if the IDs match.
      id = R.id.rl_empty_container;
      RelativeLayout rlEmptyContainer =  rootView.findViewById(id);
      if (rlEmptyContainer == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips =  rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_no_device;
      TextView tvNoDevice =  rootView.findViewById(id);
      if (tvNoDevice == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips =  rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // Built only after all nine views are found, so every public field of a returned binding is
      // non-null.
      return new LayoutDeviceEmptyPageBinding((RelativeLayout) rootView, addCamera, ivErrorIcon,
          ivNoDevice, llErrorContainer, llErrorRetry, rlEmptyContainer, tvErrorTips, tvNoDevice,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
