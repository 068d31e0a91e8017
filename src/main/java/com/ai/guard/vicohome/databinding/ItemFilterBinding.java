/*
 * Holds the three named children of the item_filter layout under a RelativeLayout root. The
 * inflate overloads build the layout and pass its root to bind. bind looks up filter_value,
 * iv_close and ll_item in that order, and returns a holder only if all three are found. Otherwise
 * it throws with the name of the first missing ID.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView filterValue;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llItem;

  /**
   * Only bind constructs this, once every view is known to be non-null.
   */
  private ItemFilterBinding(@NonNull RelativeLayout rootView, @NonNull TextView filterValue,
      @NonNull ImageView ivClose, @NonNull LinearLayout llItem) {
    this.rootView = rootView;
    this.filterValue = filterValue;
    this.ivClose = ivClose;
    this.llItem = llItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the attach step under the flag. If
    // the flag is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // id tracks the ID being looked up, so when a lookup fails and breaks out, id names that view.
    missingId: {
      id = R.id.filter_value;
      TextView filterValue = rootView.findViewById(id);
      if (filterValue == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = rootView.findViewById(id);
      if (llItem == null) {
        break missingId;
      }

      // The supplied root must be a RelativeLayout, or this cast throws.
      return new ItemFilterBinding((RelativeLayout) rootView, filterValue, ivClose, llItem);
    }
    // For example, if filter_value and iv_close exist but ll_item does not, id is R.id.ll_item and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
