/*
 * Keeps typed references to a tag's text view and two image views under a LinearLayout root. bind
 * checks item_tag, iv_bottom and iv_top in that order and throws for the first one absent.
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

public final class ItemTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTag;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivTop;

  private ItemTagBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTag,
      @NonNull ImageView ivBottom, @NonNull ImageView ivTop) {
    this.rootView = rootView;
    this.itemTag = itemTag;
    this.ivBottom = ivBottom;
    this.ivTop = ivTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout root for bind. The parent supplies layout params
    // only.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    // Needs a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup stores its ID and breaks to the throw. For example, if iv_bottom is absent,
    // item_tag passes, iv_top is never checked, and the message ends in id/iv_bottom.
    missingId: {
      TextView itemTag = rootView.findViewById(R.id.item_tag);
      if (itemTag == null) {
        id = R.id.item_tag;
        break missingId;
      }

      ImageView ivBottom = rootView.findViewById(R.id.iv_bottom);
      if (ivBottom == null) {
        id = R.id.iv_bottom;
        break missingId;
      }

      ImageView ivTop = rootView.findViewById(R.id.iv_top);
      if (ivTop == null) {
        id = R.id.iv_top;
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemTagBinding((LinearLayout) rootView, itemTag, ivBottom, ivTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
