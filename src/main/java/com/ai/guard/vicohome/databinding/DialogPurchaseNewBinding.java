/*
 * Binds the views of the dialog_purchase_new layout: two TextViews, a ViewPager and a
 * BannerIndicator from this app, all under a LinearLayout root. inflate builds the tree from the
 * layout and always ends in bind. bind finds each view by id and either returns a binding with all
 * four set or throws an exception naming the first one that is absent.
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
import androidx.viewpager.widget.ViewPager;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.BannerIndicator;

public final class DialogPurchaseNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView buyFree;

    @NonNull
    public final TextView buyVip;

    @NonNull
    public final BannerIndicator indicator;

    @NonNull
    public final ViewPager vpPurchase;

    private DialogPurchaseNewBinding(@NonNull LinearLayout rootView, @NonNull TextView buyFree,
            @NonNull TextView buyVip, @NonNull BannerIndicator indicator,
            @NonNull ViewPager vpPurchase) {
        this.rootView = rootView;
        this.buyFree = buyFree;
        this.buyVip = buyVip;
        this.indicator = indicator;
        this.vpPurchase = vpPurchase;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPurchaseNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPurchaseNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then adding the root keeps the returned view the layout's own
        // root, which bind needs to cast to LinearLayout.
        View root = inflater.inflate(R.layout.dialog_purchase_new, parent, false);
        if (attachToParent) {
            // Calling this with attachToParent true and a null parent throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPurchaseNewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = com.btw.shenmou.R.id.buy_free;
            TextView buyFree = rootView.findViewById(id);
            if (buyFree == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.buy_vip;
            TextView buyVip = rootView.findViewById(id);
            if (buyVip == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.indicator;
            // The view under this id must be a BannerIndicator. The generic findViewById result is
            // cast at this assignment, so a view of another type throws a ClassCastException
            // rather than taking the missing-view path.
            BannerIndicator indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.vp_purchase;
            ViewPager vpPurchase = rootView.findViewById(id);
            if (vpPurchase == null) {
                break missingId;
            }

            return new DialogPurchaseNewBinding((LinearLayout) rootView, buyFree, buyVip, indicator,
                    vpPurchase);
        }
        // Only a lookup that returned null reaches this point, and id names that view. For
        // example, if both buttons were found but the indicator was not, the message names the
        // indicator.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
