/*
 * Holds typed references into the activity_verification_password layout: a Material
 * TextInputEditText, a TextInputLayout and three TextViews, all under a LinearLayout root. inflate
 * creates the view tree and passes it to bind. bind checks the five children in order and either
 * throws, naming the first one absent, or returns the filled binding.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityVerificationPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Looked up by its own id, separately from passwordContainer; bind does not check that the
   * container holds this field.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvContinue;

  /**
   * Called only from bind, after all five lookups succeeded.
   */
  private ActivityVerificationPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordContainer, @NonNull TextView title,
      @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.content = content;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.title = title;
    this.tvContinue = tvContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the layout root; attaching, if asked for, is a
    // separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_verification_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookup order decides which id is reported. content is checked first, so a layout missing
    // both content and title reports content.
    missingId: {
      // content's id is read from zendesk.chat.R; findViewById compares only the integer value.
      id = zendesk.chat.R.id.content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.password;
      TextInputEditText password = (TextInputEditText) rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.password_container;
      TextInputLayout passwordContainer = (TextInputLayout) rootView.findViewById(id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_continue;
      TextView tvContinue = (TextView) rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only here, after every child was found.
      return new ActivityVerificationPasswordBinding((LinearLayout) rootView, content, password,
          passwordContainer, title, tvContinue);
    }
    // getResourceName resolves the failing id for the message, or throws
    // Resources.NotFoundException if these resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
