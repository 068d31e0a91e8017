/*
 * Binds the country row layout item_country: a LinearLayout root with a flag image view and a
 * country text view. inflate creates the row, adds it to a parent only when asked, and hands the
 * row root to bind. bind checks iv_flag first and tv_item_country second, and returns a binding
 * only when both are present.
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

public final class ItemCountryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFlag;

    @NonNull
    public final TextView tvItemCountry;

    private ItemCountryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFlag,
            @NonNull TextView tvItemCountry) {
        this.rootView = rootView;
        this.ivFlag = ivFlag;
        this.tvItemCountry = tvItemCountry;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only provides layout params here; if attachToParent is true and parent
        // is null, addView throws.
        View root = inflater.inflate(R.layout.item_country, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCountryBinding bind(@NonNull View rootView) {
        // id holds the first view that could not be found
        int id;
        // id tracks the current lookup: if iv_flag is missing, the message names iv_flag and
        // tv_item_country is never searched; if only tv_item_country is missing, it is the one
        // named.
        missingId: {
            id = R.id.iv_flag;
            ImageView ivFlag = rootView.findViewById(R.id.iv_flag);
            if (ivFlag != null) {
                id = R.id.tv_item_country;
                TextView tvItemCountry = rootView.findViewById(R.id.tv_item_country);
                if (tvItemCountry != null) {
                    // This cast throws ClassCastException for a root that is not a LinearLayout.
                    return new ItemCountryBinding((LinearLayout) rootView, ivFlag, tvItemCountry);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
