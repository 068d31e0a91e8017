/*
 * Connects the custom load-more footer layout to typed views for its states: loading, failed and
 * ended. inflate builds the tree and calls bind. bind finds six required views and wraps them with
 * the FrameLayout root.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class LayoutCustomerLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Shown when no more items remain; its visibility is not set here.
   */
  @NonNull
  public final FrameLayout loadMoreLoadEndView;

  /**
   * Failure-state container, kept apart from the loading view so each can be toggled on its own.
   */
  @NonNull
  public final FrameLayout loadMoreLoadFailView;

  /**
   * Holds loadingProgress and loadingText as children, going by the lookup order.
   */
  @NonNull
  public final LinearLayout loadMoreLoadingView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView tvPrompt;

  private LayoutCustomerLoadMoreBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadMoreLoadEndView, @NonNull FrameLayout loadMoreLoadFailView,
      @NonNull LinearLayout loadMoreLoadingView, @NonNull ProgressBar loadingProgress,
      @NonNull TextView loadingText, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.loadMoreLoadEndView = loadMoreLoadEndView;
    this.loadMoreLoadFailView = loadMoreLoadFailView;
    this.loadMoreLoadingView = loadMoreLoadingView;
    this.loadingProgress = loadingProgress;
    this.loadingText = loadingText;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomerLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attach, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomerLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, which always gets false; the root is added
    // by hand only when the flag is set.
    View root = inflater.inflate(R.layout.layout_customer_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomerLoadMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // All six IDs come from this package's R class. The lookups run in field order, and the first
    // null ends the block with its ID kept.
    missingId: {
      id = R.id.load_more_load_end_view;
      FrameLayout loadMoreLoadEndView =  rootView.findViewById(id);
      if (loadMoreLoadEndView == null) {
        break missingId;
      }

      id = R.id.load_more_load_fail_view;
      FrameLayout loadMoreLoadFailView =  rootView.findViewById(id);
      if (loadMoreLoadFailView == null) {
        break missingId;
      }

      id = R.id.load_more_loading_view;
      LinearLayout loadMoreLoadingView =  rootView.findViewById(id);
      if (loadMoreLoadingView == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress =  rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText =  rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      // tvPrompt is required too, so a layout lacking it fails bind even though the three state
      // views were found.
      id = R.id.tv_prompt;
      TextView tvPrompt =  rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      // findViewById also searches the root itself, so the root must be a FrameLayout to pass the
      // cast.
      return new LayoutCustomerLoadMoreBinding((FrameLayout) rootView, loadMoreLoadEndView,
          loadMoreLoadFailView, loadMoreLoadingView, loadingProgress, loadingText, tvPrompt);
    }
    // An unknown ID makes getResourceName throw its own exception in place of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
