/*
 * Gives typed access to the six named children of the item_feedback_history layout, whose root is
 * a LinearLayout. Both inflate overloads funnel into bind, which finds each child by ID in
 * declaration order. It constructs the holder only if every lookup returns a view. The first
 * missing view stops the search, and bind throws with that view's resource name, so a returned
 * binding never has a null field.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemFeedbackHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivAuthorPhoto;

  @NonNull
  public final LinearLayout llAttachments;

  @NonNull
  public final LinearLayout llLastComment;

  @NonNull
  public final TextView tvLastCommentBody;

  @NonNull
  public final TextView tvLastCommentTime;

  @NonNull
  public final TextView tvSubject;

  private ItemFeedbackHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivAuthorPhoto, @NonNull LinearLayout llAttachments,
      @NonNull LinearLayout llLastComment, @NonNull TextView tvLastCommentBody,
      @NonNull TextView tvLastCommentTime, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.ivAuthorPhoto = ivAuthorPhoto;
    this.llAttachments = llAttachments;
    this.llLastComment = llLastComment;
    this.tvLastCommentBody = tvLastCommentBody;
    this.tvLastCommentTime = tvLastCommentTime;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating a detached row: no parent and no attaching.
   */
  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the single addView below is the only attach step.
    // Passing true with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.item_feedback_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // The label lets any failed lookup jump past the constructor call to the error path, carrying
    // the failing ID in id.
    missingId: {
      // All six IDs here come from this package's R class.
      id = R.id.iv_author_photo;
      SimpleDraweeView ivAuthorPhoto = rootView.findViewById(id);
      if (ivAuthorPhoto == null) {
        break missingId;
      }

      id = R.id.ll_attachments;
      LinearLayout llAttachments = rootView.findViewById(id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.ll_last_comment;
      LinearLayout llLastComment = rootView.findViewById(id);
      if (llLastComment == null) {
        break missingId;
      }

      id = R.id.tv_last_comment_body;
      TextView tvLastCommentBody = rootView.findViewById(id);
      if (tvLastCommentBody == null) {
        break missingId;
      }

      id = R.id.tv_last_comment_time;
      TextView tvLastCommentTime = rootView.findViewById(id);
      if (tvLastCommentTime == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = rootView.findViewById(id);
      if (tvSubject == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new ItemFeedbackHistoryBinding((LinearLayout) rootView, ivAuthorPhoto, llAttachments,
          llLastComment, tvLastCommentBody, tvLastCommentTime, tvSubject);
    }
    // Resolves the failing numeric ID to its name so the exception says which view the layout
    // lacks, such as tv_subject when only that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
