/*
 * Holds typed references to the views of the fragment_device layout so callers do not repeat
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind looks up
 * eight child views by id, stops at the first absent one, and otherwise passes them with the root
 * to the private constructor. Every field is final and set once, and getRoot returns the same
 * LinearLayout that bind received.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.airbnb.lottie.LottieAnimationView;

public final class FragmentDeviceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows the ViewBinding root to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animNoDisturb;

  @NonNull
  public final CommonSettingItemView cvApDeviceList;

  /**
   * Declared as plain View, so bind accepts whatever view class carries iv_cover without a cast.
   */
  @NonNull
  public final View ivCover;

  @NonNull
  public final RelativeLayout llNoDisturbCounter;

  @NonNull
  public final CustomerRecycleView recycleViewDevice;

  @NonNull
  public final FrameLayout toobarGroup;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvNoDisturbTime;

  private FragmentDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animNoDisturb, @NonNull CommonSettingItemView cvApDeviceList,
      @NonNull View ivCover, @NonNull RelativeLayout llNoDisturbCounter,
      @NonNull CustomerRecycleView recycleViewDevice, @NonNull FrameLayout toobarGroup,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvNoDisturbTime) {
    this.rootView = rootView;
    this.animNoDisturb = animNoDisturb;
    this.cvApDeviceList = cvApDeviceList;
    this.ivCover = ivCover;
    this.llNoDisturbCounter = llNoDisturbCounter;
    this.recycleViewDevice = recycleViewDevice;
    this.toobarGroup = toobarGroup;
    this.tvErrorMsg = tvErrorMsg;
    this.tvNoDisturbTime = tvNoDisturbTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, while
    // parent can still supply layout params. Attaching is done by hand afterwards, so bind always
    // sees the inflated root.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      // This id is taken from com.btw.shenmou.R rather than this package's R, and findViewById
      // matches only the integer value. id is set before each lookup so the failure path reports
      // the right name.
      id = com.btw.shenmou.R.id.anim_no_disturb;
      LottieAnimationView animNoDisturb = rootView.findViewById(com.btw.shenmou.R.id.anim_no_disturb);
      if (animNoDisturb == null) {
        break missingId;
      }

      id = R.id.cv_ap_device_list;
      CommonSettingItemView cvApDeviceList = rootView.findViewById(R.id.cv_ap_device_list);
      if (cvApDeviceList == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      View ivCover = rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.ll_no_disturb_counter;
      RelativeLayout llNoDisturbCounter = rootView.findViewById(com.btw.shenmou.R.id.ll_no_disturb_counter);
      if (llNoDisturbCounter == null) {
        break missingId;
      }

      id = R.id.recycle_view_device;
      CustomerRecycleView recycleViewDevice = rootView.findViewById(R.id.recycle_view_device);
      if (recycleViewDevice == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.toobar_group;
      FrameLayout toobarGroup = rootView.findViewById(com.btw.shenmou.R.id.toobar_group);
      if (toobarGroup == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_error_msg;
      TextView tvErrorMsg = rootView.findViewById(com.btw.shenmou.R.id.tv_error_msg);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_no_disturb_time;
      TextView tvNoDisturbTime = rootView.findViewById(com.btw.shenmou.R.id.tv_no_disturb_time);
      if (tvNoDisturbTime == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all eight lookups have succeeded.
      return new FragmentDeviceBinding((LinearLayout) rootView, animNoDisturb, cvApDeviceList,
          ivCover, llNoDisturbCounter, recycleViewDevice, toobarGroup, tvErrorMsg, tvNoDisturbTime);
    }
    // Reached only through a break, so id holds the id assigned just before the failing lookup.
    // For example, if recycle_view_device is missing, the four earlier lookups succeeded, no later
    // assignment ran, and the message names recycle_view_device.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
