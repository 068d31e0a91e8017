/*
 * Binds the views of the full-screen video player error page to typed fields, either by inflating
 * R.layout.video_player_full_error_page or by wrapping a view that is already inflated. Both
 * inflate overloads end in bind, which looks up each required child by ID and stops at the first
 * one it cannot find. The root view is stored twice: as the private rootView returned by getRoot,
 * and as the public liveZoneError field.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

/**
 * 播放界面可以全屏展示的界面
 */
public final class VideoPlayerFullErrorPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivErrorExit;

  @NonNull
  public final ImageView ivErrorFlag;

  @NonNull
  public final ImageView ivErrorSetting;

  @NonNull
  public final RelativeLayout liveZoneError;

  @NonNull
  public final TextView tvErrorBtn;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvErrorTips1;

  private VideoPlayerFullErrorPageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivErrorExit, @NonNull ImageView ivErrorFlag,
      @NonNull ImageView ivErrorSetting, @NonNull RelativeLayout liveZoneError,
      @NonNull TextView tvErrorBtn, @NonNull TextView tvErrorTips,
      @NonNull TextView tvErrorTips1) {
    this.rootView = rootView;
    this.ivErrorExit = ivErrorExit;
    this.ivErrorFlag = ivErrorFlag;
    this.ivErrorSetting = ivErrorSetting;
    this.liveZoneError = liveZoneError;
    this.tvErrorBtn = tvErrorBtn;
    this.tvErrorTips = tvErrorTips;
    this.tvErrorTips1 = tvErrorTips1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerFullErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerFullErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit that parent;
    // attachToParent is false here and the view is attached by hand below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.video_player_full_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerFullErrorPageBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so on a break it names the view that was
    // missing.
    int id;
    // Each lookup that returns null breaks out of this labeled block and skips the return, ending
    // in the exception below; the order of the lookups decides which ID is reported when several
    // are missing.
    missingId: {
      id = R.id.iv_error_exit;
      ImageView ivErrorExit = rootView.findViewById(id);
      if (ivErrorExit == null) {
        break missingId;
      }

      id = R.id.iv_error_flag;
      ImageView ivErrorFlag = rootView.findViewById(id);
      if (ivErrorFlag == null) {
        break missingId;
      }

      id = R.id.iv_error_setting;
      ImageView ivErrorSetting = rootView.findViewById(id);
      if (ivErrorSetting == null) {
        break missingId;
      }

      // liveZoneError is not looked up: it is the root itself, so the cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout liveZoneError = (RelativeLayout) rootView;

      id = R.id.tv_error_btn;
      TextView tvErrorBtn = rootView.findViewById(id);
      if (tvErrorBtn == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips = rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_error_tips1;
      TextView tvErrorTips1 = rootView.findViewById(id);
      if (tvErrorTips1 == null) {
        break missingId;
      }

      return new VideoPlayerFullErrorPageBinding((RelativeLayout) rootView, ivErrorExit,
          ivErrorFlag, ivErrorSetting, liveZoneError, tvErrorBtn, tvErrorTips, tvErrorTips1);
    }
    // getResourceName turns the numeric ID into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
