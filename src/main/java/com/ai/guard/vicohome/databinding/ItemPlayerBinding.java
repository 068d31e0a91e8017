/*
 * Keeps typed references to a player section: an exit icon, a RelativeLayout top panel, time and
 * title text views, and a VideoPlayer, all under a RelativeLayout root. Besides its own inflate
 * path, bind is also called by ItemLibraryPlayBinding on an included copy of this layout. An
 * absent view here therefore also stops the binding of that enclosing row.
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
import com.ai.guard.vicohome.weiget.view.videoview.VideoPlayer;

public final class ItemPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final RelativeLayout playTopPanel;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VideoPlayer videoPlayer;

  private ItemPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivExit,
      @NonNull RelativeLayout playTopPanel, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull VideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.ivExit = ivExit;
    this.playTopPanel = playTopPanel;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself for bind. The parent is still used for
    // layout params.
    View root = inflater.inflate(R.layout.item_player, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null stores its ID and breaks to the throw, and the
    // views after it are not checked.
    missingId: {
      ImageView ivExit = rootView.findViewById(R.id.iv_exit);
      if (ivExit == null) {
        id = R.id.iv_exit;
        break missingId;
      }

      // findViewById's result is cast to RelativeLayout on assignment, so a view with this ID of
      // another type throws ClassCastException.
      RelativeLayout playTopPanel = rootView.findViewById(R.id.play_top_panel);
      if (playTopPanel == null) {
        id = R.id.play_top_panel;
        break missingId;
      }

      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        id = R.id.tv_time;
        break missingId;
      }

      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      VideoPlayer videoPlayer = rootView.findViewById(R.id.video_player);
      if (videoPlayer == null) {
        id = R.id.video_player;
        break missingId;
      }

      // The cast needs a RelativeLayout root. When this layout is included elsewhere, the root
      // passed in is the included view.
      return new ItemPlayerBinding((RelativeLayout) rootView, ivExit, playTopPanel, tvTime, tvTitle,
          videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
