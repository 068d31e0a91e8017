/*
 * Binds the activity_location_manager layout: a RelativeLayout root holding a RecyclerView and a
 * TextView, both required. inflate builds the tree and passes it to bind, which throws a
 * NullPointerException naming the first id it does not find.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityLocationManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvLocation;

  @NonNull
  public final TextView tvCreateNewLocation;

  /**
   * Called only from bind, after both lookups succeed.
   */
  private ActivityLocationManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvLocation, @NonNull TextView tvCreateNewLocation) {
    this.rootView = rootView;
    this.rvLocation = rvLocation;
    this.tvCreateNewLocation = tvCreateNewLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the root view, not parent, comes back. addView
    // attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_location_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds that view's id.
    missingId: {
      id = R.id.rv_location;
      RecyclerView rvLocation = rootView.findViewById(R.id.rv_location);
      if (rvLocation == null) {
        break missingId;
      }

      id = R.id.tv_create_new_location;
      TextView tvCreateNewLocation = rootView.findViewById(R.id.tv_create_new_location);
      if (tvCreateNewLocation == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout; any other root type throws ClassCastException.
      return new ActivityLocationManagerBinding((RelativeLayout) rootView, rvLocation,
          tvCreateNewLocation);
    }
    // If rv_location is missing, tv_create_new_location is never searched, and the message names
    // only rv_location.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
