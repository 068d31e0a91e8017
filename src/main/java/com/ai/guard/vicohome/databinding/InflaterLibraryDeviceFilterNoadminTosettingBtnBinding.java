/*
 * Binds a layout that is inflated straight into a caller-supplied parent. inflate adds the
 * layout's views to parent and then binds against parent itself to find the tv_toaz TextView. The
 * root is therefore the caller's container, typed as View.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class InflaterLibraryDeviceFilterNoadminTosettingBtnBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvToaz;

  private InflaterLibraryDeviceFilterNoadminTosettingBtnBinding(@NonNull View rootView,
      @NonNull TextView tvToaz) {
    this.rootView = rootView;
    this.tvToaz = tvToaz;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InflaterLibraryDeviceFilterNoadminTosettingBtnBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at runtime, so this check fails early with a
    // NullPointerException naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater attaches the views to parent; the
    // return value is ignored, and bind searches parent instead.
    inflater.inflate(R.layout.inflater_library_device_filter_noadmin_tosetting_btn, parent);
    return bind(parent);
  }

  @NonNull
  public static InflaterLibraryDeviceFilterNoadminTosettingBtnBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so the failure message can name tv_toaz if it is absent.
    missingId: {
      id = R.id.tv_toaz;
      TextView tvToaz = rootView.findViewById(R.id.tv_toaz);
      if (tvToaz == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View is accepted, including the parent passed in
      // by inflate.
      return new InflaterLibraryDeviceFilterNoadminTosettingBtnBinding(rootView, tvToaz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
