/*
 * Holds typed references to the views of the inflater_library_event layout: two image views, a
 * linear layout and a TLRedPointView, all under a FrameLayout root. Callers either inflate the
 * layout, optionally attaching it to a parent, or pass an existing root to bind. Both paths end in
 * bind, which looks up each child by id and throws a NullPointerException naming the first absent
 * id, so every field of a constructed binding is non-null.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.TLRedPointView;

public final class InflaterLibraryEventBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivBottom;

    @NonNull
    public final ImageView ivTop;

    @NonNull
    public final LinearLayout right;

    @NonNull
    public final TLRedPointView tlRight;

    private InflaterLibraryEventBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBottom,
            @NonNull ImageView ivTop, @NonNull LinearLayout right,
            @NonNull TLRedPointView tlRight) {
        this.rootView = rootView;
        this.ivBottom = ivBottom;
        this.ivTop = ivTop;
        this.right = right;
        this.tlRight = tlRight;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InflaterLibraryEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InflaterLibraryEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here and attaching is done by hand below, so bind receives
        // the inflated root itself rather than the parent; a non-null parent still supplies layout
        // params for the root.
        View root = inflater.inflate(R.layout.inflater_library_event, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call fails with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InflaterLibraryEventBinding bind(@NonNull View rootView) {
        // Lookups run in field order; the first missing view stops binding, and its resource name
        // goes into the exception message.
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

        LinearLayout right = rootView.findViewById(R.id.right);
        if (right == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.right)));
        }
        TLRedPointView tlRight = rootView.findViewById(R.id.tl_right);
        if (tlRight == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.tl_right)));
        }

        // The root must be a FrameLayout; any other root type throws ClassCastException here,
        // after all lookups have passed.
        return new InflaterLibraryEventBinding((FrameLayout) rootView, ivBottom, ivTop, right,
                tlRight);
    }
}
