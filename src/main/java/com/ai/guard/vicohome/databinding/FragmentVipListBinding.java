/*
 * Binds the fragment_vip_list layout and exposes the root LinearLayout both through getRoot and as
 * content. bind finds four children by id: scroll through this package's R and the other three
 * through com.btw.shenmou.R. It throws a NullPointerException naming the first child that is
 * absent.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class FragmentVipListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView descTitle;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Typed as plain View, so any view class with the toolbar id is accepted.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final LinearLayout vipList;

  private FragmentVipListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView descTitle, @NonNull NestedScrollView scroll, @NonNull View toolbar,
      @NonNull LinearLayout vipList) {
    this.rootView = rootView;
    this.content = content;
    this.descTitle = descTitle;
    this.scroll = scroll;
    this.toolbar = toolbar;
    this.vipList = vipList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent; a true attachToParent then requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.fragment_vip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipListBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      // Same object as the rootView later passed to the constructor. This cast runs before any
      // lookup and throws ClassCastException for a non-LinearLayout root.
      LinearLayout content = (LinearLayout) rootView;

      id = com.btw.shenmou.R.id.desc_title;
      TextView descTitle = rootView.findViewById(com.btw.shenmou.R.id.desc_title);
      if (descTitle == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(R.id.scroll);
      if (scroll == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.toolbar;
      View toolbar = rootView.findViewById(com.btw.shenmou.R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.vip_list;
      LinearLayout vipList = rootView.findViewById(com.btw.shenmou.R.id.vip_list);
      if (vipList == null) {
        break missingId;
      }

      return new FragmentVipListBinding((LinearLayout) rootView, content, descTitle, scroll,
          toolbar, vipList);
    }
    // For example, if desc_title and scroll exist but toolbar does not, id still holds
    // com.btw.shenmou.R.id.toolbar, and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
