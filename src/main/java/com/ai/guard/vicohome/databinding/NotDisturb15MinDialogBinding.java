/*
 * Gives typed access to a dialog layout's views: a MaterialCheckBox and four TextViews, tvLeft,
 * tvMessage, tvNotShow and tvRight. Callers get an instance through inflate or bind. bind checks
 * the five ids in the order cb_not_show, tv_left, tv_message, tv_not_show, tv_right and stops at
 * the first one that is missing. The root must be a LinearLayout, because bind casts it to one.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class NotDisturb15MinDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox cbNotShow;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNotShow;

  @NonNull
  public final TextView tvRight;

  /**
   * Stores views that bind has already validated; nothing here rechecks for null, so only bind
   * calls it.
   */
  private NotDisturb15MinDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox cbNotShow, @NonNull TextView tvLeft, @NonNull TextView tvMessage,
      @NonNull TextView tvNotShow, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.cbNotShow = cbNotShow;
    this.tvLeft = tvLeft;
    this.tvMessage = tvMessage;
    this.tvNotShow = tvNotShow;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotDisturb15MinDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads follow the same inflate-then-bind path; the one-argument form passes a null
   * parent and false, so nothing is attached.
   */
  @NonNull
  public static NotDisturb15MinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.not_disturb_15_min_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotDisturb15MinDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Example: a layout with cb_not_show and tv_left but no tv_message ends the block with id
    // equal to R.id.tv_message, and tv_not_show and tv_right are never looked up.
    missingId: {
      id = R.id.cb_not_show;
      MaterialCheckBox cbNotShow = rootView.findViewById(id);
      if (cbNotShow == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_not_show;
      TextView tvNotShow = rootView.findViewById(id);
      if (tvNotShow == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      return new NotDisturb15MinDialogBinding((LinearLayout) rootView, cbNotShow, tvLeft, tvMessage,
          tvNotShow, tvRight);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
