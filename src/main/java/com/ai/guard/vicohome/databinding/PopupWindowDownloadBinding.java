/*
 * Exposes the two TextViews of a popup layout, tvCurrDownload and tvProgress, under a
 * RelativeLayout root. Both inflate overloads end in bind, which finds the two views by id and
 * throws on the first missing one. Otherwise it returns a binding whose fields never change.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class PopupWindowDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCurrDownload;

  @NonNull
  public final TextView tvProgress;

  private PopupWindowDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCurrDownload, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.tvCurrDownload = tvCurrDownload;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching happens only through addView when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_window_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.tv_curr_download;
      TextView tvCurrDownload = rootView.findViewById(id);
      if (tvCurrDownload == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast with ClassCastException.
      return new PopupWindowDownloadBinding((RelativeLayout) rootView, tvCurrDownload, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
