/*
 * Binds the views of the fragment_cloud_service layout, whose RelativeLayout root backs twenty
 * public fields of many kinds. These include two CommonSettingItemView rows, two
 * CheckLinearLayoutContainer groups, a RecyclerView and a NestedScrollView. inflate builds the
 * tree and always ends in bind. bind looks up nineteen children by id in a fixed order and treats
 * the root itself as the content view. It then either returns a binding with every field set or
 * throws an exception naming the first absent id. The class only holds references and sets no
 * listeners, adapters or text.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;

public final class FragmentCloudServiceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout clBackgroud;

    /**
     * This is the same object as the root: bind assigns the cast root here instead of looking it
     * up, so content and getRoot() return one view.
     */
    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final CommonSettingItemView csExchangeCode;

    @NonNull
    public final CommonSettingItemView csPurchaseRecord;

    @NonNull
    public final TextView goPay;

    @NonNull
    public final ConstraintLayout ivBackground;

    @NonNull
    public final CheckLinearLayoutContainer llContainerCommonAndSub;

    @NonNull
    public final CheckLinearLayoutContainer llContainerUpgrade;

    @NonNull
    public final LinearLayout llGoPay;

    @NonNull
    public final TextView productDesc;

    @NonNull
    public final RecyclerView rvTierDesc;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final FrameLayout tabGroup;

    /**
     * Typed as a plain View, so bind checks only that a view with this id exists, not what class
     * it is.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final TextView tvTc;

    @NonNull
    public final TextView vipContent;

    @NonNull
    public final TextView vipContent1;

    @NonNull
    public final AppCompatImageView vipMoreLine;

    @NonNull
    public final TextView vipTitle;

    @NonNull
    public final TextView vipTitle1;

    /**
     * Only bind calls this, and only after every lookup succeeded, so each argument is non-null.
     * The root arrives twice, as rootView and as content.
     */
    private FragmentCloudServiceBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout clBackgroud, @NonNull RelativeLayout content,
            @NonNull CommonSettingItemView csExchangeCode,
            @NonNull CommonSettingItemView csPurchaseRecord, @NonNull TextView goPay,
            @NonNull ConstraintLayout ivBackground,
            @NonNull CheckLinearLayoutContainer llContainerCommonAndSub,
            @NonNull CheckLinearLayoutContainer llContainerUpgrade, @NonNull LinearLayout llGoPay,
            @NonNull TextView productDesc, @NonNull RecyclerView rvTierDesc,
            @NonNull NestedScrollView scroll, @NonNull FrameLayout tabGroup, @NonNull View toolbar,
            @NonNull TextView tvTc, @NonNull TextView vipContent, @NonNull TextView vipContent1,
            @NonNull AppCompatImageView vipMoreLine, @NonNull TextView vipTitle,
            @NonNull TextView vipTitle1) {
        this.rootView = rootView;
        this.clBackgroud = clBackgroud;
        this.content = content;
        this.csExchangeCode = csExchangeCode;
        this.csPurchaseRecord = csPurchaseRecord;
        this.goPay = goPay;
        this.ivBackground = ivBackground;
        this.llContainerCommonAndSub = llContainerCommonAndSub;
        this.llContainerUpgrade = llContainerUpgrade;
        this.llGoPay = llGoPay;
        this.productDesc = productDesc;
        this.rvTierDesc = rvTierDesc;
        this.scroll = scroll;
        this.tabGroup = tabGroup;
        this.toolbar = toolbar;
        this.tvTc = tvTc;
        this.vipContent = vipContent;
        this.vipContent1 = vipContent1;
        this.vipMoreLine = vipMoreLine;
        this.vipTitle = vipTitle;
        this.vipTitle1 = vipTitle1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCloudServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCloudServiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view the layout's root, which bind casts to
        // RelativeLayout. The parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_cloud_service, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCloudServiceBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // cl_backgroud is looked up first, so when several views are absent the message names
            // it ahead of the rest.
            id = R.id.cl_backgroud;
            ConstraintLayout clBackgroud = rootView.findViewById(id);
            if (clBackgroud == null) {
                break missingId;
            }

            // No lookup happens here. If the layout's root is not a RelativeLayout, this cast
            // throws a ClassCastException before any later lookup, so the missing-view message is
            // never built.
            RelativeLayout content = (RelativeLayout) rootView;

            // Ids from another package's R class are mixed with this app's R below. A lookup
            // matches only the int value, so each constant must equal the id in the inflated
            // layout.
            id = com.btw.shenmou.R.id.cs_exchange_code;
            CommonSettingItemView csExchangeCode = rootView.findViewById(id);
            if (csExchangeCode == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.cs_purchase_record;
            CommonSettingItemView csPurchaseRecord = rootView.findViewById(id);
            if (csPurchaseRecord == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.go_pay;
            TextView goPay = rootView.findViewById(id);
            if (goPay == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.iv_background;
            ConstraintLayout ivBackground = rootView.findViewById(id);
            if (ivBackground == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.llContainerCommonAndSub;
            // The found view must be a CheckLinearLayoutContainer. A different class under this id
            // throws a ClassCastException at the assignment rather than reaching the missing-view
            // path.
            CheckLinearLayoutContainer llContainerCommonAndSub = rootView.findViewById(id);
            if (llContainerCommonAndSub == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.llContainerUpgrade;
            CheckLinearLayoutContainer llContainerUpgrade = rootView.findViewById(id);
            if (llContainerUpgrade == null) {
                break missingId;
            }

            id = R.id.ll_go_pay;
            LinearLayout llGoPay = rootView.findViewById(id);
            if (llGoPay == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.product_desc;
            TextView productDesc = rootView.findViewById(id);
            if (productDesc == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.rv_tier_desc;
            // The list is only found here; this class gives it no adapter or layout manager.
            RecyclerView rvTierDesc = rootView.findViewById(id);
            if (rvTierDesc == null) {
                break missingId;
            }

            id = R.id.scroll;
            NestedScrollView scroll = rootView.findViewById(id);
            if (scroll == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.tab_group;
            FrameLayout tabGroup = rootView.findViewById(id);
            if (tabGroup == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.toolbar;
            // No cast is applied, so any view type carrying this id is accepted.
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.tv_tc;
            TextView tvTc = rootView.findViewById(id);
            if (tvTc == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.vip_content;
            TextView vipContent = rootView.findViewById(id);
            if (vipContent == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.vip_content1;
            TextView vipContent1 = rootView.findViewById(id);
            if (vipContent1 == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.vip_more_line;
            AppCompatImageView vipMoreLine = rootView.findViewById(id);
            if (vipMoreLine == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.vip_title;
            TextView vipTitle = rootView.findViewById(id);
            if (vipTitle == null) {
                break missingId;
            }

            id = com.btw.shenmou.R.id.vip_title1;
            TextView vipTitle1 = rootView.findViewById(id);
            if (vipTitle1 == null) {
                break missingId;
            }

            // rootView is cast again for the root field; it is the same object already passed as
            // content.
            return new FragmentCloudServiceBinding((RelativeLayout) rootView, clBackgroud, content,
                    csExchangeCode, csPurchaseRecord, goPay, ivBackground, llContainerCommonAndSub,
                    llContainerUpgrade, llGoPay, productDesc, rvTierDesc, scroll, tabGroup, toolbar,
                    tvTc, vipContent, vipContent1, vipMoreLine, vipTitle, vipTitle1);
        }
        // For example, if every view up to product_desc exists but rv_tier_desc does not, id holds
        // rv_tier_desc, the nine lookups after it are skipped, and the message names rv_tier_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
