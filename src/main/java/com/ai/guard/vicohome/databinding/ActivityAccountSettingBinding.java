/*
 * Binds the activity_account_setting layout to typed references: two text views, a frame
 * container, five CommonSettingItemView rows and a log-out text view. inflate creates the tree and
 * delegates to bind. bind resolves each id in a fixed order and either returns a fully populated
 * instance or throws, naming the first missing id. All references are resolved once at bind time,
 * so none of them is null afterwards, as the @NonNull markings promise.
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

import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.guard.vicohome.R;

public final class ActivityAccountSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emailBind;

  @NonNull
  public final TextView phoneNumberBind;

  @NonNull
  public final FrameLayout phoneNumberItem;

  /**
   * The field is typed as the custom row view, so findViewById's generic result is cast to that
   * type on assignment. A layout element of a different class under this id would fail there with
   * ClassCastException.
   */
  @NonNull
  public final CommonSettingItemView rlChangePassword;

  @NonNull
  public final CommonSettingItemView rlDeleteAccount;

  @NonNull
  public final CommonSettingItemView rlEmail;

  @NonNull
  public final CommonSettingItemView rlNickName;

  @NonNull
  public final CommonSettingItemView rlPhoneNumber;

  @NonNull
  public final TextView tvLogOut;

  private ActivityAccountSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emailBind, @NonNull TextView phoneNumberBind,
      @NonNull FrameLayout phoneNumberItem, @NonNull CommonSettingItemView rlChangePassword,
      @NonNull CommonSettingItemView rlDeleteAccount, @NonNull CommonSettingItemView rlEmail,
      @NonNull CommonSettingItemView rlNickName, @NonNull CommonSettingItemView rlPhoneNumber,
      @NonNull TextView tvLogOut) {
    this.rootView = rootView;
    this.emailBind = emailBind;
    this.phoneNumberBind = phoneNumberBind;
    this.phoneNumberItem = phoneNumberItem;
    this.rlChangePassword = rlChangePassword;
    this.rlDeleteAccount = rlDeleteAccount;
    this.rlEmail = rlEmail;
    this.rlNickName = rlNickName;
    this.rlPhoneNumber = rlPhoneNumber;
    this.tvLogOut = tvLogOut;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent passed on is null, so layout parameters declared on the root element are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root. Attaching happens
    // afterwards through addView, which requires parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_account_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the failing resource. For example, a layout lacking rl_email gets through the first
    // five lookups and then reports rl_email.
    missingId: {
      id = R.id.email_bind;
      TextView emailBind = rootView.findViewById(id);
      if (emailBind == null) {
        break missingId;
      }

      id = R.id.phone_number_bind;
      TextView phoneNumberBind = rootView.findViewById(id);
      if (phoneNumberBind == null) {
        break missingId;
      }

      id = R.id.phone_number_item;
      FrameLayout phoneNumberItem = rootView.findViewById(id);
      if (phoneNumberItem == null) {
        break missingId;
      }

      id = R.id.rl_change_password;
      CommonSettingItemView rlChangePassword = rootView.findViewById(id);
      if (rlChangePassword == null) {
        break missingId;
      }

      id = R.id.rl_delete_account;
      CommonSettingItemView rlDeleteAccount = rootView.findViewById(id);
      if (rlDeleteAccount == null) {
        break missingId;
      }

      id = R.id.rl_email;
      CommonSettingItemView rlEmail = rootView.findViewById(id);
      if (rlEmail == null) {
        break missingId;
      }

      id = R.id.rl_nick_name;
      CommonSettingItemView rlNickName = rootView.findViewById(id);
      if (rlNickName == null) {
        break missingId;
      }

      id = R.id.rl_phone_number;
      CommonSettingItemView rlPhoneNumber = rootView.findViewById(id);
      if (rlPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_log_out;
      TextView tvLogOut = rootView.findViewById(id);
      if (tvLogOut == null) {
        break missingId;
      }

      // All nine children were found at this point. The cast requires the layout's root element to
      // be a LinearLayout.
      return new ActivityAccountSettingBinding((LinearLayout) rootView, emailBind, phoneNumberBind,
          phoneNumberItem, rlChangePassword, rlDeleteAccount, rlEmail, rlNickName, rlPhoneNumber,
          tvLogOut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
