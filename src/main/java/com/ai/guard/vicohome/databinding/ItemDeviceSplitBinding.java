/*
 * Binds the item_device_split layout: a LinearLayout root with a device-name text view and a
 * FrameLayout. inflate creates the layout, optionally adds it to a parent, and passes its root to
 * bind. bind looks up item_device_name, then rl_parent, and throws a NullPointerException naming
 * the first absent one, so a built binding always has both fields set.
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
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemDeviceSplitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemDeviceName;

    @NonNull
    public final FrameLayout rlParent;

    private ItemDeviceSplitBinding(@NonNull LinearLayout rootView, @NonNull TextView itemDeviceName,
            @NonNull FrameLayout rlParent) {
        this.rootView = rootView;
        this.itemDeviceName = itemDeviceName;
        this.rlParent = rlParent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceSplitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceSplitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps root as the layout's own LinearLayout; the parent is used for
        // layout params only until addView is called.
        View root = inflater.inflate(R.layout.item_device_split, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceSplitBinding bind(@NonNull View rootView) {
        // id holds the first view that could not be found
        int id;
        // id is set before each lookup; if item_device_name is missing, the message names it and
        // rl_parent is not searched.
        missingId: {
            id = R.id.item_device_name;
            TextView itemDeviceName = rootView.findViewById(R.id.item_device_name);
            if (itemDeviceName != null) {
                id = R.id.rl_parent;
                FrameLayout rlParent = rootView.findViewById(R.id.rl_parent);
                if (rlParent != null) {
                    // This cast throws ClassCastException when the root is not a LinearLayout.
                    return new ItemDeviceSplitBinding((LinearLayout) rootView, itemDeviceName,
                            rlParent);
                }
            }
            break missingId;
        }
        // getResourceName resolves the remembered id to a readable name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
