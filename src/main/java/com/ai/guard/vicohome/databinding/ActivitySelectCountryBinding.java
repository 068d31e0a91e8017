/*
 * Holds typed references to the country-selection layout under a LinearLayout root: a
 * RecyclerView, a search EditText with its ImageView icon, and a MyWaveBar. inflate builds the
 * layout and then calls bind, which finds the four children in order and throws on the first one
 * that is missing. Once constructed, the instance only hands out these final references.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.MyWaveBar;

public final class ActivitySelectCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCountry;

  @NonNull
  public final EditText searchCountry;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final MyWaveBar sideBar;

  private ActivitySelectCountryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCountry, @NonNull EditText searchCountry,
      @NonNull ImageView searchIcon, @NonNull MyWaveBar sideBar) {
    this.rootView = rootView;
    this.rvCountry = rvCountry;
    this.searchCountry = searchCountry;
    this.searchIcon = searchIcon;
    this.sideBar = sideBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach; the caller places getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that inflate returns the inflated root itself instead of the parent.
    View root = inflater.inflate(R.layout.activity_select_country, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCountryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so after a break it holds the id that was not found.
    missingId: {
      id = R.id.rv_country;
      RecyclerView rvCountry = rootView.findViewById(id);
      if (rvCountry == null) {
        break missingId;
      }

      id = R.id.search_country;
      EditText searchCountry = rootView.findViewById(id);
      if (searchCountry == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.side_bar;
      // A view with this id that is not a MyWaveBar fails with ClassCastException at this
      // assignment, not with the missing-id message.
      MyWaveBar sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      return new ActivitySelectCountryBinding((LinearLayout) rootView, rvCountry, searchCountry,
          searchIcon, sideBar);
    }
    // For example, if search_icon is missing, rv_country and search_country were found, and the
    // message ends with the search_icon resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
