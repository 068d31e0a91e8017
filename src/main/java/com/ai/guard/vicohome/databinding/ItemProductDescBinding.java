/*
 * Keeps typed references to four text views, named category, price, price unit and top text, under
 * a LinearLayoutCompat root. bind looks them up in that order and either returns the holder or
 * throws for the first one absent.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemProductDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView itemCategray;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceUnit;

  @NonNull
  public final TextView topText;

  private ItemProductDescBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView itemCategray, @NonNull TextView price, @NonNull TextView priceUnit,
      @NonNull TextView topText) {
    this.rootView = rootView;
    this.itemCategray = itemCategray;
    this.price = price;
    this.priceUnit = priceUnit;
    this.topText = topText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root for bind. The parent is passed only so the root
    // gets matching layout params.
    View root = inflater.inflate(R.layout.item_product_desc, parent, false);
    // Requires a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDescBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup records its ID and breaks to the throw below. The block returns only when all
    // four views are found.
    missingId: {
      // All four ID constants here come from another package's R class. findViewById compares
      // integers only, so each value must equal the ID in the inflated layout.
      TextView itemCategray = rootView.findViewById(com.btw.shenmou.R.id.item_categray);
      if (itemCategray == null) {
        id = com.btw.shenmou.R.id.item_categray;
        break missingId;
      }

      TextView price = rootView.findViewById(com.btw.shenmou.R.id.price);
      if (price == null) {
        id = com.btw.shenmou.R.id.price;
        break missingId;
      }

      TextView priceUnit = rootView.findViewById(com.btw.shenmou.R.id.price_unit);
      if (priceUnit == null) {
        id = com.btw.shenmou.R.id.price_unit;
        break missingId;
      }

      TextView topText = rootView.findViewById(com.btw.shenmou.R.id.top_text);
      if (topText == null) {
        id = com.btw.shenmou.R.id.top_text;
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayoutCompat.
      return new ItemProductDescBinding((LinearLayoutCompat) rootView, itemCategray, price,
          priceUnit, topText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
