/*
 * Binds the feedback history layout: a project list view and a floating add button under a
 * LinearLayout root. The inflate methods and direct callers all go through bind. bind checks both
 * ids in order and constructs the binding only when both resolve; otherwise it throws with the
 * missing id's resource name.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityFeedbackHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the project's own list view class, so the view declared with this id in the layout
   * must be that class or a subclass.
   */
  @NonNull
  public final CustomerRecycleView crvFeedBackList;

  @NonNull
  public final FloatingActionButton fabAdd;

  private ActivityFeedbackHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull CustomerRecycleView crvFeedBackList, @NonNull FloatingActionButton fabAdd) {
    this.rootView = rootView;
    this.crvFeedBackList = crvFeedBackList;
    this.fabAdd = fabAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added manually below so the
    // method can still return the root view rather than the parent.
    View root = inflater.inflate(R.layout.activity_feedback_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.crv_feed_back_list;
      // findViewById is generic and the cast happens at this assignment. A view with this id but
      // another class throws ClassCastException rather than taking the missing-view path.
      CustomerRecycleView crvFeedBackList = rootView.findViewById(id);
      if (crvFeedBackList == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      return new ActivityFeedbackHistoryBinding((LinearLayout) rootView, crvFeedBackList, fabAdd);
    }
    // The id still holds whichever lookup failed last, because each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
