/*
 * Binds the activity_linkage_settings layout, whose root is a LinearLayout, to four required child
 * views. inflate creates the tree and delegates to bind. bind searches the ids in field order and
 * throws a NullPointerException naming the first one that is absent, so a half-filled binding is
 * never returned.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityLinkageSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cdAlexa;

  @NonNull
  public final RelativeLayout cloudSave;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView vipPlanName;

  /**
   * Private, so bind is the single way in, and it calls this only once all four views are found.
   */
  private ActivityLinkageSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cdAlexa, @NonNull RelativeLayout cloudSave, @NonNull ImageView ivArrow,
      @NonNull TextView vipPlanName) {
    this.rootView = rootView;
    this.cdAlexa = cdAlexa;
    this.cloudSave = cloudSave;
    this.ivArrow = ivArrow;
    this.vipPlanName = vipPlanName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root. The later addView attaches it only
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_linkage_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkageSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cd_alexa;
      CardView cdAlexa = rootView.findViewById(R.id.cd_alexa);
      if (cdAlexa == null) {
        break missingId;
      }

      id = R.id.cloud_save;
      RelativeLayout cloudSave = rootView.findViewById(R.id.cloud_save);
      if (cloudSave == null) {
        break missingId;
      }

      // This id belongs to another module's R class; it must still match a view in this layout.
      id = com.ai.addxbind.R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(com.ai.addxbind.R.id.iv_arrow);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.vip_plan_name;
      TextView vipPlanName = rootView.findViewById(R.id.vip_plan_name);
      if (vipPlanName == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException.
      return new ActivityLinkageSettingsBinding((LinearLayout) rootView, cdAlexa, cloudSave, ivArrow,
          vipPlanName);
    }
    // The message is built from the id stored just before the failed lookup; for example, it names
    // the vip_plan_name id when only the last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
