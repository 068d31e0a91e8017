/*
 * Wraps a PopupWindow around a list of locations and keeps one selected id. setLocations refills
 * the list and repairs the selection; a tap stores the tapped id, redraws every row and passes the
 * id to the listener; convert draws the selected row highlighted with its edit icon. show, dismiss
 * and isShowing forward to the window, which the constructor creates once.
 */
package com.ai.guard.vicohome.modules.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.LocationBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.guard.vicohome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The location picker that drops down from the device tab's title: one row per location, the selected one
 * marked. Tapping a row selects it (getSelectedId) and tells the listener the location's id.
 */
public class TitlePopupWindowWarpper {

    public interface OnItemClickListener {
        /**
         * Called with the tapped location's id.
         */
        void OnItemClick(int type);
    }

    private final PopupWindow mPopupWindow;
    private final List<LocationBean> mLocations = new ArrayList<>();
    private final BaseQuickAdapter<LocationBean, BaseViewHolder> mAdapter;
    private OnItemClickListener mListener;
    /**
     * Starts at -666, which getSelectedId reports until setLocations or a tap replaces it.
     */
    private int mSelectedId = -666;

    public TitlePopupWindowWarpper(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.popup_window_home, null, false);
        RecyclerView recyclerView = content.findViewById(R.id.recycle_view_base_popup_window);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<LocationBean, BaseViewHolder>(R.layout.item_location_simple, mLocations) {
            @Override
            protected void convert(BaseViewHolder helper, LocationBean item) {
                helper.setText(R.id.tv_location_name, item.getLocationName());
                // Both marks key off mSelectedId, so any change to it needs notifyDataSetChanged
                // before the rows show it.
                helper.getView(R.id.tv_location_name).setSelected(item.getId() == mSelectedId);
                helper.setVisible(R.id.iv_edit, item.getId() == mSelectedId);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LocationBean location = mLocations.get(position);
            mSelectedId = location.getId();
            // All rows are rebound because the old selected row must lose its highlight while the
            // new one gains it.
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.OnItemClick(location.getId());
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Focusable, so it takes touches and key events; with outside touch enabled and a
        // background drawable set, a touch outside it dismisses it.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnDismissiListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    /** The id of the selected location, -666 before one is known. */
    public int getSelectedId() {
        return mSelectedId;
    }

    /**
     * The locations to pick from. The selection stays when it is still among them, else it moves to the
     * location marked selected, else to the first.
     */
    public void setLocations(List<LocationBean> locations) {
        // A null list just leaves the picker empty.
        mLocations.clear();
        if (locations != null) {
            mLocations.addAll(locations);
        }
        boolean present = false;
        LocationBean marked = null;
        // Example: with mSelectedId 9 and ids 4 and 7 where 7 is marked, 9 is absent so the
        // selection becomes 7; with none marked it becomes 4; with 7 already selected it stays. An
        // empty list leaves mSelectedId as it was.
        for (LocationBean location : mLocations) {
            if (location.getId() == mSelectedId) {
                present = true;
            }
            if (marked == null && location.isSelected()) {
                marked = location;
            }
        }
        if (!present) {
            if (marked != null) {
                mSelectedId = marked.getId();
            } else if (!mLocations.isEmpty()) {
                mSelectedId = mLocations.get(0).getId();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        // Only drops down when it is not already showing.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
