/*
 * Holds typed references to the doorbell push-live layout, whose ConstraintLayout root also serves
 * as the container field, along with a DoorbellPushLiveAddxVideoView and a title TextView. inflate
 * builds the layout and passes the root to bind, which casts the root and finds the two children,
 * throwing on the first one that is missing.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ai.addxvideo.addxvideoplay.DoorbellPushLiveAddxVideoView;
import com.ai.guard.vicohome.R;

public final class ActivityShowDoorbellPushLiveBinding implements ViewBinding {
  /**
   * Holds the same object as clDoorbellContainer, because bind assigns the root to both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDoorbellContainer;

  @NonNull
  public final DoorbellPushLiveAddxVideoView doorbellVideoview;

  @NonNull
  public final TextView headTitle;

  private ActivityShowDoorbellPushLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDoorbellContainer,
      @NonNull DoorbellPushLiveAddxVideoView doorbellVideoview, @NonNull TextView headTitle) {
    this.rootView = rootView;
    this.clDoorbellContainer = clDoorbellContainer;
    this.doorbellVideoview = doorbellVideoview;
    this.headTitle = headTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowDoorbellPushLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowDoorbellPushLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so that inflate returns this layout's root; parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_show_doorbell_push_live, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowDoorbellPushLiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // No lookup is needed here: the container is the root itself, so a root of another type
      // throws ClassCastException before any child is searched.
      ConstraintLayout clDoorbellContainer = (ConstraintLayout) rootView;

      // From here on id is set before each search, so a break leaves it naming the child that was
      // not found.
      id = R.id.doorbell_videoview;
      DoorbellPushLiveAddxVideoView doorbellVideoview = rootView.findViewById(id);
      if (doorbellVideoview == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.head_title;
      TextView headTitle = rootView.findViewById(id);
      if (headTitle == null) {
        break missingId;
      }

      return new ActivityShowDoorbellPushLiveBinding((ConstraintLayout) rootView,
          clDoorbellContainer, doorbellVideoview, headTitle);
    }
    // For example, if head_title is absent, the video view lookup has already succeeded, and the
    // message ends with the head_title resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
