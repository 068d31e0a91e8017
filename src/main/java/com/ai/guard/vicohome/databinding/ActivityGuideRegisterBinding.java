/*
 * Binds the guide-register layout: a relative-layout container, three text views, two image views
 * and the root LinearLayout. The inflate methods pass the inflated root to bind. bind looks up six
 * ids in field order and builds the binding only when all resolve. The seventh field, pager, is
 * taken from the root instead of by id.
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

public final class ActivityGuideRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addDevice;

  @NonNull
  public final TextView addNewDevice;

  @NonNull
  public final TextView addOther;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivIconAdd;

  @NonNull
  public final TextView jump;

  /**
   * Refers to the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout pager;

  private ActivityGuideRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addDevice, @NonNull TextView addNewDevice,
      @NonNull TextView addOther, @NonNull ImageView icon, @NonNull ImageView ivIconAdd,
      @NonNull TextView jump, @NonNull LinearLayout pager) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addNewDevice = addNewDevice;
    this.addOther = addOther;
    this.icon = icon;
    this.ivIconAdd = ivIconAdd;
    this.jump = jump;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the returned root is detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root comes back directly. A true attachToParent requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_guide_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // These ids are split across several R classes, including one for the icon below. Each must
      // still name a view inside this layout, or bind throws naming the first one missing.
      id = com.btw.shenmou.R.id.add_device;
      RelativeLayout addDevice = rootView.findViewById(id);
      if (addDevice == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.add_new_device;
      TextView addNewDevice = rootView.findViewById(id);
      if (addNewDevice == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.add_other;
      TextView addOther = rootView.findViewById(id);
      if (addOther == null) {
        break missingId;
      }

      // This id comes from yet another R class. It is looked up in this layout like the rest.
      id = zendesk.chat.R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_icon_add;
      ImageView ivIconAdd = rootView.findViewById(id);
      if (ivIconAdd == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.jump;
      TextView jump = rootView.findViewById(id);
      if (jump == null) {
        break missingId;
      }

      // The root layout itself serves as the pager.
      LinearLayout pager = (LinearLayout) rootView;

      // The root must be a LinearLayout. Both rootView and pager pass through this cast and the
      // one above it, so another root type throws ClassCastException.
      return new ActivityGuideRegisterBinding((LinearLayout) rootView, addDevice, addNewDevice,
          addOther, icon, ivIconAdd, jump, pager);
    }
    // Because id is reassigned before every lookup, it holds the first id that returned null. For
    // example, a layout lacking add_other reports add_other, and jump is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
