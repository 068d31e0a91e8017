/*
 * Connects the tier description item layout, with a LinearLayout root, to three typed child views.
 * inflate creates the tree and then calls bind. bind checks for each required child and throws if
 * one is missing.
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

public final class ItemTierDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Stores the references as found by bind; nothing here checks them again.
   */
  private ItemTierDescBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTierDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTierDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation, so bind always gets the layout's own root and not
    // the parent.
    View root = inflater.inflate(R.layout.item_tier_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTierDescBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run desc, icon, title, so if several views are missing only the first in this order
    // is reported.
    missingId: {
      id = R.id.desc;
      TextView desc =  rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      // The icon ID comes from another package's R class, so it must resolve to the same integer
      // the layout assigns to its icon view.
      id = zendesk.chat.R.id.icon;
      ImageView icon =  rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title =  rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups found views; a root of another type throws
      // ClassCastException here.
      return new ItemTierDescBinding((LinearLayout) rootView, desc, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
