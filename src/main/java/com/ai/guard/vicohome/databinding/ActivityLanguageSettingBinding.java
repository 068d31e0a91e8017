/*
 * Binds the language setting layout, whose only named child is a RecyclerView under a LinearLayout
 * root. Both inflate overloads delegate to bind. bind finds the list by id and builds the binding,
 * or throws naming the id when it is absent. Adapters and data for the list are set elsewhere.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLanguages;

  private ActivityLanguageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLanguages) {
    this.rootView = rootView;
    this.rvLanguages = rvLanguages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the root is added to parent only when asked, which then requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.activity_language_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The view found under this id must be a RecyclerView or a subclass, or the assignment
      // throws ClassCastException.
      id = R.id.rv_languages;
      RecyclerView rvLanguages = rootView.findViewById(id);
      if (rvLanguages == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after the list was
      // found.
      return new ActivityLanguageSettingBinding((LinearLayout) rootView, rvLanguages);
    }
    // The resource name makes the exception message identify the missing list by name rather than
    // by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
