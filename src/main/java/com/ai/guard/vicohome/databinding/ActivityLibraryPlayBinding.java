/*
 * Binds the activity_library_play layout. inflate builds the tree and bind looks up seven required
 * child views, failing with a NullPointerException that names the first id it cannot find. The
 * root ConstraintLayout is exposed twice, through getRoot and through the public activityMain
 * field, because bind uses the root itself for that field instead of looking it up.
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

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.LibraryCustomViewPager;

public final class ActivityLibraryPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDownLibrary;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final LibraryCustomViewPager vpPlayer;

  /**
   * bind passes the same object as both rootView and activityMain, so a change made through either
   * one reaches the same view.
   */
  private ActivityLibraryPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull ConstraintLayout cl,
      @NonNull TextView tvDelete, @NonNull TextView tvDownLibrary, @NonNull TextView tvDownload,
      @NonNull TextView tvMark, @NonNull TextView tvShare, @NonNull LibraryCustomViewPager vpPlayer) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.cl = cl;
    this.tvDelete = tvDelete;
    this.tvDownLibrary = tvDownLibrary;
    this.tvDownload = tvDownload;
    this.tvMark = tvMark;
    this.tvShare = tvShare;
    this.vpPlayer = vpPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the returned view. Attaching is done
    // afterwards by addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_library_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // No lookup happens for this field: the root view itself fills it, so it can never be the
      // missing id. A root that is not a ConstraintLayout throws ClassCastException before any
      // search runs.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      // id is set before each findViewById so that, on a miss, the code after the block reports
      // that same id.
      id = R.id.cl_;
      ConstraintLayout cl = rootView.findViewById(R.id.cl_);
      if (cl == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(R.id.tv_delete);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_down_library;
      TextView tvDownLibrary = rootView.findViewById(R.id.tv_down_library);
      if (tvDownLibrary == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = rootView.findViewById(R.id.tv_download);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      TextView tvMark = rootView.findViewById(R.id.tv_mark);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(R.id.tv_share);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.vp_player;
      // findViewById's generic return is cast to this app's ViewPager subclass, so a view of
      // another type at this id throws ClassCastException instead of returning null.
      LibraryCustomViewPager vpPlayer = rootView.findViewById(R.id.vp_player);
      if (vpPlayer == null) {
        break missingId;
      }

      return new ActivityLibraryPlayBinding((ConstraintLayout) rootView, activityMain, cl, tvDelete,
          tvDownLibrary, tvDownload, tvMark, tvShare, vpPlayer);
    }
    // Reached only by a break; getResourceName turns the numeric id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
