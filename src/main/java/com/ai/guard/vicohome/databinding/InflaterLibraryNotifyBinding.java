/*
 * Binds the two image views of the inflater_library_notify layout, whose root is a FrameLayout.
 * inflate creates the layout, optionally adds it to a parent, and passes the new root to bind.
 * bind looks up iv_bottom and then iv_top, and throws a NullPointerException naming whichever id
 * is missing first.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class InflaterLibraryNotifyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivBottom;

    @NonNull
    public final ImageView ivTop;

    private InflaterLibraryNotifyBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivBottom, @NonNull ImageView ivTop) {
        this.rootView = rootView;
        this.ivBottom = ivBottom;
        this.ivTop = ivTop;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InflaterLibraryNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InflaterLibraryNotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout's own root; attaching to
        // parent is done explicitly afterwards and requires parent to be non-null.
        View root = inflater.inflate(R.layout.inflater_library_notify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InflaterLibraryNotifyBinding bind(@NonNull View rootView) {
        ImageView ivBottom = rootView.findViewById(R.id.iv_bottom);
        if (ivBottom == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.iv_bottom)));
        }

        ImageView ivTop = rootView.findViewById(R.id.iv_top);
        if (ivTop == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.iv_top)));
        }

        // This cast throws ClassCastException if bind is handed a root that is not a FrameLayout.
        return new InflaterLibraryNotifyBinding((FrameLayout) rootView, ivBottom, ivTop);
    }
}
