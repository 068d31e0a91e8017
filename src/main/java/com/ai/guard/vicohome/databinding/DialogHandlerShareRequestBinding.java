/*
 * Binds the dialog_handler_share_request layout to typed fields, so callers reach its fourteen
 * child views without repeated lookups. Callers either use one of the inflate methods, which
 * create the layout and hand its root to bind, or call bind directly on a view they inflated
 * themselves. bind resolves each child id in a fixed order. It either builds an instance holding
 * every view or throws on the first id it cannot find, so a constructed binding never holds a null
 * view.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class DialogHandlerShareRequestBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the exact view that was passed to
   * bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnReject;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivPermission;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView topCamera;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvP;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private so that instances come only from bind, which passes each view here only after checking
   * that it is non-null.
   */
  private DialogHandlerShareRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnAccept, @NonNull ImageView btnClose, @NonNull TextView btnReject,
      @NonNull ImageView ivCamera, @NonNull ImageView ivHeader, @NonNull ImageView ivPermission,
      @NonNull ImageView ivUser, @NonNull LinearLayout llContent, @NonNull TextView topCamera,
      @NonNull TextView tvDeviceName, @NonNull TextView tvP, @NonNull TextView tvPermission,
      @NonNull TextView tvUserEmail, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnClose = btnClose;
    this.btnReject = btnReject;
    this.ivCamera = ivCamera;
    this.ivHeader = ivHeader;
    this.ivPermission = ivPermission;
    this.ivUser = ivUser;
    this.llContent = llContent;
    this.topCamera = topCamera;
    this.tvDeviceName = tvDeviceName;
    this.tvP = tvP;
    this.tvPermission = tvPermission;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and the caller decides where to
   * add it.
   */
  @NonNull
  public static DialogHandlerShareRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false and the root is added by hand
   * afterwards, so bind receives the layout's own top view rather than the parent. Passing
   * attachToParent as true therefore needs a non-null parent, because parent.addView is called on
   * it.
   */
  @NonNull
  public static DialogHandlerShareRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_handler_share_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHandlerShareRequestBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the id being tried, so the labelled block can exit carrying
    // the first id that was not found. For example, if btn_accept resolves but btn_close does not,
    // the break leaves id at R.id.btn_close and the message names that resource.
    int id;
    missingId: {
      id = R.id.btn_accept;
      TextView btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      TextView btnReject = rootView.findViewById(id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_permission;
      ImageView ivPermission = rootView.findViewById(id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.top_camera;
      TextView topCamera = rootView.findViewById(id);
      if (topCamera == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_p;
      TextView tvP = rootView.findViewById(id);
      if (tvP == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      TextView tvPermission = rootView.findViewById(id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_user_email;
      TextView tvUserEmail = rootView.findViewById(id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException, not
      // the missing-view error, if rootView is not a RelativeLayout.
      return new DialogHandlerShareRequestBinding((RelativeLayout) rootView, btnAccept, btnClose,
          btnReject, ivCamera, ivHeader, ivPermission, ivUser, llContent, topCamera, tvDeviceName,
          tvP, tvPermission, tvUserEmail, tvUserName);
    }
    // Turns the numeric id into its resource name, so the exception message shows the layout's id
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
