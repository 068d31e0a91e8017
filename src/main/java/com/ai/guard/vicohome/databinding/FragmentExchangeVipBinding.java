/*
 * Binds the fragment_exchange_vip layout, whose root LinearLayout is exposed twice, through
 * getRoot and as the content field. bind casts the root first, then resolves three Guideline views
 * and two more children by id in a fixed order. It stops at the first missing child and reports
 * that child's resource name in a NullPointerException.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentExchangeVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Guideline guideLine1;

  @NonNull
  public final Guideline guideLine2;

  @NonNull
  public final Guideline guideLine3;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final TextView nextBtn;

  private FragmentExchangeVipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull Guideline guideLine1, @NonNull Guideline guideLine2,
      @NonNull Guideline guideLine3, @NonNull TextInputEditText inputText,
      @NonNull TextView nextBtn) {
    this.rootView = rootView;
    this.content = content;
    this.guideLine1 = guideLine1;
    this.guideLine2 = guideLine2;
    this.guideLine3 = guideLine3;
    this.inputText = inputText;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExchangeVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExchangeVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the result; if attachToParent is true, parent
    // must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_exchange_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExchangeVipBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing id can be reported. No id is recorded for content because it needs no
      // search.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.guide_line_1;
      Guideline guideLine1 = rootView.findViewById(R.id.guide_line_1);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line_2;
      Guideline guideLine2 = rootView.findViewById(R.id.guide_line_2);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line_3;
      Guideline guideLine3 = rootView.findViewById(R.id.guide_line_3);
      if (guideLine3 == null) {
        break missingId;
      }

      // This id and the next are taken from com.btw.shenmou.R; findViewById compares only the
      // integer, so it must match an id present in this inflated tree.
      id = com.btw.shenmou.R.id.input_text;
      TextInputEditText inputText = rootView.findViewById(com.btw.shenmou.R.id.input_text);
      if (inputText == null) {
        break missingId;
      }

      id = com.btw.shenmou.R.id.next_btn;
      TextView nextBtn = rootView.findViewById(com.btw.shenmou.R.id.next_btn);
      if (nextBtn == null) {
        break missingId;
      }

      return new FragmentExchangeVipBinding((LinearLayout) rootView, content, guideLine1, guideLine2,
          guideLine3, inputText, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
