/*
 * Binds the key and value text views of the item_build_info row, whose root is a LinearLayout.
 * inflate creates the row, optionally attaches it to a parent, and passes the row root to bind.
 * bind looks up tv_key and then tv_value, and returns a binding only when both exist.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemBuildInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvKey;

    @NonNull
    public final TextView tvValue;

    private ItemBuildInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKey,
            @NonNull TextView tvValue) {
        this.rootView = rootView;
        this.tvKey = tvKey;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBuildInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBuildInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so root is the row itself; a non-null parent only supplies layout
        // params until addView runs.
        View root = inflater.inflate(R.layout.item_build_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBuildInfoBinding bind(@NonNull View rootView) {
        // id holds the first view that could not be found
        int id;
        // id is updated before each lookup, so a failure at tv_value leaves id on that view's id,
        // and the thrown message names tv_value, not tv_key.
        missingId: {
            id = R.id.tv_key;
            TextView tvKey = rootView.findViewById(R.id.tv_key);
            if (tvKey != null) {
                // tv_value's id comes from com.btw.shenmou.R, while tv_key's comes from this app's
                // R; both are searched under the same root.
                id = com.btw.shenmou.R.id.tv_value;
                TextView tvValue = rootView.findViewById(com.btw.shenmou.R.id.tv_value);
                if (tvValue != null) {
                    return new ItemBuildInfoBinding((LinearLayout) rootView, tvKey, tvValue);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
