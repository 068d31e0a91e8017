/*
 * Binds the dialog_pir layout to typed fields: a LinearLayout root holding a detail FrameLayout, a
 * SimpleDraweeView thumbnail, two RelativeLayout sections and four text views. Callers inflate
 * through either inflate method or pass an existing root to bind. bind looks up each child by id
 * in order, exits to a single NullPointerException naming the first missing id, and builds the
 * binding only after every lookup succeeds. llRoot is not looked up; it is the root view itself,
 * so llRoot and getRoot return the same object.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogPirBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDetailGroup;

  @NonNull
  public final SimpleDraweeView ivThumb;

  @NonNull
  public final LinearLayout llDrawerLayout;

  /**
   * Holds the same object as rootView, because bind assigns it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RelativeLayout rlFastNoDisturbBtn;

  @NonNull
  public final RelativeLayout rlPirInfo;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvPirSubtitle;

  @NonNull
  public final TextView tvPirTime;

  @NonNull
  public final TextView tvTitle;

  private DialogPirBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDetailGroup,
      @NonNull SimpleDraweeView ivThumb, @NonNull LinearLayout llDrawerLayout,
      @NonNull LinearLayout llRoot, @NonNull RelativeLayout rlFastNoDisturbBtn,
      @NonNull RelativeLayout rlPirInfo, @NonNull TextView tvCameraName,
      @NonNull TextView tvPirSubtitle, @NonNull TextView tvPirTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flDetailGroup = flDetailGroup;
    this.ivThumb = ivThumb;
    this.llDrawerLayout = llDrawerLayout;
    this.llRoot = llRoot;
    this.rlFastNoDisturbBtn = rlFastNoDisturbBtn;
    this.rlPirInfo = rlPirInfo;
    this.tvCameraName = tvCameraName;
    this.tvPirSubtitle = tvPirSubtitle;
    this.tvPirTime = tvPirTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added afterwards, so passing attachToParent as true
   * requires a non-null parent. The binding still wraps the inflated root, not parent.
   */
  @NonNull
  public static DialogPirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPirBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_detail_group;
      FrameLayout flDetailGroup = rootView.findViewById(id);
      if (flDetailGroup == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      // The view under iv_thumb must be a SimpleDraweeView or a subclass; otherwise the generic
      // return of findViewById throws ClassCastException on assignment.
      SimpleDraweeView ivThumb = rootView.findViewById(id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ll_drawer_layout;
      LinearLayout llDrawerLayout = rootView.findViewById(id);
      if (llDrawerLayout == null) {
        break missingId;
      }

      // Takes the root itself instead of searching for a child, so no id is set and no null check
      // is needed. If the root is not a LinearLayout, this throws ClassCastException rather than
      // reaching the missing-view path.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.rl_fast_no_disturb_btn;
      RelativeLayout rlFastNoDisturbBtn = rootView.findViewById(id);
      if (rlFastNoDisturbBtn == null) {
        break missingId;
      }

      id = R.id.rl_pir_info;
      RelativeLayout rlPirInfo = rootView.findViewById(id);
      if (rlPirInfo == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      TextView tvCameraName = rootView.findViewById(id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tv_pir_subtitle;
      TextView tvPirSubtitle = rootView.findViewById(id);
      if (tvPirSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_pir_time;
      TextView tvPirTime = rootView.findViewById(id);
      if (tvPirTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogPirBinding((LinearLayout) rootView, flDetailGroup, ivThumb, llDrawerLayout,
          llRoot, rlFastNoDisturbBtn, rlPirInfo, tvCameraName, tvPirSubtitle, tvPirTime, tvTitle);
    }
    // Reached only through a break, so id names the failed lookup. For example, a layout lacking
    // tv_pir_time leaves id at R.id.tv_pir_time and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
