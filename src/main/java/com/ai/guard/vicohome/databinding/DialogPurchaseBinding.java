/*
 * Binds the views of the dialog_purchase layout: two ImageViews and six TextViews under a
 * LinearLayout root. Both inflate overloads build the tree and pass it to bind. bind finds each
 * child by id and stops at the first one that is absent; otherwise it hands all eight, plus the
 * root, to the private constructor. Every public field is therefore set once and is never null.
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

public final class DialogPurchaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView buyFree;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final ImageView icPic;

    @NonNull
    public final TextView notRemind;

    @NonNull
    public final TextView titleText1;

    @NonNull
    public final TextView titleText2;

    @NonNull
    public final TextView titleText3;

    private DialogPurchaseBinding(@NonNull LinearLayout rootView, @NonNull TextView buyFree,
            @NonNull ImageView close, @NonNull TextView dialogTitle, @NonNull ImageView icPic,
            @NonNull TextView notRemind, @NonNull TextView titleText1,
            @NonNull TextView titleText2, @NonNull TextView titleText3) {
        this.rootView = rootView;
        this.buyFree = buyFree;
        this.close = close;
        this.dialogTitle = dialogTitle;
        this.icPic = icPic;
        this.notRemind = notRemind;
        this.titleText1 = titleText1;
        this.titleText2 = titleText2;
        this.titleText3 = titleText3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent. The result is detached, and its root carries no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the new root instead of the parent. The parent
        // only shapes the root's layout params, and attaching follows by hand.
        View root = inflater.inflate(R.layout.dialog_purchase, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPurchaseBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // The ids here come from several R classes. findViewById compares only the int value,
            // so a lookup succeeds only when the constant equals the id the inflated layout gave
            // the view.
            id = com.btw.shenmou.R.id.buy_free;
            TextView buyFree = rootView.findViewById(id);
            if (buyFree == null) {
                break missingId;
            }

            id = com.ai.addxbind.R.id.close;
            ImageView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.dialog_title;
            TextView dialogTitle = rootView.findViewById(id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.ic_pic;
            ImageView icPic = rootView.findViewById(id);
            if (icPic == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.not_remind;
            TextView notRemind = rootView.findViewById(id);
            if (notRemind == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.title_text1;
            TextView titleText1 = rootView.findViewById(id);
            if (titleText1 == null) {
                break missingId;
            }

            id = R.id.title_text2;
            TextView titleText2 = rootView.findViewById(id);
            if (titleText2 == null) {
                break missingId;
            }

            id = R.id.title_text3;
            TextView titleText3 = rootView.findViewById(id);
            if (titleText3 == null) {
                break missingId;
            }

            // bind requires the root to be a LinearLayout; any other type throws a
            // ClassCastException at this cast.
            return new DialogPurchaseBinding((LinearLayout) rootView, buyFree, close, dialogTitle,
                    icPic, notRemind, titleText1, titleText2, titleText3);
        }
        // Reached only by a break, with id holding the first failing lookup in the order above.
        // For example, if buy_free is present but close is absent, the message names close and the
        // six later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
