/*
 * Binds the fragment_library layout. inflate builds the tree, and bind looks up ten children by id
 * in a fixed order, from calendarLayout through tv_tag2, and hands them with the LinearLayout root
 * to the private constructor. Lookups stop at the first missing view and throw its resource name
 * in a NullPointerException, so a partly filled binding is never returned. rvFilter and rvRecord
 * share the CustomerRecycleView type and differ only by their ids.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public final class FragmentLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout clFilter;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CustomerRecycleView rvFilter;

  @NonNull
  public final CustomerRecycleView rvRecord;

  @NonNull
  public final CommonSettingItemView switchMode;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  private FragmentLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView calendarView,
      @NonNull ConstraintLayout clFilter, @NonNull LinearLayout ll,
      @NonNull CustomerRecycleView rvFilter, @NonNull CustomerRecycleView rvRecord,
      @NonNull CommonSettingItemView switchMode, @NonNull FrameLayout toolbarContainer,
      @NonNull TextView tvTag1, @NonNull TextView tvTag2) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.clFilter = clFilter;
    this.ll = ll;
    this.rvFilter = rvFilter;
    this.rvRecord = rvRecord;
    this.switchMode = switchMode;
    this.toolbarContainer = toolbarContainer;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller receives a detached root to place
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind needs; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.calendarLayout;
      CalendarLayout calendarLayout = rootView.findViewById(R.id.calendarLayout);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = rootView.findViewById(R.id.calendarView);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cl_filter;
      ConstraintLayout clFilter = rootView.findViewById(R.id.cl_filter);
      if (clFilter == null) {
        break missingId;
      }

      // The resource entry is ll_ while the field is ll; the lookup depends only on the value of
      // R.id.ll_.
      id = R.id.ll_;
      LinearLayout ll = rootView.findViewById(R.id.ll_);
      if (ll == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      CustomerRecycleView rvFilter = rootView.findViewById(R.id.rv_filter);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.rv_record;
      CustomerRecycleView rvRecord = rootView.findViewById(R.id.rv_record);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.switch_mode;
      CommonSettingItemView switchMode = rootView.findViewById(R.id.switch_mode);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = rootView.findViewById(R.id.toolbar_container);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.tv_tag1;
      TextView tvTag1 = rootView.findViewById(R.id.tv_tag1);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag2;
      TextView tvTag2 = rootView.findViewById(R.id.tv_tag2);
      if (tvTag2 == null) {
        break missingId;
      }

      // The root cast happens only after all ten lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than as a missing-view message.
      return new FragmentLibraryBinding((LinearLayout) rootView, calendarLayout, calendarView,
          clFilter, ll, rvFilter, rvRecord, switchMode, toolbarContainer, tvTag1, tvTag2);
    }
    // For example, with the first nine views present and tv_tag2 absent, id was last set to
    // R.id.tv_tag2, and that entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
