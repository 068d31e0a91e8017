/*
 * Gives typed access to the dialog_app_update layout: ten child views under a RelativeLayout root,
 * including two TextViews named as buttons, an ImageView, a LinearLayout, a second RelativeLayout,
 * a ProgressBar and four more TextViews. The inflate overloads create the tree, optionally add it
 * to a parent, and call bind. bind checks all ten ids in a fixed order; the first one not found
 * ends the lookup and is reported by resource name in a NullPointerException. Otherwise the
 * private constructor stores each view in a final field, and getRoot returns the root.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnLater;

  @NonNull
  public final TextView btnUpdate;

  /**
   * R.id.iv_header is also bound by ActivityTierConstrastBinding; each bind searches only the root
   * it is given, so the two layouts' views stay separate.
   */
  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llContent;

  /**
   * bind casts the pb_update view to ProgressBar, so it must be a ProgressBar or a subclass.
   */
  @NonNull
  public final ProgressBar pbUpdate;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvFirewareDescription;

  @NonNull
  public final TextView tvFirewareSize;

  @NonNull
  public final TextView tvFirewareVersionName;

  @NonNull
  public final TextView tvProgress;

  /**
   * Takes the views in bind's lookup order; reachable only from bind after all lookups passed.
   */
  private DialogAppUpdateBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnLater,
      @NonNull TextView btnUpdate, @NonNull ImageView ivHeader, @NonNull LinearLayout llContent,
      @NonNull ProgressBar pbUpdate, @NonNull RelativeLayout rlHeader,
      @NonNull TextView tvFirewareDescription, @NonNull TextView tvFirewareSize,
      @NonNull TextView tvFirewareVersionName, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUpdate = btnUpdate;
    this.ivHeader = ivHeader;
    this.llContent = llContent;
    this.pbUpdate = pbUpdate;
    this.rlHeader = rlHeader;
    this.tvFirewareDescription = tvFirewareDescription;
    this.tvFirewareSize = tvFirewareSize;
    this.tvFirewareVersionName = tvFirewareVersionName;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root free to be given to a dialog or
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent, so bind receives the
    // RelativeLayout it casts.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    // Manual attach after inflation; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks here with id set. If pb_update is missing, for example, the four
    // views found before it are dropped and the message names pb_update.
    missingId: {
      id = R.id.btn_later;
      TextView btnLater = (TextView) rootView.findViewById(id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_update;
      TextView btnUpdate = (TextView) rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = (ImageView) rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.pb_update;
      ProgressBar pbUpdate = (ProgressBar) rootView.findViewById(id);
      if (pbUpdate == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = (RelativeLayout) rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_fireware_description;
      TextView tvFirewareDescription = (TextView) rootView.findViewById(id);
      if (tvFirewareDescription == null) {
        break missingId;
      }

      id = R.id.tv_fireware_size;
      TextView tvFirewareSize = (TextView) rootView.findViewById(id);
      if (tvFirewareSize == null) {
        break missingId;
      }

      id = R.id.tv_fireware_version_name;
      TextView tvFirewareVersionName = (TextView) rootView.findViewById(id);
      if (tvFirewareVersionName == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only with all ten views found. The RelativeLayout cast of the root is the last
      // check and throws ClassCastException for any other root type.
      return new DialogAppUpdateBinding((RelativeLayout) rootView, btnLater, btnUpdate, ivHeader,
          llContent, pbUpdate, rlHeader, tvFirewareDescription, tvFirewareSize, tvFirewareVersionName,
          tvProgress);
    }
    // getResourceName gives the readable name of the failing id, or throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
