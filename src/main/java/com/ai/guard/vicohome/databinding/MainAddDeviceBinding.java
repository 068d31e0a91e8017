/*
 * Wraps a layout whose root is a LinearLayoutCompat holding two TextViews, addFriendDevice and
 * addNewDevice. inflate builds the tree and passes it to bind, which looks up both views in order
 * and builds the immutable binding, or throws naming the first id it could not find.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class MainAddDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView addFriendDevice;

  @NonNull
  public final TextView addNewDevice;

  private MainAddDeviceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView addFriendDevice, @NonNull TextView addNewDevice) {
    this.rootView = rootView;
    this.addFriendDevice = addFriendDevice;
    this.addNewDevice = addNewDevice;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only shapes layout
    // parameters; addView below does the attaching and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.main_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAddDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // Both ids come from the com.btw.shenmou R class rather than this package's R; findViewById
      // only compares int values, so the lookup succeeds as long as the layout's views carry those
      // same ids.
      id = com.btw.shenmou.R.id.add_friend_device;
      TextView addFriendDevice = rootView.findViewById(id);
      if (addFriendDevice == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.add_new_device;
      TextView addNewDevice = rootView.findViewById(id);
      if (addNewDevice == null) {
        break missingId;
      }

      return new MainAddDeviceBinding((LinearLayoutCompat) rootView, addFriendDevice, addNewDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
