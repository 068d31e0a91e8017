/*
 * Holds typed references to the views of the video player layout, such as the SeekBar, the
 * ZoomView and the SimpleDraweeView, so callers can reach them without looking them up again. Both
 * inflate overloads build the view tree and pass it to bind. bind finds all sixteen child views by
 * id in a fixed order and hands them, with the root, to the private constructor. Every field is
 * final and set exactly once, so the object never changes after bind returns. bind throws if any
 * child is missing or the root is not a RelativeLayout.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.addxvideo.addxvideoplay.view.ZoomView;
import com.ai.guard.vicohome.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LayoutVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final FrameLayout rlErrorContainer;

  @NonNull
  public final ImageView start;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final TextView takeTime;

  @NonNull
  public final SimpleDraweeView thumbImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final ZoomView zoomView;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor itself runs no checks.
   */
  private LayoutVideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView current, @NonNull ImageView fullscreen, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutTop, @NonNull LinearLayout loading,
      @NonNull ProgressBar pbLoading, @NonNull SeekBar progress,
      @NonNull FrameLayout rlErrorContainer, @NonNull ImageView start,
      @NonNull FrameLayout surfaceContainer, @NonNull TextView takeTime,
      @NonNull SimpleDraweeView thumbImage, @NonNull TextView title, @NonNull TextView total,
      @NonNull ZoomView zoomView) {
    this.rootView = rootView;
    this.back = back;
    this.current = current;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.pbLoading = pbLoading;
    this.progress = progress;
    this.rlErrorContainer = rlErrorContainer;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.takeTime = takeTime;
    this.thumbImage = thumbImage;
    this.title = title;
    this.total = total;
    this.zoomView = zoomView;
  }

  /**
   * Returns the same object that was passed to bind, typed as RelativeLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build the root's layout parameters from,
   * and nothing is attached; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static LayoutVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to shape the root's layout parameters, with
   * attachToRoot false, and attaching is done by hand below; when attachToParent is true, parent
   * must be non-null because addView is called on it.
   */
  @NonNull
  public static LayoutVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Example: if back and current exist but fullscreen does not, id holds R.id.fullscreen at the
    // break, the remaining thirteen lookups are skipped, and the exception names fullscreen.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = rootView.findViewById(id);
      if (current == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = rootView.findViewById(id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rl_error_container;
      FrameLayout rlErrorContainer = rootView.findViewById(id);
      if (rlErrorContainer == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = rootView.findViewById(id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.take_time;
      TextView takeTime = rootView.findViewById(id);
      if (takeTime == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      SimpleDraweeView thumbImage = rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      id = R.id.zoom_view;
      ZoomView zoomView = rootView.findViewById(id);
      if (zoomView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new LayoutVideoPlayerBinding((RelativeLayout) rootView, back, current, fullscreen,
          layoutBottom, layoutTop, loading, pbLoading, progress, rlErrorContainer, start,
          surfaceContainer, takeTime, thumbImage, title, total, zoomView);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message;
    // the String may share the label's name because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
