/*
 * Binds the dialog_no_disturb_dialog layout, a FrameLayout root with a cancel text, an item
 * container, and title and subtitle texts, to typed fields. The inflate methods create the layout
 * and hand its root to bind. bind resolves the four child ids in a fixed order and throws
 * NullPointerException for the first one missing; otherwise it builds the binding.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class DialogNoDisturbDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Typed as LinearLayoutCompat, so the view under item_root in the layout must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final LinearLayoutCompat itemRoot;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private DialogNoDisturbDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayoutCompat itemRoot, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.itemRoot = itemRoot;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoDisturbDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; otherwise parent.addView dereferences
   * it.
   */
  @NonNull
  public static DialogNoDisturbDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_no_disturb_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoDisturbDialogBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup being tried. If title is the only view missing, the
    // break leaves id at R.id.title and the thrown message names that resource.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.item_root;
      LinearLayoutCompat itemRoot = rootView.findViewById(id);
      if (itemRoot == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException here.
      return new DialogNoDisturbDialogBinding((FrameLayout) rootView, cancel, itemRoot, subTitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
