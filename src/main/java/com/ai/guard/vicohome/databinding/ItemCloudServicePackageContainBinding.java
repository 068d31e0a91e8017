/*
 * Wraps the item_cloud_service_package_contain layout, a FrameLayout root with one title text
 * view. inflate creates it, optionally attaches it to a parent, and calls bind. bind finds
 * title_text by an id from com.btw.shenmou.R and throws a NullPointerException naming that id if
 * it is absent.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemCloudServicePackageContainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView titleText;

    private ItemCloudServicePackageContainBinding(@NonNull FrameLayout rootView,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCloudServicePackageContainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCloudServicePackageContainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the layout's own FrameLayout, so bind
        // and getRoot see that view rather than the parent.
        View root = inflater.inflate(R.layout.item_cloud_service_package_contain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCloudServicePackageContainBinding bind(@NonNull View rootView) {
        TextView titleText = rootView.findViewById(com.btw.shenmou.R.id.title_text);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(com.btw.shenmou.R.id.title_text)));
        }

        // This cast throws ClassCastException when bind is given a root of another type.
        return new ItemCloudServicePackageContainBinding((FrameLayout) rootView, titleText);
    }
}
