/*
 * Wraps the item_filer_group_item layout, a RelativeLayout root with four named children, in a
 * holder of final typed fields. Callers inflate it, optionally attaching to a parent, or call bind
 * on an existing root. bind fetches the children one by one and throws on the first that is
 * missing, so a binding exists only when all four were found.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemFilerGroupItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A plain View field, so any view type carrying bottom_line satisfies the lookup.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final MaterialCheckBox cbLibraryRecord;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvValue;

  /**
   * Private; bind is the sole caller and passes only non-null views.
   */
  private ItemFilerGroupItemBinding(@NonNull RelativeLayout rootView, @NonNull View bottomLine,
      @NonNull MaterialCheckBox cbLibraryRecord, @NonNull ImageView ivIcon,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.cbLibraryRecord = cbLibraryRecord;
    this.ivIcon = ivIcon;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilerGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilerGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_filer_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilerGroupItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // A failed lookup breaks out of this block with id still naming the view that was not found.
    missingId: {
      // Every ID in this binding is read from com.btw.shenmou.R, not from this package's R.
      id = com.btw.shenmou.R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.cb_library_record;
      MaterialCheckBox cbLibraryRecord = rootView.findViewById(id);
      if (cbLibraryRecord == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout.
      return new ItemFilerGroupItemBinding((RelativeLayout) rootView, bottomLine, cbLibraryRecord,
          ivIcon, tvValue);
    }
    // Names the missing ID in the message; if cb_library_record is absent, only bottom_line has
    // been found and the message names cb_library_record.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
