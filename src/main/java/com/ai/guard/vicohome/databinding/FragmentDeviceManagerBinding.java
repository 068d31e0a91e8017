/*
 * Binds the fragment_device_manager layout. An inflate overload builds the tree, and bind resolves
 * three children by id in the order bottom_text, bottom_text_container, crv_device before
 * returning an immutable holder. The first absent id ends the search and becomes a
 * NullPointerException naming that resource.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;

public final class FragmentDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final FrameLayout bottomTextContainer;

  @NonNull
  public final CustomerRecycleView crvDevice;

  private FragmentDeviceManagerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomText, @NonNull FrameLayout bottomTextContainer,
      @NonNull CustomerRecycleView crvDevice) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.bottomTextContainer = bottomTextContainer;
    this.crvDevice = crvDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching happens in the next step, so the
    // returned binding wraps the inflated root, not parent.
    View root = inflater.inflate(R.layout.fragment_device_manager, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceManagerBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_text;
      TextView bottomText = rootView.findViewById(R.id.bottom_text);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.bottom_text_container;
      FrameLayout bottomTextContainer = rootView.findViewById(R.id.bottom_text_container);
      if (bottomTextContainer == null) {
        break missingId;
      }

      id = R.id.crv_device;
      CustomerRecycleView crvDevice = rootView.findViewById(R.id.crv_device);
      if (crvDevice == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even when
      // all three children were found.
      return new FragmentDeviceManagerBinding((LinearLayout) rootView, bottomText,
          bottomTextContainer, crvDevice);
    }
    // For example, with bottom_text present and bottom_text_container absent, id was last set to
    // R.id.bottom_text_container, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
