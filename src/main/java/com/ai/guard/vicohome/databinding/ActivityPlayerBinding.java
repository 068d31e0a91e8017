/*
 * Holds typed references to the fifteen required children of the player layout, which has a
 * ConstraintLayout root. The children include a RecyclerView, a LinearLayoutCompat container, an
 * ImageView, a RelativeLayout and several TextViews. inflate builds the layout and hands its root
 * to bind, and bind may also be called on an existing root. bind resolves every child in one pass,
 * so once an instance exists none of its public fields is null.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aiRoot;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final Group group;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup; callers needing
   * a specific type must cast it themselves.
   */
  @NonNull
  public final View myToolBar;

  @NonNull
  public final ImageView overDayView;

  @NonNull
  public final TextView questionReply;

  @NonNull
  public final RecyclerView rvPlayer;

  @NonNull
  public final LinearLayoutCompat tagContainer;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final RelativeLayout videoOverDay;

  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout aiRoot,
      @NonNull ConstraintLayout cl, @NonNull Group group, @NonNull View myToolBar,
      @NonNull ImageView overDayView, @NonNull TextView questionReply,
      @NonNull RecyclerView rvPlayer, @NonNull LinearLayoutCompat tagContainer,
      @NonNull TextView tvDelete, @NonNull TextView tvDownload, @NonNull TextView tvMark,
      @NonNull TextView tvPermission, @NonNull TextView tvRecordTime, @NonNull TextView tvShare,
      @NonNull RelativeLayout videoOverDay) {
    this.rootView = rootView;
    this.aiRoot = aiRoot;
    this.cl = cl;
    this.group = group;
    this.myToolBar = myToolBar;
    this.overDayView = overDayView;
    this.questionReply = questionReply;
    this.rvPlayer = rvPlayer;
    this.tagContainer = tagContainer;
    this.tvDelete = tvDelete;
    this.tvDownload = tvDownload;
    this.tvMark = tvMark;
    this.tvPermission = tvPermission;
    this.tvRecordTime = tvRecordTime;
    this.tvShare = tvShare;
    this.videoOverDay = videoOverDay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach: the caller must place getRoot() into a
    // container or set it as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to the next step so that inflate returns the new root rather than the
    // parent; parent here only provides layout parameters.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // Requires a non-null parent whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every search, so when a lookup returns null and breaks out, it names
    // exactly the child that failed; later children are not searched.
    missingId: {
      // findViewById searches the root and all its descendants, so a matching id anywhere in the
      // tree fills the field, not only a direct child.
      id = R.id.ai_root;
      LinearLayout aiRoot = rootView.findViewById(id);
      if (aiRoot == null) {
        break missingId;
      }

      id = R.id.cl_;
      ConstraintLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.my_tool_bar;
      View myToolBar = rootView.findViewById(id);
      if (myToolBar == null) {
        break missingId;
      }

      id = R.id.over_day_view;
      // Only null is checked; if the view with this id has a different class, the generic
      // findViewById result fails with ClassCastException at this assignment instead of the
      // missing-id message.
      ImageView overDayView = rootView.findViewById(id);
      if (overDayView == null) {
        break missingId;
      }

      id = R.id.question_reply;
      TextView questionReply = rootView.findViewById(id);
      if (questionReply == null) {
        break missingId;
      }

      id = R.id.rv_player;
      RecyclerView rvPlayer = rootView.findViewById(id);
      if (rvPlayer == null) {
        break missingId;
      }

      id = R.id.tag_container;
      LinearLayoutCompat tagContainer = rootView.findViewById(id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      TextView tvMark = rootView.findViewById(id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      TextView tvPermission = rootView.findViewById(id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = rootView.findViewById(id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.video_over_day;
      RelativeLayout videoOverDay = rootView.findViewById(id);
      if (videoOverDay == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all fifteen lookups succeed, so a
      // root of the wrong type is reported only when every child was found.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, aiRoot, cl, group, myToolBar,
          overDayView, questionReply, rvPlayer, tagContainer, tvDelete, tvDownload, tvMark,
          tvPermission, tvRecordTime, tvShare, videoOverDay);
    }
    // For example, if rv_player is missing, the seven earlier lookups succeed, id still holds the
    // rv_player id, and the exception text ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
