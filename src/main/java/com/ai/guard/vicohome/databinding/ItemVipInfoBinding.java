/*
 * Connects the VIP info item layout to its title and content text views. inflate builds the tree
 * and then calls bind. bind fetches both views by ID and throws a NullPointerException that names
 * the first missing one.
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

public final class ItemVipInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemTitle;

  private ItemVipInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView itemContent,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root correct layout params, and
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.item_vip_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Both IDs come from another package's R class, so they must match the integers used in the
      // inflated layout or the lookup returns null.
      id = com.btw.shenmou.R.id.item_content;
      TextView itemContent =  rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.item_title;
      TextView itemTitle =  rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; only after both lookups succeed is the cast tried.
      return new ItemVipInfoBinding((LinearLayout) rootView, itemContent, itemTitle);
    }
    // When itemContent is absent, id still holds item_content, so the message names it and not
    // item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
