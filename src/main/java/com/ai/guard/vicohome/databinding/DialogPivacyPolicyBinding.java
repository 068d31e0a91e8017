/*
 * Binds the views of the dialog_pivacy_policy layout, a LinearLayout holding five TextViews. Both
 * inflate overloads build the view tree from the layout and end in bind, and callers that already
 * have the tree can call bind directly. bind looks up each child by id and hands all five, with
 * the root, to the private constructor, so a binding is never built with a view missing.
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

public final class DialogPivacyPolicyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvUserAgreement;

    private DialogPivacyPolicyBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
            @NonNull TextView tvLeft, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvRight,
            @NonNull TextView tvUserAgreement) {
        this.rootView = rootView;
        this.title = title;
        this.tvLeft = tvLeft;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRight = tvRight;
        this.tvUserAgreement = tvUserAgreement;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, so layout attributes on the root that need
        // a parent are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the new root rather than the parent, which bind
        // needs. The parent only shapes the root's layout params, and attaching is done by hand
        // just below.
        View root = inflater.inflate(R.layout.dialog_pivacy_policy, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPivacyPolicyBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = rootView.findViewById(id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = rootView.findViewById(id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = rootView.findViewById(id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_user_agreement;
            TextView tvUserAgreement = rootView.findViewById(id);
            if (tvUserAgreement == null) {
                break missingId;
            }

            // The cast requires the layout's top view to be a LinearLayout; a view of any other
            // type ends in a ClassCastException here, even when all five children were found.
            return new DialogPivacyPolicyBinding((LinearLayout) rootView, title, tvLeft,
                    tvPrivacyPolicy, tvRight, tvUserAgreement);
        }
        // Reached only through a break. id then holds the first lookup that returned null, in the
        // order title, tv_left, tv_privacy_policy, tv_right, tv_user_agreement, and
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
