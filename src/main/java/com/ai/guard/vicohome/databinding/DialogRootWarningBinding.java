/*
 * Binds the views of the dialog_root_warning layout: a LinearLayout root holding three TextViews.
 * inflate creates the tree from the layout and hands it to bind. bind finds tv_left, tv_right and
 * tv_title in that order and returns a binding only when all three exist.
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

public final class DialogRootWarningBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    private DialogRootWarningBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLeft,
            @NonNull TextView tvRight, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRootWarningBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRootWarningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only sets the root's layout params. Attaching happens below, so
        // bind gets the new root and not the parent.
        View root = inflater.inflate(R.layout.dialog_root_warning, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRootWarningBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.tv_left;
            TextView tvLeft = rootView.findViewById(id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = rootView.findViewById(id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws a ClassCastException here, even when all
            // three children were found.
            return new DialogRootWarningBinding((LinearLayout) rootView, tvLeft, tvRight, tvTitle);
        }
        // For example, if tv_left is found but tv_right is not, id holds tv_right, tv_title is
        // never looked up, and the message names tv_right.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
