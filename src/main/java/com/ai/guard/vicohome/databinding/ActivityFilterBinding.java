/*
 * Binds the filter layout: two LinearLayout containers and two text views acting as confirm and
 * reset actions, under a LinearLayout root. The inflate methods create the root and pass it to
 * bind. bind resolves each child in field order and builds the binding only when all four are
 * present.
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

public final class ActivityFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentList;

  @NonNull
  public final LinearLayout llGoPay;

  @NonNull
  public final TextView tvFilterConfirm;

  @NonNull
  public final TextView tvFilterReset;

  private ActivityFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentList,
      @NonNull LinearLayout llGoPay, @NonNull TextView tvFilterConfirm,
      @NonNull TextView tvFilterReset) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.llGoPay = llGoPay;
    this.tvFilterConfirm = tvFilterConfirm;
    this.tvFilterReset = tvFilterReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is the layout root. The parent, when given, only
    // supplies layout params here and is attached to below.
    View root = inflater.inflate(R.layout.activity_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Three of the four ids here come from a different R class than ll_go_pay. The mix is fine
      // as long as each id matches a view inside this layout.
      id = com.btw.shenmou.R.id.content_list;
      LinearLayout contentList = rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      // A miss here is reported as ll_go_pay even if the confirm or reset views are also absent,
      // since bind stops at the first failure.
      id = R.id.ll_go_pay;
      LinearLayout llGoPay = rootView.findViewById(id);
      if (llGoPay == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_filter_confirm;
      TextView tvFilterConfirm = rootView.findViewById(id);
      if (tvFilterConfirm == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_filter_reset;
      TextView tvFilterReset = rootView.findViewById(id);
      if (tvFilterReset == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups succeed.
      return new ActivityFilterBinding((LinearLayout) rootView, contentList, llGoPay,
          tvFilterConfirm, tvFilterReset);
    }
    // This turns the numeric id into a readable resource name for the exception. The failure is
    // reported as a NullPointerException rather than returning a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
