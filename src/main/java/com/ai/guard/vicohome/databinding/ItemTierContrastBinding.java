/*
 * Connects the tier-comparison item layout to typed fields. Both inflate overloads build the view
 * tree and pass its root to bind. bind looks up eight required children by ID in a fixed order and
 * throws as soon as one is absent. The binding only holds view references, so every inflate or
 * bind call yields a new binding.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemTierContrastBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be one or bind
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine1;

  @NonNull
  public final ImageView iconTier1;

  @NonNull
  public final ImageView iconTier2;

  @NonNull
  public final ImageView ivServiceIcon;

  @NonNull
  public final TextView tvServiceDesc;

  @NonNull
  public final TextView tvServiceName;

  @NonNull
  public final TextView tvTier1Name;

  @NonNull
  public final TextView tvTier2Name;

  private ItemTierContrastBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull ImageView iconTier1, @NonNull ImageView iconTier2,
      @NonNull ImageView ivServiceIcon, @NonNull TextView tvServiceDesc,
      @NonNull TextView tvServiceName, @NonNull TextView tvTier1Name,
      @NonNull TextView tvTier2Name) {
    this.rootView = rootView;
    this.guideLine1 = guideLine1;
    this.iconTier1 = iconTier1;
    this.iconTier2 = iconTier2;
    this.ivServiceIcon = ivServiceIcon;
    this.tvServiceDesc = tvServiceDesc;
    this.tvServiceName = tvServiceName;
    this.tvTier1Name = tvTier1Name;
    this.tvTier2Name = tvTier2Name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTierContrastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not resolved against a container, and
    // the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTierContrastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attach is always
    // false here; insertion happens in the next step.
    View root = inflater.inflate(R.layout.item_tier_contrast, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTierContrastBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // For example, if icon_tier_2 is absent, the first two lookups succeed, the third breaks with
    // id still set to icon_tier_2, and that name goes into the message.
    missingId: {
      id = R.id.guide_line_1;
      Guideline guideLine1 =  rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      // These constants come from another generated R class; findViewById matches the integer
      // only, so each must equal the ID in the inflated layout.
      id = com.btw.shenmou.R.id.icon_tier_1;
      ImageView iconTier1 =  rootView.findViewById(id);
      if (iconTier1 == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.icon_tier_2;
      ImageView iconTier2 =  rootView.findViewById(id);
      if (iconTier2 == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.iv_service_icon;
      ImageView ivServiceIcon =  rootView.findViewById(id);
      if (ivServiceIcon == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_service_desc;
      TextView tvServiceDesc =  rootView.findViewById(id);
      if (tvServiceDesc == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_service_name;
      TextView tvServiceName =  rootView.findViewById(id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_tier_1_name;
      TextView tvTier1Name =  rootView.findViewById(id);
      if (tvTier1Name == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_tier_2_name;
      TextView tvTier2Name =  rootView.findViewById(id);
      if (tvTier2Name == null) {
        break missingId;
      }

      return new ItemTierContrastBinding((ConstraintLayout) rootView, guideLine1, iconTier1,
          iconTier2, ivServiceIcon, tvServiceDesc, tvServiceName, tvTier1Name, tvTier2Name);
    }
    // getResourceName turns the integer into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
