/*
 * Binds the device row layout item_device_manager: a ConstraintLayout root holding two image views
 * and three text views. inflate builds the row, attaches it to a parent only on request, and
 * passes the row root to bind. bind looks up the five children in order inside a labelled block.
 * It returns a binding when all are present and otherwise throws a NullPointerException naming the
 * first id that was not found.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemDeviceManagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivImageStatue;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvDeviceStatue;

    @NonNull
    public final TextView tvLocationName;

    private ItemDeviceManagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivImageStatue, @NonNull ImageView ivLogo,
            @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceStatue,
            @NonNull TextView tvLocationName) {
        this.rootView = rootView;
        this.ivImageStatue = ivImageStatue;
        this.ivLogo = ivLogo;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceStatue = tvDeviceStatue;
        this.tvLocationName = tvLocationName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the returned view is the row's root; if attachToParent is true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_device_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceManagerBinding bind(@NonNull View rootView) {
        // id holds the first view that could not be found
        int id;
        // Each nesting level assigns id before its lookup, so breaking out leaves id on the failed
        // view. Example: if ivImageStatue, ivLogo and tvDeviceName are found but tv_device_statue
        // is absent, id stays R.id.tv_device_statue and tv_location_name is never searched.
        missingId: {
            id = R.id.iv_image_statue;
            ImageView ivImageStatue = rootView.findViewById(R.id.iv_image_statue);
            if (ivImageStatue != null) {
                id = R.id.iv_logo;
                ImageView ivLogo = rootView.findViewById(R.id.iv_logo);
                if (ivLogo != null) {
                    id = R.id.tv_device_name;
                    TextView tvDeviceName = rootView.findViewById(R.id.tv_device_name);
                    if (tvDeviceName != null) {
                        id = R.id.tv_device_statue;
                        TextView tvDeviceStatue = rootView.findViewById(R.id.tv_device_statue);
                        if (tvDeviceStatue != null) {
                            id = R.id.tv_location_name;
                            TextView tvLocationName = rootView.findViewById(R.id.tv_location_name);
                            if (tvLocationName != null) {
                                // The cast to ConstraintLayout throws ClassCastException if bind
                                // is given a different root type.
                                return new ItemDeviceManagerBinding((ConstraintLayout) rootView,
                                        ivImageStatue, ivLogo, tvDeviceName, tvDeviceStatue,
                                        tvLocationName);
                            }
                        }
                    }
                }
            }
            // Reached only on a failed lookup; the all-found path has already returned.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
