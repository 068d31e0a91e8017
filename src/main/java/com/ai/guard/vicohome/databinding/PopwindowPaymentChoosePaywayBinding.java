/*
 * Provides typed references to the views of the popwindow_payment_choose_payway layout under a
 * LinearLayout root. These are an ImageView closePayWay, two LinearLayout rows paywayAli and
 * paywayWechat each paired with an ImageView icon, and TextViews for choosePaymentTime, goToPay
 * and price. inflate creates the tree, and bind resolves the eight ids in a fixed order before
 * passing them with the root to the private constructor. Seven of those ids come from the
 * com.btw.shenmou R class and choose_payment_time comes from this package's R; the lookups behave
 * the same because findViewById compares ints only.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class PopwindowPaymentChoosePaywayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choosePaymentTime;

  @NonNull
  public final ImageView closePayWay;

  @NonNull
  public final TextView goToPay;

  @NonNull
  public final LinearLayout paywayAli;

  @NonNull
  public final ImageView paywayAliIcon;

  @NonNull
  public final LinearLayout paywayWechat;

  @NonNull
  public final ImageView paywayWechatIcon;

  @NonNull
  public final TextView price;

  /**
   * Private, so every instance holds eight non-null child views and callers can read the public
   * fields without null checks.
   */
  private PopwindowPaymentChoosePaywayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView choosePaymentTime, @NonNull ImageView closePayWay,
      @NonNull TextView goToPay, @NonNull LinearLayout paywayAli, @NonNull ImageView paywayAliIcon,
      @NonNull LinearLayout paywayWechat, @NonNull ImageView paywayWechatIcon,
      @NonNull TextView price) {
    this.rootView = rootView;
    this.choosePaymentTime = choosePaymentTime;
    this.closePayWay = closePayWay;
    this.goToPay = goToPay;
    this.paywayAli = paywayAli;
    this.paywayAliIcon = paywayAliIcon;
    this.paywayWechat = paywayWechat;
    this.paywayWechatIcon = paywayWechatIcon;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowPaymentChoosePaywayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the parent only supplies layout parameters; when attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static PopwindowPaymentChoosePaywayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popwindow_payment_choose_payway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowPaymentChoosePaywayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Example: if choose_payment_time and close_pay_way are found but go_to_pay is not, the block
    // exits with id set to the go_to_pay id, the last five lookups never run, and the exception
    // names go_to_pay.
    missingId: {
      id = R.id.choose_payment_time;
      TextView choosePaymentTime = rootView.findViewById(id);
      if (choosePaymentTime == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.close_pay_way;
      ImageView closePayWay = rootView.findViewById(id);
      if (closePayWay == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.go_to_pay;
      TextView goToPay = rootView.findViewById(id);
      if (goToPay == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.payway_ali;
      LinearLayout paywayAli = rootView.findViewById(id);
      if (paywayAli == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.payway_ali_icon;
      ImageView paywayAliIcon = rootView.findViewById(id);
      if (paywayAliIcon == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.payway_wechat;
      LinearLayout paywayWechat = rootView.findViewById(id);
      if (paywayWechat == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.payway_wechat_icon;
      ImageView paywayWechatIcon = rootView.findViewById(id);
      if (paywayWechatIcon == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a mismatch throws ClassCastException even
      // after all eight lookups succeeded.
      return new PopwindowPaymentChoosePaywayBinding((LinearLayout) rootView, choosePaymentTime,
          closePayWay, goToPay, paywayAli, paywayAliIcon, paywayWechat, paywayWechatIcon, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
