/*
 * Keeps typed references to an edit icon and a location-name text view under a RelativeLayout
 * root. bind checks iv_edit before tv_location_name and throws for the first one absent.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemLocationSimpleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvLocationName;

  private ItemLocationSimpleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEdit,
      @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the layout root for bind. The parent is passed
    // only for layout params.
    View root = inflater.inflate(R.layout.item_location_simple, parent, false);
    // Attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationSimpleBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup stores its ID and breaks to the throw. If both views are absent, only iv_edit
    // is reported, because it is checked first.
    missingId: {
      ImageView ivEdit = rootView.findViewById(R.id.iv_edit);
      if (ivEdit == null) {
        id = R.id.iv_edit;
        break missingId;
      }

      TextView tvLocationName = rootView.findViewById(R.id.tv_location_name);
      if (tvLocationName == null) {
        id = R.id.tv_location_name;
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new ItemLocationSimpleBinding((RelativeLayout) rootView, ivEdit, tvLocationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
