/*
 * Binds a layout made of a RelativeLayout root with one RecyclerView. bind looks up that single
 * id. If the id is absent, the block is left and a NullPointerException carrying the id's resource
 * name is thrown; otherwise the root is cast and wrapped together with the RecyclerView.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class PopupWindowHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recycleViewBasePopupWindow;

  private PopupWindowHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recycleViewBasePopupWindow) {
    this.rootView = rootView;
    this.recycleViewBasePopupWindow = recycleViewBasePopupWindow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added to parent before bind runs; bind searches
    // only the root and its descendants, so the parent's other children can never match.
    View root = inflater.inflate(R.layout.popup_window_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.recycle_view_base_popup_window;
      RecyclerView recycleViewBasePopupWindow = rootView.findViewById(id);
      if (recycleViewBasePopupWindow == null) {
        break missingId;
      }

      return new PopupWindowHomeBinding((RelativeLayout) rootView, recycleViewBasePopupWindow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
