/*
 * Binds the dialog_jumpto_ap_devicelist layout, a LinearLayout holding two TextViews, to typed
 * fields. The inflate methods create the layout and pass its root to bind, which looks up both
 * views and throws NullPointerException naming the first id that is absent.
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

public final class DialogJumptoApDevicelistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBtnOk;

  @NonNull
  public final TextView tvConnectedTodevice;

  private DialogJumptoApDevicelistBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBtnOk, @NonNull TextView tvConnectedTodevice) {
    this.rootView = rootView;
    this.tvBtnOk = tvBtnOk;
    this.tvConnectedTodevice = tvConnectedTodevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJumptoApDevicelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because the view is inflated
   * unattached and then added with parent.addView.
   */
  @NonNull
  public static DialogJumptoApDevicelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_jumpto_ap_devicelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJumptoApDevicelistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is taken from another package's R class, not from the app R used for the layout
      // and for the second id. The lookup succeeds only if that value matches the id declared in
      // dialog_jumpto_ap_devicelist.
      id = com.btw.shenmou.R.id.tv_btn_ok;
      TextView tvBtnOk = rootView.findViewById(id);
      if (tvBtnOk == null) {
        break missingId;
      }

      id = R.id.tv_connected_todevice;
      TextView tvConnectedTodevice = rootView.findViewById(id);
      if (tvConnectedTodevice == null) {
        break missingId;
      }

      return new DialogJumptoApDevicelistBinding((LinearLayout) rootView, tvBtnOk,
          tvConnectedTodevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
