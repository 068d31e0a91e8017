/*
 * Holds a typed reference to the single required ClearEditText in the rename-device layout, under
 * a LinearLayout root. inflate builds the layout and passes the root to bind, and bind finds the
 * field once or throws naming the missing id.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.addxsettings.view.ClearEditText;
import com.ai.guard.vicohome.R;

public final class ActivityRenameDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText etRename;

  private ActivityRenameDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etRename) {
    this.rootView = rootView;
    this.etRename = etRename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRenameDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenameDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rename_device, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException;
    // inflate itself never attaches, so bind receives the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRenameDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With one lookup, a break can only mean et_rename was not found anywhere under the root.
    missingId: {
      id = R.id.et_rename;
      ClearEditText etRename = rootView.findViewById(id);
      if (etRename == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after the lookup succeeds, so a root of another type
      // throws ClassCastException here.
      return new ActivityRenameDeviceBinding((LinearLayout) rootView, etRename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
