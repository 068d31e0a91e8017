/*
 * Wraps one list-row layout and keeps typed references to its checkbox, device-name text, flag
 * image, thumbnail, time text, tag container, tag placeholder and duration text, so callers skip
 * repeated lookups. Either inflate builds the layout and hands its root to bind, or a caller
 * passes an existing root straight to bind. bind looks up each view in a fixed order and either
 * builds the holder or throws for the first view that is absent. The holder's fields are final and
 * never change after construction.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belvovia.common.ui.FlowLayout;
import com.ai.guard.vicohome.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemLibraryEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbLibraryRecord;

  @NonNull
  public final TextView itemDeviceName;

  @NonNull
  public final ImageView itemFlag;

  @NonNull
  public final SimpleDraweeView itemThumb;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final View tagReplace;

  @NonNull
  public final FlowLayout tagRoot;

  @NonNull
  public final TextView tvDuration;

  private ItemLibraryEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbLibraryRecord, @NonNull TextView itemDeviceName,
      @NonNull ImageView itemFlag, @NonNull SimpleDraweeView itemThumb,
      @NonNull TextView itemTime, @NonNull View tagReplace, @NonNull FlowLayout tagRoot,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.cbLibraryRecord = cbLibraryRecord;
    this.itemDeviceName = itemDeviceName;
    this.itemFlag = itemFlag;
    this.itemThumb = itemThumb;
    this.itemTime = itemTime;
    this.tagReplace = tagReplace;
    this.tagRoot = tagRoot;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and stays detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLibraryEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so inflate returns the layout's own
    // root rather than the parent that bind would get otherwise. The parent is still passed so the
    // root gets layout params that fit it.
    View root = inflater.inflate(R.layout.item_library_empty, parent, false);
    // A true flag needs a non-null parent, or this call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup stores its ID and breaks out of this labeled block to the throw below. The
    // block returns only when all eight views are found.
    missingId: {
      // This ID constant comes from another package's R class. findViewById matches by integer
      // value alone.
      MaterialCheckBox cbLibraryRecord = rootView.findViewById(com.btw.shenmou.R.id.cb_library_record);
      if (cbLibraryRecord == null) {
        id = com.btw.shenmou.R.id.cb_library_record;
        break missingId;
      }

      TextView itemDeviceName = rootView.findViewById(R.id.item_device_name);
      if (itemDeviceName == null) {
        id = R.id.item_device_name;
        break missingId;
      }

      ImageView itemFlag = rootView.findViewById(R.id.item_flag);
      if (itemFlag == null) {
        id = R.id.item_flag;
        break missingId;
      }

      SimpleDraweeView itemThumb = rootView.findViewById(R.id.item_thumb);
      if (itemThumb == null) {
        id = R.id.item_thumb;
        break missingId;
      }

      TextView itemTime = rootView.findViewById(R.id.item_time);
      if (itemTime == null) {
        id = R.id.item_time;
        break missingId;
      }

      View tagReplace = rootView.findViewById(R.id.tag_replace);
      if (tagReplace == null) {
        id = R.id.tag_replace;
        break missingId;
      }

      FlowLayout tagRoot = rootView.findViewById(R.id.tag_root);
      if (tagRoot == null) {
        id = R.id.tag_root;
        break missingId;
      }

      TextView tvDuration = rootView.findViewById(R.id.tv_duration);
      if (tvDuration == null) {
        id = R.id.tv_duration;
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout and throws ClassCastException otherwise.
      return new ItemLibraryEmptyBinding((ConstraintLayout) rootView, cbLibraryRecord,
          itemDeviceName, itemFlag, itemThumb, itemTime, tagReplace, tagRoot, tvDuration);
    }
    // getResourceName gives a package:type/entry name. For example, if item_time is absent, the
    // first four lookups pass and the message ends in id/item_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
