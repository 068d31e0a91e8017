/*
 * Binds the dialog_pir_counter layout, a LinearLayout root containing a message-count text view,
 * to typed fields. bind takes llRoot from the root itself and looks up only tv_msg_count, throwing
 * NullPointerException that names it if it is absent.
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

public final class DialogPirCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, assigned in bind by casting the root.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvMsgCount;

  private DialogPirCounterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull TextView tvMsgCount) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvMsgCount = tvMsgCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPirCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since the inflater leaves the root
   * unattached and parent.addView adds it.
   */
  @NonNull
  public static DialogPirCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pir_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPirCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any id is set, so a non-LinearLayout root throws
      // ClassCastException and never takes the missing-view path.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_msg_count;
      TextView tvMsgCount = rootView.findViewById(id);
      if (tvMsgCount == null) {
        break missingId;
      }

      return new DialogPirCounterBinding((LinearLayout) rootView, llRoot, tvMsgCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
