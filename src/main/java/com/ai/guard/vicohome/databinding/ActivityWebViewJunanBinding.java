/*
 * Binds the activity_web_view_junan layout: a WebView and four error views (a RelativeLayout
 * container, an icon, a retry LinearLayout and a tips TextView) under a LinearLayout root. inflate
 * creates the tree detached, adds it to a parent if asked, and calls bind. bind finds all five
 * views or throws naming the first one missing. Because each view is checked before construction,
 * the layout must contain the error views as well as the WebView for binding to succeed.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityWebViewJunanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivErrorIcon;

  /**
   * Declared RelativeLayout; bind casts the ll_error_container view to this type, so it must be
   * one.
   */
  @NonNull
  public final RelativeLayout llErrorContainer;

  @NonNull
  public final LinearLayout llErrorRetry;

  @NonNull
  public final TextView tvErrorTips;

  /**
   * Looked up by the webview_ id from com.ai.addxbind.R. It is the last lookup, so it is reached
   * only when all four error views were found.
   */
  @NonNull
  public final WebView webview;

  private ActivityWebViewJunanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivErrorIcon, @NonNull RelativeLayout llErrorContainer,
      @NonNull LinearLayout llErrorRetry, @NonNull TextView tvErrorTips,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.ivErrorIcon = ivErrorIcon;
    this.llErrorContainer = llErrorContainer;
    this.llErrorRetry = llErrorRetry;
    this.tvErrorTips = tvErrorTips;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewJunanBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the returned root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewJunanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the LinearLayout root that bind casts, not
    // parent.
    View root = inflater.inflate(R.layout.activity_web_view_junan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewJunanBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // On the first null lookup control leaves this block with id still set, skipping the
    // constructor.
    missingId: {
      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = (ImageView) rootView.findViewById(id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.ll_error_container;
      RelativeLayout llErrorContainer = (RelativeLayout) rootView.findViewById(id);
      if (llErrorContainer == null) {
        break missingId;
      }

      id = R.id.ll_error_retry;
      LinearLayout llErrorRetry = (LinearLayout) rootView.findViewById(id);
      if (llErrorRetry == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips = (TextView) rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = com.ai.addxbind.R.id.webview_;
      WebView webview = (WebView) rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast fails if the layout root is not a
      // LinearLayout.
      return new ActivityWebViewJunanBinding((LinearLayout) rootView, ivErrorIcon,
          llErrorContainer, llErrorRetry, tvErrorTips, webview);
    }
    // Turns the id left by the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
