/*
 * Binds the dialog_loading_ble layout, whose LinearLayout root holds a single BaseRecycleView
 * list, to typed fields. bind looks the list up by id and either returns the binding or throws
 * NullPointerException naming blue_list, so a constructed binding always has the list set.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvovia.common.ui.BaseRecycleView;
import com.ai.guard.vicohome.R;

public final class DialogLoadingBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseRecycleView blueList;

  private DialogLoadingBleBinding(@NonNull LinearLayout rootView,
      @NonNull BaseRecycleView blueList) {
    this.rootView = rootView;
    this.blueList = blueList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root. When attachToParent is true the root is added with
   * parent.addView, so parent must not be null in that case.
   */
  @NonNull
  public static DialogLoadingBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blue_list;
      // findViewById is generic, so the view under blue_list must be a BaseRecycleView or a
      // subclass; otherwise the assignment throws ClassCastException.
      BaseRecycleView blueList = rootView.findViewById(id);
      if (blueList == null) {
        break missingId;
      }

      return new DialogLoadingBleBinding((LinearLayout) rootView, blueList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
