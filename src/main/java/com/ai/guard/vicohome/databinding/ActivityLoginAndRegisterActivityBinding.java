/*
 * Binds the activity_login_and_register_activity layout, a ConstraintLayout root holding two
 * ImageViews and two TextViews, all required. Both inflate overloads end in bind. bind searches
 * the ids in order and throws a NullPointerException naming the first missing one, so callers
 * either get every field set or get no binding at all.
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
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityLoginAndRegisterActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mainBg;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final TextView tvToSignIn;

  @NonNull
  public final TextView tvToSignUp;

  /**
   * Only bind creates instances, and only after all four views are found.
   */
  private ActivityLoginAndRegisterActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mainBg, @NonNull ImageView splashLogo, @NonNull TextView tvToSignIn,
      @NonNull TextView tvToSignUp) {
    this.rootView = rootView;
    this.mainBg = mainBg;
    this.splashLogo = splashLogo;
    this.tvToSignIn = tvToSignIn;
    this.tvToSignUp = tvToSignUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginAndRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginAndRegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the root. addView below attaches it only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login_and_register_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginAndRegisterActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break from this block leaves id holding the last id assigned, which is the one whose
    // lookup failed.
    missingId: {
      id = R.id.main_bg;
      ImageView mainBg = rootView.findViewById(R.id.main_bg);
      if (mainBg == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      ImageView splashLogo = rootView.findViewById(R.id.splash_logo);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.tv_to_sign_in;
      TextView tvToSignIn = rootView.findViewById(R.id.tv_to_sign_in);
      if (tvToSignIn == null) {
        break missingId;
      }

      id = R.id.tv_to_sign_up;
      TextView tvToSignUp = rootView.findViewById(R.id.tv_to_sign_up);
      if (tvToSignUp == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityLoginAndRegisterActivityBinding((ConstraintLayout) rootView, mainBg,
          splashLogo, tvToSignIn, tvToSignUp);
    }
    // For example, if splash_logo is absent, main_bg is still found, id is left at splash_logo,
    // and that id's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
