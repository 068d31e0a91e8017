/*
 * Holds typed references to the eleven child views of the item_event_record layout, so callers
 * reach them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind looks up the children in a fixed order and builds the holder only when every one is
 * present. Otherwise it throws, naming the first ID it could not find. The root must be a
 * ConstraintLayout, because bind casts it to that type.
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

public final class ItemEventRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is how the ViewBinding interface reaches
   * the row's top view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once by the constructor, so a binding keeps pointing
   * at the views found when bind ran.
   */
  @NonNull
  public final MaterialCheckBox cbLibraryRecord;

  @NonNull
  public final TextView itemDeviceName;

  @NonNull
  public final ImageView itemFlag;

  @NonNull
  public final ImageView itemPlay;

  @NonNull
  public final SimpleDraweeView itemThumb;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView questionReply;

  @NonNull
  public final FlowLayout tagRoot;

  @NonNull
  public final FlowLayout tagRootIsplay;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvIsplay;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private ItemEventRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbLibraryRecord, @NonNull TextView itemDeviceName,
      @NonNull ImageView itemFlag, @NonNull ImageView itemPlay,
      @NonNull SimpleDraweeView itemThumb, @NonNull TextView itemTime,
      @NonNull TextView questionReply, @NonNull FlowLayout tagRoot,
      @NonNull FlowLayout tagRootIsplay, @NonNull TextView tvDuration, @NonNull TextView tvIsplay) {
    this.rootView = rootView;
    this.cbLibraryRecord = cbLibraryRecord;
    this.itemDeviceName = itemDeviceName;
    this.itemFlag = itemFlag;
    this.itemPlay = itemPlay;
    this.itemThumb = itemThumb;
    this.itemTime = itemTime;
    this.questionReply = questionReply;
    this.tagRoot = tagRoot;
    this.tagRootIsplay = tagRootIsplay;
    this.tvDuration = tvDuration;
    this.tvIsplay = tvIsplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container to build the root's layout params from.
   */
  @NonNull
  public static ItemEventRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards. This way the parent
    // still supplies layout params even when the row is not added. When attachToParent is true,
    // parent must not be null, or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_event_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventRecordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each step stores the ID in id before its lookup. After a break, id still holds the ID that
    // failed. Reaching the return means all eleven lookups succeeded.
    missingId: {
      // This ID is read from com.btw.shenmou.R rather than this package's R, so the checkbox in
      // the layout must carry that class's ID value to be found.
      id = com.btw.shenmou.R.id.cb_library_record;
      MaterialCheckBox cbLibraryRecord = rootView.findViewById(id);
      if (cbLibraryRecord == null) {
        break missingId;
      }

      id = R.id.item_device_name;
      TextView itemDeviceName = rootView.findViewById(id);
      if (itemDeviceName == null) {
        break missingId;
      }

      id = R.id.item_flag;
      ImageView itemFlag = rootView.findViewById(id);
      if (itemFlag == null) {
        break missingId;
      }

      id = R.id.item_play;
      ImageView itemPlay = rootView.findViewById(id);
      if (itemPlay == null) {
        break missingId;
      }

      id = R.id.item_thumb;
      SimpleDraweeView itemThumb = rootView.findViewById(id);
      if (itemThumb == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = rootView.findViewById(id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.question_reply;
      TextView questionReply = rootView.findViewById(id);
      if (questionReply == null) {
        break missingId;
      }

      id = R.id.tag_root;
      FlowLayout tagRoot = rootView.findViewById(id);
      if (tagRoot == null) {
        break missingId;
      }

      id = R.id.tag_root_isplay;
      FlowLayout tagRootIsplay = rootView.findViewById(id);
      if (tagRootIsplay == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_isplay;
      TextView tvIsplay = rootView.findViewById(id);
      if (tvIsplay == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new ItemEventRecordBinding((ConstraintLayout) rootView, cbLibraryRecord,
          itemDeviceName, itemFlag, itemPlay, itemThumb, itemTime, questionReply, tagRoot,
          tagRootIsplay, tvDuration, tvIsplay);
    }
    // Turns the int ID into its full resource name for the message. For example, if item_play is
    // absent, the four lookups before it succeed, id is left at R.id.item_play, and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly instead of returning a partly filled binding whose non-null fields could hold
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
