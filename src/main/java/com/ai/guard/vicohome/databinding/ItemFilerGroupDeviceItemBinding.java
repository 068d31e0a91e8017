/*
 * Binds the five named views of the item_filer_group_device_item layout, whose root is a
 * LinearLayout, to final typed fields. inflate builds the layout and hands its root to bind. bind
 * searches the tree in the order bottom_line, cb_library_record, device_az_container, iv_icon,
 * tv_value. The first absent ID ends the search with an exception naming it; otherwise the holder
 * is built from all five.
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

import com.ai.guard.vicohome.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemFilerGroupDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class for bottom_line.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final MaterialCheckBox cbLibraryRecord;

  @NonNull
  public final LinearLayout deviceAzContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvValue;

  /**
   * Reachable only through bind, which guarantees none of these arguments is null.
   */
  private ItemFilerGroupDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomLine, @NonNull MaterialCheckBox cbLibraryRecord,
      @NonNull LinearLayout deviceAzContainer, @NonNull ImageView ivIcon, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.cbLibraryRecord = cbLibraryRecord;
    this.deviceAzContainer = deviceAzContainer;
    this.ivIcon = ivIcon;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilerGroupDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilerGroupDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false and adds the view manually below. A true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_filer_group_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilerGroupDeviceItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each assignment to id happens before its lookup, so a break leaves id at the view that was
    // not found.
    missingId: {
      // Four of these five IDs are taken from com.btw.shenmou.R. Only device_az_container comes
      // from this package's R, so the layout has to use the matching values from each class.
      id = com.btw.shenmou.R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.cb_library_record;
      MaterialCheckBox cbLibraryRecord = rootView.findViewById(id);
      if (cbLibraryRecord == null) {
        break missingId;
      }

      id = R.id.device_az_container;
      LinearLayout deviceAzContainer = rootView.findViewById(id);
      if (deviceAzContainer == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemFilerGroupDeviceItemBinding((LinearLayout) rootView, bottomLine,
          cbLibraryRecord, deviceAzContainer, ivIcon, tvValue);
    }
    // getResourceName gives the full package:type/entry name of the missing ID. For example, if
    // iv_icon is absent after the first three succeed, the message names iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
