/*
 * Binds the views of the dialog_request_share_success layout, whose root is a RelativeLayout
 * holding two TextViews and an ImageView. inflate creates the tree and passes it to bind. bind
 * fetches the three children by id in a fixed order and builds the binding only when all of them
 * are present.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class DialogRequestShareSuccessBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnGotIt;

    @NonNull
    public final ImageView ivHeader;

    @NonNull
    public final TextView tvMessage;

    private DialogRequestShareSuccessBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnGotIt, @NonNull ImageView ivHeader, @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.btnGotIt = btnGotIt;
        this.ivHeader = ivHeader;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same view object that bind received, not a new one.
        return rootView;
    }

    @NonNull
    public static DialogRequestShareSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRequestShareSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_request_share_success, parent, false);
        // attachToParent true with a null parent throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRequestShareSuccessBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btn_got_it;
            TextView btnGotIt = rootView.findViewById(id);
            if (btnGotIt == null) {
                break missingId;
            }

            id = R.id.iv_header;
            ImageView ivHeader = rootView.findViewById(id);
            if (ivHeader == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = rootView.findViewById(id);
            if (tvMessage == null) {
                break missingId;
            }

            // The cast needs the bound view to be a RelativeLayout; any other root type throws a
            // ClassCastException after all three lookups succeed.
            return new DialogRequestShareSuccessBinding((RelativeLayout) rootView, btnGotIt, ivHeader,
                    tvMessage);
        }
        // id holds the first id whose lookup gave null, checked as btn_got_it, then iv_header,
        // then tv_message. getResourceName resolves it to a name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
