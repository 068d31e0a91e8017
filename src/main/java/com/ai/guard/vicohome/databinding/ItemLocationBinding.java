/*
 * Keeps a typed reference to the single location-name text view under a RelativeLayout root, built
 * either by inflate or by bind on an existing root.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvLocationName;

  private ItemLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root for bind, while the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_location, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only possible failure is a missing tv_location_name, which breaks
    // to the throw.
    missingId: {
      TextView tvLocationName = rootView.findViewById(R.id.tv_location_name);
      if (tvLocationName == null) {
        id = R.id.tv_location_name;
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ItemLocationBinding((RelativeLayout) rootView, tvLocationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
