/*
 * Binds the fragment_exchange_vip_detail layout, whose LinearLayout root doubles as the content
 * field. bind resolves four children by id, taking one id from com.ai.addxbind.R and three from
 * com.btw.shenmou.R. It builds the holder only when all four are found; otherwise it throws a
 * NullPointerException naming the first missing one.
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

public final class FragmentExchangeVipDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final LinearLayout itemDetail;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView titleText;

  private FragmentExchangeVipDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView contentText,
      @NonNull LinearLayout itemDetail, @NonNull TextView nextBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.content = content;
    this.contentText = contentText;
    this.itemDetail = itemDetail;
    this.nextBtn = nextBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExchangeVipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExchangeVipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned, not parent; the manual attach afterwards requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_exchange_vip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExchangeVipDetailBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      // Casting first means a non-LinearLayout root throws ClassCastException before any lookup
      // runs.
      LinearLayout content = (LinearLayout) rootView;

      id = com.ai.addxbind.R.id.content_text;
      TextView contentText = rootView.findViewById(com.ai.addxbind.R.id.content_text);
      if (contentText == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.item_detail;
      LinearLayout itemDetail = rootView.findViewById(com.btw.shenmou.R.id.item_detail);
      if (itemDetail == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.next_btn;
      TextView nextBtn = rootView.findViewById(com.btw.shenmou.R.id.next_btn);
      if (nextBtn == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.title_text;
      TextView titleText = rootView.findViewById(com.btw.shenmou.R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentExchangeVipDetailBinding((LinearLayout) rootView, content, contentText,
          itemDetail, nextBtn, titleText);
    }
    // id holds whichever id was assigned just before the failing lookup. For example, if
    // content_text is found and item_detail is absent, the message names item_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
