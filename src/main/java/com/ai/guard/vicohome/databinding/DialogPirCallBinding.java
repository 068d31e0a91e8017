/*
 * Binds the dialog_pir_call layout to typed fields: a LinearLayout root with answer and hand-up
 * image views, a thumbnail, detail and info containers, and two text views. Either inflate method
 * passes the new root to bind, or a caller binds an existing root directly. bind searches for nine
 * child ids in order and throws NullPointerException for the first one missing, while llRoot is
 * taken from the root itself rather than searched. Only a fully resolved set of views reaches the
 * constructor.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogPirCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView answer;

  @NonNull
  public final FrameLayout flDetailGroup;

  @NonNull
  public final ImageView handUp;

  @NonNull
  public final SimpleDraweeView ivThumb;

  @NonNull
  public final LinearLayout llDrawerLayout;

  /**
   * Same object as rootView, because bind assigns it by casting the root rather than by an id
   * lookup.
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
  public final TextView tvTitle;

  private DialogPirCallBinding(@NonNull LinearLayout rootView, @NonNull ImageView answer,
      @NonNull FrameLayout flDetailGroup, @NonNull ImageView handUp,
      @NonNull SimpleDraweeView ivThumb, @NonNull LinearLayout llDrawerLayout,
      @NonNull LinearLayout llRoot, @NonNull RelativeLayout rlFastNoDisturbBtn,
      @NonNull RelativeLayout rlPirInfo, @NonNull TextView tvCameraName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.answer = answer;
    this.flDetailGroup = flDetailGroup;
    this.handUp = handUp;
    this.ivThumb = ivThumb;
    this.llDrawerLayout = llDrawerLayout;
    this.llRoot = llRoot;
    this.rlFastNoDisturbBtn = rlFastNoDisturbBtn;
    this.rlPirInfo = rlPirInfo;
    this.tvCameraName = tvCameraName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPirCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that bind always receives the layout's own root. When attachToParent is
   * true the root is then added with parent.addView, which needs parent to be non-null.
   */
  @NonNull
  public static DialogPirCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pir_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPirCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answer;
      ImageView answer = rootView.findViewById(id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.fl_detail_group;
      FrameLayout flDetailGroup = rootView.findViewById(id);
      if (flDetailGroup == null) {
        break missingId;
      }

      // This resource id is written handUp, in camel case, while the ids around it use
      // underscores, so the reference here must match the spelling in the XML exactly.
      id = R.id.handUp;
      ImageView handUp = rootView.findViewById(id);
      if (handUp == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      SimpleDraweeView ivThumb = rootView.findViewById(id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ll_drawer_layout;
      LinearLayout llDrawerLayout = rootView.findViewById(id);
      if (llDrawerLayout == null) {
        break missingId;
      }

      // No id is recorded before this cast, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-view message.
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogPirCallBinding((LinearLayout) rootView, answer, flDetailGroup, handUp,
          ivThumb, llDrawerLayout, llRoot, rlFastNoDisturbBtn, rlPirInfo, tvCameraName, tvTitle);
    }
    // id still holds the last id assigned before the break, for example R.id.answer when the first
    // lookup fails. getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
