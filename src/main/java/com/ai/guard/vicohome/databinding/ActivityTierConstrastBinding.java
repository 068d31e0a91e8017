/*
 * Wraps the views of the activity_tier_constrast layout, whose root is a RelativeLayout. Both
 * inflate overloads build the view tree and pass it to bind, so bind is the one place where views
 * are checked. bind looks up thirteen child views by id in a fixed order and hands them, with the
 * root, to the private constructor, which stores them in final fields. If any lookup returns null,
 * bind throws rather than returning a partly filled binding, so a caller holding an instance can
 * use every public field without null checks.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ActivityTierConstrastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final TextView littleTitle;

  @NonNull
  public final LinearLayout llBtn;

  /**
   * Declared as TableLayout to match the cast in bind, so the view carrying the tab_layout id must
   * be a TableLayout or a subclass.
   */
  @NonNull
  public final TableLayout tabLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView tvGoBuy;

  @NonNull
  public final TextView tvGoBuyFree;

  @NonNull
  public final TextView vip0;

  @NonNull
  public final TextView vip1;

  @NonNull
  public final TextView vip2;

  @NonNull
  public final TextView vip3;

  private ActivityTierConstrastBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull ConstraintLayout contentContainer,
      @NonNull ImageView ivHeader, @NonNull TextView littleTitle, @NonNull LinearLayout llBtn,
      @NonNull TableLayout tabLayout, @NonNull TextView text1, @NonNull TextView tvGoBuy,
      @NonNull TextView tvGoBuyFree, @NonNull TextView vip0, @NonNull TextView vip1,
      @NonNull TextView vip2, @NonNull TextView vip3) {
    // Only bind calls this, and only after every lookup has returned non-null, which is what keeps
    // the @NonNull fields true.
    this.rootView = rootView;
    this.container = container;
    this.contentContainer = contentContainer;
    this.ivHeader = ivHeader;
    this.littleTitle = littleTitle;
    this.llBtn = llBtn;
    this.tabLayout = tabLayout;
    this.text1 = text1;
    this.tvGoBuy = tvGoBuy;
    this.tvGoBuyFree = tvGoBuyFree;
    this.vip0 = vip0;
    this.vip1 = vip1;
    this.vip2 = vip2;
    this.vip3 = vip3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTierConstrastBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller must set getRoot() as content or add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTierConstrastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so inflate returns the
    // layout's own root rather than parent, which is what bind needs. parent is still passed so
    // the root gets layout params generated by it.
    View root = inflater.inflate(R.layout.activity_tier_constrast, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTierConstrastBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block, skipping the return and landing on the throw with
    // id still holding the id that was not found. Lookups run in field order, so only the first
    // missing view is reported: if both little_title and vip_2 are absent, the message names
    // little_title.
    missingId: {
      // Ids are read from several R classes; findViewById uses only the integer value and searches
      // rootView and its descendants.
      id = com.yzq.zxing.R.id.container;
      LinearLayout container = (LinearLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.content_container;
      ConstraintLayout contentContainer = (ConstraintLayout) rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = (ImageView) rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.little_title;
      TextView littleTitle = (TextView) rootView.findViewById(id);
      if (littleTitle == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.ll_btn;
      LinearLayout llBtn = (LinearLayout) rootView.findViewById(id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TableLayout tabLayout = (TableLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_go_buy;
      TextView tvGoBuy = (TextView) rootView.findViewById(id);
      if (tvGoBuy == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.tv_go_buy_free;
      TextView tvGoBuyFree = (TextView) rootView.findViewById(id);
      if (tvGoBuyFree == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.vip_0;
      TextView vip0 = (TextView) rootView.findViewById(id);
      if (vip0 == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.vip_1;
      TextView vip1 = (TextView) rootView.findViewById(id);
      if (vip1 == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.vip_2;
      TextView vip2 = (TextView) rootView.findViewById(id);
      if (vip2 == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.vip_3;
      TextView vip3 = (TextView) rootView.findViewById(id);
      if (vip3 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The root cast comes last, so a wrong
      // root type is caught only on a layout whose children are all present.
      return new ActivityTierConstrastBinding((RelativeLayout) rootView, container, contentContainer,
          ivHeader, littleTitle, llBtn, tabLayout, text1, tvGoBuy, tvGoBuyFree, vip0, vip1, vip2,
          vip3);
    }
    // getResourceName turns the integer id into a package:type/entry name for the message; if the
    // id is unknown to these resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here surfaces a layout mismatch at bind time, instead of leaving a null field to
    // fail later where it is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
