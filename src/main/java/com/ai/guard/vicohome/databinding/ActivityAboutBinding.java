/*
 * Binds the activity_about layout to typed view references. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each required child by id and either
 * returns an instance holding all of them or throws, naming the first id it cannot find. Every
 * field is final, so an instance reflects the tree as it was at bind time. The root must be a
 * LinearLayout for the cast in bind to succeed.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGetVersionArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRedPointer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlCheckUpdate;

  @NonNull
  public final RelativeLayout rlClearCache;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlTermOfUs;

  @NonNull
  public final TextView tvAppEnv;

  @NonNull
  public final TextView tvAppVersionName;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvCopyright;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGetVersionArrow,
      @NonNull ImageView ivIcon, @NonNull ImageView ivRedPointer, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlCheckUpdate, @NonNull RelativeLayout rlClearCache,
      @NonNull RelativeLayout rlPrivacy, @NonNull RelativeLayout rlTermOfUs,
      @NonNull TextView tvAppEnv, @NonNull TextView tvAppVersionName, @NonNull TextView tvCacheSize,
      @NonNull TextView tvCopyright) {
    this.rootView = rootView;
    this.ivGetVersionArrow = ivGetVersionArrow;
    this.ivIcon = ivIcon;
    this.ivRedPointer = ivRedPointer;
    this.pbLoading = pbLoading;
    this.rlCheckUpdate = rlCheckUpdate;
    this.rlClearCache = rlClearCache;
    this.rlPrivacy = rlPrivacy;
    this.rlTermOfUs = rlTermOfUs;
    this.tvAppEnv = tvAppEnv;
    this.tvAppVersionName = tvAppVersionName;
    this.tvCacheSize = tvCacheSize;
    this.tvCopyright = tvCopyright;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given layout parameters derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout attributes are resolved against it.
    // Attachment stays false here and is done below, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // If attachToParent is true and parent is null, addView fails with a NullPointerException, so
    // callers must supply a parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break from any check leaves id pointing at
    // the missing view. For example, if iv_red_pointer is absent, the first two lookups succeed,
    // id holds R.id.iv_red_pointer, and the exception names that resource.
    missingId: {
      id = R.id.iv_get_version_arrow;
      ImageView ivGetVersionArrow = rootView.findViewById(id);
      if (ivGetVersionArrow == null) {
        break missingId;
      }

      // Unlike the neighbouring lookups, this id is read from another package's R class.
      id = com.btw.shenmou.R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_red_pointer;
      ImageView ivRedPointer = rootView.findViewById(id);
      if (ivRedPointer == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_check_update;
      RelativeLayout rlCheckUpdate = rootView.findViewById(id);
      if (rlCheckUpdate == null) {
        break missingId;
      }

      id = R.id.rl_clear_cache;
      RelativeLayout rlClearCache = rootView.findViewById(id);
      if (rlClearCache == null) {
        break missingId;
      }

      id = R.id.rl_privacy;
      RelativeLayout rlPrivacy = rootView.findViewById(id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.rl_term_of_us;
      RelativeLayout rlTermOfUs = rootView.findViewById(id);
      if (rlTermOfUs == null) {
        break missingId;
      }

      id = R.id.tv_app_env;
      TextView tvAppEnv = rootView.findViewById(id);
      if (tvAppEnv == null) {
        break missingId;
      }

      id = R.id.tv_app_version_name;
      TextView tvAppVersionName = rootView.findViewById(id);
      if (tvAppVersionName == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = rootView.findViewById(id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      // This line is reached only when all twelve lookups found a view. The cast assumes the root
      // itself is a LinearLayout and throws ClassCastException otherwise.
      return new ActivityAboutBinding((LinearLayout) rootView, ivGetVersionArrow, ivIcon,
          ivRedPointer, pbLoading, rlCheckUpdate, rlClearCache, rlPrivacy, rlTermOfUs, tvAppEnv,
          tvAppVersionName, tvCacheSize, tvCopyright);
    }
    // getResourceName turns the numeric id into its full resource name so the exception text is
    // readable. findViewById searches the root and all its descendants, so a view nested deeper
    // still counts as present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
