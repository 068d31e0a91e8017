/*
 * Binds the activity_ap_device_list_addx_a4x layout, which holds a single CustomerRecycleView, to
 * a typed reference. inflate builds the tree and passes its root to bind, which looks up that one
 * view and throws with its resource name if it is absent.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;

public final class ActivityApDeviceListAddxA4xBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomerRecycleView recycleViewDevice;

  private ActivityApDeviceListAddxA4xBinding(@NonNull LinearLayout rootView,
      @NonNull CustomerRecycleView recycleViewDevice) {
    this.rootView = rootView;
    this.recycleViewDevice = recycleViewDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApDeviceListAddxA4xBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApDeviceListAddxA4xBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attachment are kept separate so that bind receives the layout root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_ap_device_list_addx_a4x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApDeviceListAddxA4xBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycle_view_device;
      CustomerRecycleView recycleViewDevice = rootView.findViewById(id);
      if (recycleViewDevice == null) {
        break missingId;
      }

      // Only one lookup guards this return, so the error path can only ever report
      // recycle_view_device. The root must be a LinearLayout for the cast to succeed.
      return new ActivityApDeviceListAddxA4xBinding((LinearLayout) rootView, recycleViewDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
