/*
 * Binds a header layout whose views are inflated directly into a parent supplied by the caller
 * rather than under a root of their own. inflate attaches the layout to parent and then calls bind
 * on parent, so the parent becomes the binding's root. The three lookups, for fl_inner, the
 * CircleProgressBar and the RippleView, therefore search all of parent's children.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ai.addxbase.view.refreshview.CircleProgressBar;
import com.ai.addxbase.view.refreshview.RippleView;
import com.ai.guard.vicohome.R;

public final class PullToRefreshVericalHeadBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container was passed in, not a view from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flInner;

  @NonNull
  public final CircleProgressBar pullToRefreshCpb;

  @NonNull
  public final RippleView pullToRefreshRipple;

  private PullToRefreshVericalHeadBinding(@NonNull View rootView, @NonNull FrameLayout flInner,
      @NonNull CircleProgressBar pullToRefreshCpb, @NonNull RippleView pullToRefreshRipple) {
    this.rootView = rootView;
    this.flInner = flInner;
    this.pullToRefreshCpb = pullToRefreshCpb;
    this.pullToRefreshRipple = pullToRefreshRipple;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload and it requires a parent; the explicit null check fails fast
   * with the message parent before the inflater is used.
   */
  @NonNull
  public static PullToRefreshVericalHeadBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so a second call on the same parent adds the
    // views again and findViewById then returns the first match it meets.
    inflater.inflate(R.layout.pull_to_refresh_verical_head, parent);
    return bind(parent);
  }

  @NonNull
  public static PullToRefreshVericalHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.fl_inner;
      FrameLayout flInner = rootView.findViewById(id);
      if (flInner == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_cpb;
      CircleProgressBar pullToRefreshCpb = rootView.findViewById(id);
      if (pullToRefreshCpb == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_ripple;
      RippleView pullToRefreshRipple = rootView.findViewById(id);
      if (pullToRefreshRipple == null) {
        break missingId;
      }

      // No cast is needed here because the root is kept as a plain View.
      return new PullToRefreshVericalHeadBinding(rootView, flInner, pullToRefreshCpb,
          pullToRefreshRipple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
