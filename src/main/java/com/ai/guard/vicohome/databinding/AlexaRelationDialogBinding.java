/*
 * Wraps the alexa_relation_dialog layout: three TextViews and an ImageView under a LinearLayout
 * root. Callers obtain an instance only through inflate or bind. bind looks up the four views in
 * turn and throws with the resource name of the first one missing, so a returned binding has every
 * field set.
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

public final class AlexaRelationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chooseWifiDesc;

  @NonNull
  public final TextView chooseWifiTitle;

  /**
   * bind casts to ImageView, so the view found by the close id must be an ImageView.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView help;

  /**
   * Private; bind calls it only after all four lookups succeed.
   */
  private AlexaRelationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chooseWifiDesc, @NonNull TextView chooseWifiTitle,
      @NonNull ImageView close, @NonNull TextView help) {
    this.rootView = rootView;
    this.chooseWifiDesc = chooseWifiDesc;
    this.chooseWifiTitle = chooseWifiTitle;
    this.close = close;
    this.help = help;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlexaRelationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no attach happens and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlexaRelationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; the attach step below requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.alexa_relation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlexaRelationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Views are checked in field order; if both choose_wifi_title and help are missing, only
    // choose_wifi_title is reported.
    missingId: {
      id = R.id.choose_wifi_desc;
      TextView chooseWifiDesc = (TextView) rootView.findViewById(id);
      if (chooseWifiDesc == null) {
        break missingId;
      }

      id = R.id.choose_wifi_title;
      TextView chooseWifiTitle = (TextView) rootView.findViewById(id);
      if (chooseWifiTitle == null) {
        break missingId;
      }

      // This id is read from com.ai.addxbind.R; findViewById matches on the integer alone.
      id = com.ai.addxbind.R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = (TextView) rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only once every child has been found.
      return new AlexaRelationDialogBinding((LinearLayout) rootView, chooseWifiDesc,
          chooseWifiTitle, close, help);
    }
    // Only reached through a break, so id always holds the first missing view's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
