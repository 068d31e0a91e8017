/*
 * Exposes the item_tag text and the two images of the item_frame_tag layout, under a FrameLayout
 * root, as final fields. Inflating or binding an existing root both end in bind. bind looks up
 * item_tag, iv_bottom and iv_top in turn and throws with the first absent ID's name, so a returned
 * binding has all three views.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemFrameTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemTag;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivTop;

  /**
   * Called only from bind with three views already confirmed non-null.
   */
  private ItemFrameTagBinding(@NonNull FrameLayout rootView, @NonNull TextView itemTag,
      @NonNull ImageView ivBottom, @NonNull ImageView ivTop) {
    this.rootView = rootView;
    this.itemTag = itemTag;
    this.ivBottom = ivBottom;
    this.ivTop = ivTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrameTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrameTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below; a true flag with no parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_frame_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrameTagBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Before each lookup, its ID goes into id, so a break leaves the missing ID for the message.
    missingId: {
      id = R.id.item_tag;
      TextView itemTag = rootView.findViewById(id);
      if (itemTag == null) {
        break missingId;
      }

      id = R.id.iv_bottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      // The cast demands a FrameLayout root; any other root throws ClassCastException.
      return new ItemFrameTagBinding((FrameLayout) rootView, itemTag, ivBottom, ivTop);
    }
    // If item_tag is absent, no other lookup runs, and the message names item_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
