/*
 * Binds the inflater_library_device_filter layout, whose LinearLayout root holds two ImageViews, a
 * TextView, a plain View and a ZoneView. inflate creates the tree, and bind looks up the five
 * children by id from this package's R. It stops at the first missing child with a
 * NullPointerException that names it.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.addxvideo.addxvideoplay.view.ZoneView;
import com.ai.guard.vicohome.R;

public final class InflaterLibraryDeviceFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Declared as View, so the lookup accepts any view class under vv_bg.
   */
  @NonNull
  public final View vvBg;

  @NonNull
  public final ZoneView zoneView;

  private InflaterLibraryDeviceFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBottom, @NonNull ImageView ivTop, @NonNull TextView tvDeviceName,
      @NonNull View vvBg, @NonNull ZoneView zoneView) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.ivTop = ivTop;
    this.tvDeviceName = tvDeviceName;
    this.vvBg = vvBg;
    this.zoneView = zoneView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflaterLibraryDeviceFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflaterLibraryDeviceFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the result so bind works on it; parent only
    // contributes layout params here.
    View root = inflater.inflate(R.layout.inflater_library_device_filter, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflaterLibraryDeviceFilterBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_bottom;
      ImageView ivBottom = rootView.findViewById(R.id.iv_bottom);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(R.id.iv_top);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(R.id.tv_device_name);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.vv_bg;
      View vvBg = rootView.findViewById(R.id.vv_bg);
      if (vvBg == null) {
        break missingId;
      }

      id = R.id.zone_view;
      ZoneView zoneView = rootView.findViewById(R.id.zone_view);
      if (zoneView == null) {
        break missingId;
      }

      // The root cast comes last, after all five lookups, so a non-LinearLayout root throws
      // ClassCastException only once every child was found.
      return new InflaterLibraryDeviceFilterBinding((LinearLayout) rootView, ivBottom, ivTop,
          tvDeviceName, vvBg, zoneView);
    }
    // If zone_view is the only absent child, the four earlier checks pass and the message names
    // zone_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
