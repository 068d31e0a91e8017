/*
 * Binds the error page that has no full-screen button to typed fields: two icons, an action text
 * and a tips text. It can inflate R.layout.video_player_no_full_error_default_page or wrap a view
 * that is already inflated. Both inflate overloads end in bind, which requires every child and
 * throws on the first one it cannot find.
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
 * 播放视图 不展示全屏按钮的界面
 */
public final class VideoPlayerNoFullErrorDefaultPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the full-screen page, this page has a help icon and has no exit or setting icons.
   */
  @NonNull
  public final ImageView ivErrorFlag;

  @NonNull
  public final ImageView ivErrorHelp;

  @NonNull
  public final TextView tvErrorBtn;

  @NonNull
  public final TextView tvErrorTips;

  private VideoPlayerNoFullErrorDefaultPageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivErrorFlag, @NonNull ImageView ivErrorHelp,
      @NonNull TextView tvErrorBtn, @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.ivErrorFlag = ivErrorFlag;
    this.ivErrorHelp = ivErrorHelp;
    this.tvErrorBtn = tvErrorBtn;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerNoFullErrorDefaultPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the view is always inflated unattached
   * and then added by addView.
   */
  @NonNull
  public static VideoPlayerNoFullErrorDefaultPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_player_no_full_error_default_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerNoFullErrorDefaultPageBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it holds the missing view's ID.
    int id;
    // If any findViewById returns null, the code breaks out of this block and reaches the throw
    // below instead of the return.
    missingId: {
      id = R.id.iv_error_flag;
      ImageView ivErrorFlag = rootView.findViewById(id);
      if (ivErrorFlag == null) {
        break missingId;
      }

      id = R.id.iv_error_help;
      ImageView ivErrorHelp = rootView.findViewById(id);
      if (ivErrorHelp == null) {
        break missingId;
      }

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

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new VideoPlayerNoFullErrorDefaultPageBinding((RelativeLayout) rootView, ivErrorFlag,
          ivErrorHelp, tvErrorBtn, tvErrorTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
