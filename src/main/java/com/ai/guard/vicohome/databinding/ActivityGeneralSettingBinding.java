/*
 * Binds the general settings layout, exposing only its ConstraintLayout root. bind performs no id
 * lookups, so any layout with a ConstraintLayout root binds without complaint.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityGeneralSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityGeneralSettingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only on request; a true flag then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_general_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralSettingBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new ActivityGeneralSettingBinding((ConstraintLayout) rootView);
  }
}
