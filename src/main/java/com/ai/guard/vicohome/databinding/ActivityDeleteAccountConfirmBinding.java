/*
 * Binds the activity_delete_account_confirm layout to typed references: an agreement checkbox with
 * its row and label, the notice title and content numbered 4, and a continue text view. inflate
 * creates the tree and delegates to bind. bind looks up the six ids in order and throws, naming
 * the first missing one, rather than return a partial binding.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityDeleteAccountConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a MaterialCheckBox from Material Components. The layout must declare this class or a
   * subclass under cb_agreement, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialCheckBox cbAgreement;

  @NonNull
  public final TextView deleteNoticeContent4;

  @NonNull
  public final TextView deleteNoticeTitle4;

  /**
   * The agreement row is held as its own LinearLayout, separate from the root, so it can be
   * reached without going through the checkbox or the label.
   */
  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvContinue;

  private ActivityDeleteAccountConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox cbAgreement, @NonNull TextView deleteNoticeContent4,
      @NonNull TextView deleteNoticeTitle4, @NonNull LinearLayout llAgreement,
      @NonNull TextView tvAgreement, @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.deleteNoticeContent4 = deleteNoticeContent4;
    this.deleteNoticeTitle4 = deleteNoticeTitle4;
    this.llAgreement = llAgreement;
    this.tvAgreement = tvAgreement;
    this.tvContinue = tvContinue;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_delete_account_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // All six ids are read from another package's R class. Only the layout id in inflate comes
      // from this module's R.
      id = com.btw.shenmou.R.id.cb_agreement;
      MaterialCheckBox cbAgreement = rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.delete_notice_content_4;
      TextView deleteNoticeContent4 = rootView.findViewById(id);
      if (deleteNoticeContent4 == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.delete_notice_title_4;
      TextView deleteNoticeTitle4 = rootView.findViewById(id);
      if (deleteNoticeTitle4 == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.ll_agreement;
      LinearLayout llAgreement = rootView.findViewById(id);
      if (llAgreement == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed. The root cast requires the
      // layout's top element to be a LinearLayout.
      return new ActivityDeleteAccountConfirmBinding((LinearLayout) rootView, cbAgreement,
          deleteNoticeContent4, deleteNoticeTitle4, llAgreement, tvAgreement, tvContinue);
    }
    // id still holds the failing lookup. For example, a layout missing ll_agreement passes the
    // first three checks and reports ll_agreement here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
