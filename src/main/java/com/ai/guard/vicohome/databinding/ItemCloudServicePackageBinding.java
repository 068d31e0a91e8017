/*
 * Binds the five child views of the item_cloud_service_package row: three image views and two text
 * views under a LinearLayout root. inflate builds the row, optionally adds it to a parent, then
 * passes the row root to bind. bind looks up each child in turn and throws early, so the exception
 * names the first missing id and a returned binding has every field set. The ids are taken from
 * several R classes of other packages, not from this app's R, but all lookups search the same tree
 * under the root.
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

public final class ItemCloudServicePackageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView complete;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final TextView titleText;

    private ItemCloudServicePackageBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView complete, @NonNull TextView contentText, @NonNull ImageView icon,
            @NonNull ImageView ivArrow, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.complete = complete;
        this.contentText = contentText;
        this.icon = icon;
        this.ivArrow = ivArrow;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCloudServicePackageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCloudServicePackageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here; when attachToParent is true, the root is added to parent by
        // hand, which throws a NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.item_cloud_service_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCloudServicePackageBinding bind(@NonNull View rootView) {
        // Lookup order is complete, content_text, icon, iv_arrow, title_text; only the first
        // absent view is reported.
        ImageView complete = rootView.findViewById(com.btw.shenmou.R.id.complete);
        if (complete == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(com.btw.shenmou.R.id.complete)));
        }

        TextView contentText = rootView.findViewById(com.ai.addxbind.R.id.content_text);
        if (contentText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(com.ai.addxbind.R.id.content_text)));
        }
        // The icon id is read from zendesk.chat.R; the lookup succeeds only if the row has a child
        // carrying that same id value.
        ImageView icon = rootView.findViewById(zendesk.chat.R.id.icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(zendesk.chat.R.id.icon)));
        }
        ImageView ivArrow = rootView.findViewById(com.ai.addxbind.R.id.iv_arrow);
        if (ivArrow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(com.ai.addxbind.R.id.iv_arrow)));
        }
        TextView titleText = rootView.findViewById(com.btw.shenmou.R.id.title_text);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(com.btw.shenmou.R.id.title_text)));
        }

        // A root that is not a LinearLayout makes this cast throw ClassCastException after all
        // lookups have passed.
        return new ItemCloudServicePackageBinding((LinearLayout) rootView, complete, contentText,
                icon, ivArrow, titleText);
    }
}
