/*
 * Gives typed access to the views of the activity_library_feedback layout. inflate builds the
 * layout and hands its root to bind. bind looks up twelve required child views by id and keeps
 * them in final fields. Callers may also call bind directly on a tree they already built; both
 * paths end in bind, so a tree lacking any of these ids fails the same way. getRoot returns the
 * RelativeLayout that bind casts the root to.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityLibraryFeedbackBinding implements ViewBinding {
  /**
   * The top view of the inflated tree, set once by the constructor; it is the same object that was
   * passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout agreeRoot;

  @NonNull
  public final MaterialCheckBox cbAgreement;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final LinearLayout otherFeedback;

  @NonNull
  public final RecyclerView questionTags;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tagContain;

  @NonNull
  public final TextView tvAgreement;

  private ActivityLibraryFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout agreeRoot, @NonNull MaterialCheckBox cbAgreement,
      @NonNull ImageView checkbox, @NonNull EditText etFeedback, @NonNull ImageView icon,
      @NonNull LinearLayout llSubmit, @NonNull LinearLayout otherFeedback,
      @NonNull RecyclerView questionTags, @NonNull NestedScrollView scroll,
      @NonNull TextView submit, @NonNull TextView tagContain, @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.agreeRoot = agreeRoot;
    this.cbAgreement = cbAgreement;
    this.checkbox = checkbox;
    this.etFeedback = etFeedback;
    this.icon = icon;
    this.llSubmit = llSubmit;
    this.otherFeedback = otherFeedback;
    this.questionTags = questionTags;
    this.scroll = scroll;
    this.submit = submit;
    this.tagContain = tagContain;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a standalone tree with no parent, so no container supplies layout params for the root
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach, so this call returns
    // the layout root rather than the parent, and parent only supplies layout params. The view is
    // then added by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_library_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and stop at the first miss, so views after a missing one are
    // never searched.
    missingId: {
      // Several ids here come from other modules' R classes rather than this app's own; they must
      // still match views inside this layout, or the lookup returns null and bind fails.
      id = com.btw.shenmou.R.id.agree_root;
      LinearLayout agreeRoot = rootView.findViewById(com.btw.shenmou.R.id.agree_root);
      if (agreeRoot == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.cb_agreement;
      MaterialCheckBox cbAgreement = rootView.findViewById(com.btw.shenmou.R.id.cb_agreement);
      if (cbAgreement == null) {
        break missingId;
      }

      id = zendesk.chat.R.id.checkbox;
      ImageView checkbox = rootView.findViewById(zendesk.chat.R.id.checkbox);
      if (checkbox == null) {
        break missingId;
      }

      id = com.ai.addxbind.R.id.et_feedback;
      EditText etFeedback = rootView.findViewById(com.ai.addxbind.R.id.et_feedback);
      if (etFeedback == null) {
        break missingId;
      }

      id = zendesk.chat.R.id.icon;
      ImageView icon = rootView.findViewById(zendesk.chat.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.ll_submit;
      LinearLayout llSubmit = rootView.findViewById(com.btw.shenmou.R.id.ll_submit);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.other_feedback;
      LinearLayout otherFeedback = rootView.findViewById(R.id.other_feedback);
      if (otherFeedback == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.question_tags;
      RecyclerView questionTags = rootView.findViewById(com.btw.shenmou.R.id.question_tags);
      if (questionTags == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(R.id.scroll);
      if (scroll == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.submit;
      TextView submit = rootView.findViewById(com.btw.shenmou.R.id.submit);
      if (submit == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tag_contain;
      TextView tagContain = rootView.findViewById(com.btw.shenmou.R.id.tag_contain);
      if (tagContain == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(com.btw.shenmou.R.id.tv_agreement);
      if (tvAgreement == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityLibraryFeedbackBinding((RelativeLayout) rootView, agreeRoot, cbAgreement,
          checkbox, etFeedback, icon, llSubmit, otherFeedback, questionTags, scroll, submit,
          tagContain, tvAgreement);
    }
    // Reached only through a break. getResourceName turns the stored numeric id into its
    // package:type/entry name; for example, if only the last lookup failed, the message ends in
    // id/tv_agreement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
