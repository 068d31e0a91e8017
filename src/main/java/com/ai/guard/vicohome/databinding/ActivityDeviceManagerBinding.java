/*
 * Binds the device manager layout, which holds a TabLayout and a ViewPager under a LinearLayout
 * root. The inflate overloads create the root and hand it to bind. bind resolves both children and
 * builds the binding only if both are present. Wiring the tabs to the pager is left to the caller;
 * nothing here links them.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ai.guard.vicohome.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager vpDevice;

  private ActivityDeviceManagerBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager vpDevice) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vpDevice = vpDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attach, so the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching, if requested, happens in the next step and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_device_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order. If both views are absent, the exception names tab_layout,
      // because bind stops at the first miss.
      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp_device;
      ViewPager vpDevice = rootView.findViewById(id);
      if (vpDevice == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though both
      // children were found.
      return new ActivityDeviceManagerBinding((LinearLayout) rootView, tabLayout, vpDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
