/*
 * Holds typed references to a user section laid out inside a NestedScrollView root. It holds a
 * RelativeLayout cloudSave, a LinearLayout ivAccountSetting, two ImageViews, and four TextViews
 * for account, nickname, plan name and plan description. Both inflate overloads finish in bind,
 * which resolves the eight ids in a fixed order and hands them to the private constructor. If an
 * id is absent, bind instead throws a NullPointerException naming the first missing one. The
 * instance cannot change once it is built.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class Theme2ItemMineUserBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout cloudSave;

  /**
   * Despite the iv prefix this is a LinearLayout, and bind looks it up as one.
   */
  @NonNull
  public final LinearLayout ivAccountSetting;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView vipPlanDesc;

  @NonNull
  public final TextView vipPlanName;

  /**
   * Receives views that bind has already checked, with the root already cast to NestedScrollView.
   */
  private Theme2ItemMineUserBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout cloudSave, @NonNull LinearLayout ivAccountSetting,
      @NonNull ImageView ivArrow, @NonNull ImageView titleIcon, @NonNull TextView tvAccount,
      @NonNull TextView tvNickName, @NonNull TextView vipPlanDesc, @NonNull TextView vipPlanName) {
    this.rootView = rootView;
    this.cloudSave = cloudSave;
    this.ivAccountSetting = ivAccountSetting;
    this.ivArrow = ivArrow;
    this.titleIcon = titleIcon;
    this.tvAccount = tvAccount;
    this.tvNickName = tvNickName;
    this.vipPlanDesc = vipPlanDesc;
    this.vipPlanName = vipPlanName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static Theme2ItemMineUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters here; when attachToParent is true it must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static Theme2ItemMineUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.theme_2_item_mine_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Theme2ItemMineUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Example: if cloud_save and iv_account_setting exist but iv_arrow does not, id holds the
    // iv_arrow id at the break and the remaining five lookups never run.
    missingId: {
      id = R.id.cloud_save;
      RelativeLayout cloudSave = rootView.findViewById(id);
      if (cloudSave == null) {
        break missingId;
      }

      id = R.id.iv_account_setting;
      LinearLayout ivAccountSetting = rootView.findViewById(id);
      if (ivAccountSetting == null) {
        break missingId;
      }

      // This is the only id taken from the com.ai.addxbind R class; findViewById compares only the
      // int, so it matches as long as the layout's view carries that same id.
      id = com.ai.addxbind.R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = rootView.findViewById(id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.vip_plan_desc;
      TextView vipPlanDesc = rootView.findViewById(id);
      if (vipPlanDesc == null) {
        break missingId;
      }

      id = R.id.vip_plan_name;
      TextView vipPlanName = rootView.findViewById(id);
      if (vipPlanName == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; any other root type throws ClassCastException.
      return new Theme2ItemMineUserBinding((NestedScrollView) rootView, cloudSave,
          ivAccountSetting, ivArrow, titleIcon, tvAccount, tvNickName, vipPlanDesc, vipPlanName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
