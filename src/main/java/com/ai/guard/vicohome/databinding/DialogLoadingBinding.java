/*
 * Binds the dialog_loading layout, a RelativeLayout root with a close icon, a loading image and a
 * text view, to typed fields. Either inflate method creates the layout and forwards its root to
 * bind. bind checks each of the three ids in order and either returns a binding with all views set
 * or throws naming the first absent id.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as ImageView, so the view with id pb_loading in the layout must be an ImageView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView pbLoading;

  @NonNull
  public final TextView tvContent;

  private DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView pbLoading, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.pbLoading = pbLoading;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null. The inflater itself never attaches,
   * so the root view, not the parent, reaches bind.
   */
  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ImageView pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new DialogLoadingBinding((RelativeLayout) rootView, ivClose, pbLoading, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
