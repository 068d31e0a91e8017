/*
 * Keeps typed references to a close icon, a content text view, a title text view and a picture
 * under a LinearLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * the four views in that order and throws for the first one absent.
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

public final class ItemPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView icPic;

  private ItemPurchaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView content, @NonNull TextView dialogTitle, @NonNull ImageView icPic) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.dialogTitle = dialogTitle;
    this.icPic = icPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the layout root for bind. The parent is still
    // given for layout params.
    View root = inflater.inflate(R.layout.item_purchase, parent, false);
    // A true flag needs a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup stores its ID and breaks to the throw. Success returns from inside the
    // block.
    missingId: {
      // These four ID constants are drawn from three other packages' R classes. Lookup matches by
      // integer value, so each must equal the ID used in the inflated layout.
      ImageView close = rootView.findViewById(com.ai.addxbind.R.id.close);
      if (close == null) {
        id = com.ai.addxbind.R.id.close;
        break missingId;
      }

      TextView content = rootView.findViewById(zendesk.chat.R.id.content);
      if (content == null) {
        id = zendesk.chat.R.id.content;
        break missingId;
      }

      TextView dialogTitle = rootView.findViewById(com.btw.shenmou.R.id.dialog_title);
      if (dialogTitle == null) {
        id = com.btw.shenmou.R.id.dialog_title;
        break missingId;
      }

      ImageView icPic = rootView.findViewById(com.btw.shenmou.R.id.ic_pic);
      if (icPic == null) {
        id = com.btw.shenmou.R.id.ic_pic;
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ItemPurchaseBinding((LinearLayout) rootView, close, content, dialogTitle, icPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
