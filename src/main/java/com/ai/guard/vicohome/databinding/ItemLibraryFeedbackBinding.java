/*
 * Keeps typed references to a feedback row's checkbox, icon and text view under a ConstraintLayout
 * root. inflate creates the row and passes its root to bind. bind looks up the three views in
 * order and throws for the first one absent, so a successful holder always has all three.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemLibraryFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbLibraryFeedback;

  @NonNull
  public final ImageView ivLibraryFeedback;

  @NonNull
  public final TextView tvLibraryFeedback;

  private ItemLibraryFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbLibraryFeedback, @NonNull ImageView ivLibraryFeedback,
      @NonNull TextView tvLibraryFeedback) {
    this.rootView = rootView;
    this.cbLibraryFeedback = cbLibraryFeedback;
    this.ivLibraryFeedback = ivLibraryFeedback;
    this.tvLibraryFeedback = tvLibraryFeedback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLibraryFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here makes inflate return the layout root itself, which bind needs. The parent
    // is still supplied for layout params.
    View root = inflater.inflate(R.layout.item_library_feedback, parent, false);
    // This requires a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run checkbox, then icon, then text. A null stores that ID and breaks to the throw,
    // so only the first missing view is reported.
    missingId: {
      MaterialCheckBox cbLibraryFeedback = rootView.findViewById(R.id.cb_library_feedback);
      if (cbLibraryFeedback == null) {
        id = R.id.cb_library_feedback;
        break missingId;
      }

      ImageView ivLibraryFeedback = rootView.findViewById(R.id.iv_library_feedback);
      if (ivLibraryFeedback == null) {
        id = R.id.iv_library_feedback;
        break missingId;
      }

      TextView tvLibraryFeedback = rootView.findViewById(R.id.tv_library_feedback);
      if (tvLibraryFeedback == null) {
        id = R.id.tv_library_feedback;
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemLibraryFeedbackBinding((ConstraintLayout) rootView, cbLibraryFeedback,
          ivLibraryFeedback, tvLibraryFeedback);
    }
    // If only the text view is missing, the message ends in id/tv_library_feedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
