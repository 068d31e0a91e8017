/*
 * Binds the group_name text and the view_space view of the item_filter_group layout, whose root is
 * a LinearLayout. inflate creates the layout and delegates to bind. bind looks up both children
 * and throws on the first one that is missing.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemFilterGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final View viewSpace;

  /**
   * Private; bind supplies both views only after each has been found.
   */
  private ItemFilterGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView groupName,
      @NonNull View viewSpace) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does, and a null parent fails there when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_filter_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterGroupBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // group_name is read from com.btw.shenmou.R, while view_space comes from this package's R.
      id = com.btw.shenmou.R.id.group_name;
      TextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.view_space;
      // Typed as plain View, so any view carrying view_space passes this check.
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout.
      return new ItemFilterGroupBinding((LinearLayout) rootView, groupName, viewSpace);
    }
    // With group_name found but view_space absent, id is R.id.view_space, and that name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
