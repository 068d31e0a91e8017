/*
 * Lists a camera's preset positions as one white text row per preset, showing its name. setPoints
 * replaces the whole list and redraws it. A tap or long press on a row passes that row's preset to
 * the OnPointListener given at construction.
 */
package com.ai.addxvideo.addxvideoplay;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxbase.DirManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a camera's preset positions (by name). SAVE_FILE is where the picture of a new
 * preset is saved before it is uploaded with it.
 */
public class PreLocationAdapter extends RecyclerView.Adapter<PreLocationAdapter.Holder> {
    /**
     * Built once, when the class loads, from the root path at that moment.
     */
    public static final String SAVE_FILE = DirManager.getInstance().getRootPath() + "pre_location_point.jpg";

    public interface OnPointListener {
        void onClick(PreLocationResponse.DataBean.PreLocationBean point);

        void onLongClick(PreLocationResponse.DataBean.PreLocationBean point);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }

    /**
     * A copy held by the adapter; later changes to the caller's list do not reach it.
     */
    private final List<PreLocationResponse.DataBean.PreLocationBean> mPoints = new ArrayList<>();
    private final OnPointListener mListener;

    public PreLocationAdapter(OnPointListener listener) {
        mListener = listener;
    }

    public void setPoints(List<PreLocationResponse.DataBean.PreLocationBean> points) {
        mPoints.clear();
        // A null list leaves the adapter empty.
        if (points != null) {
            mPoints.addAll(points);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12 dp converted to pixels: at density 2.0 that is 24 px, at 1.5 it is 18.
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final PreLocationResponse.DataBean.PreLocationBean point = mPoints.get(position);
        holder.name.setText(point.getRotationPointName());
        // Listeners are set again on each bind, so a recycled row reports the preset it now shows.
        holder.name.setOnClickListener(v -> mListener.onClick(point));
        holder.name.setOnLongClickListener(v -> {
            mListener.onLongClick(point);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mPoints.size();
    }
}
