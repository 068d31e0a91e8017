/*
 * Binds the views of the inflater_webview_junan layout: a LinearLayout root holding an error icon,
 * message and retry containers, a retry label, a loading image, a relative layout and a message
 * text. inflate creates the root, optionally attaches it, then calls bind. bind checks the
 * children one after another inside a labelled block and returns a binding once all are present.
 * Otherwise it leaves the block and reports the first id whose lookup came back null. Several ids
 * come from other packages' R classes, yet all are searched in the same tree under the root.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class InflaterWebviewJunanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivErrorIcon;

    @NonNull
    public final LinearLayout llErrorContainerJunan;

    @NonNull
    public final LinearLayout llErrorMsg;

    @NonNull
    public final LinearLayout llErrorRetry;

    @NonNull
    public final TextView llTvErrorRetry;

    @NonNull
    public final ImageView loadding;

    @NonNull
    public final RelativeLayout rlErrorPage;

    @NonNull
    public final TextView tvErrorMsg;

    private InflaterWebviewJunanBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivErrorIcon, @NonNull LinearLayout llErrorContainerJunan,
            @NonNull LinearLayout llErrorMsg, @NonNull LinearLayout llErrorRetry,
            @NonNull TextView llTvErrorRetry, @NonNull ImageView loadding,
            @NonNull RelativeLayout rlErrorPage, @NonNull TextView tvErrorMsg) {
        this.rootView = rootView;
        this.ivErrorIcon = ivErrorIcon;
        this.llErrorContainerJunan = llErrorContainerJunan;
        this.llErrorMsg = llErrorMsg;
        this.llErrorRetry = llErrorRetry;
        this.llTvErrorRetry = llTvErrorRetry;
        this.loadding = loadding;
        this.rlErrorPage = rlErrorPage;
        this.tvErrorMsg = tvErrorMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InflaterWebviewJunanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InflaterWebviewJunanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is given, it only provides layout params, because attachToRoot is false; if
        // attachToParent is true and parent is null, addView throws.
        View root = inflater.inflate(R.layout.inflater_webview_junan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InflaterWebviewJunanBinding bind(@NonNull View rootView) {
        // id holds the first view that could not be found
        int id;
        // Each step sets id before its lookup, so when a lookup returns null the nesting falls
        // through to the break with id naming that view. Example: if iv_error_icon and
        // ll_error_msg are found but ll_error_retry is not, id is left at R.id.ll_error_retry and
        // the message names it.
        missingId: {
            id = R.id.iv_error_icon;
            ImageView ivErrorIcon = rootView.findViewById(R.id.iv_error_icon);
            if (ivErrorIcon != null) {
                // llErrorContainerJunan has no lookup of its own: it is the root view cast to
                // LinearLayout, so it and rootView are the same object, and a root of another type
                // throws ClassCastException here.
                LinearLayout llErrorContainerJunan = (LinearLayout) rootView;

                id = R.id.ll_error_msg;
                LinearLayout llErrorMsg = rootView.findViewById(R.id.ll_error_msg);
                if (llErrorMsg != null) {
                    id = R.id.ll_error_retry;
                    LinearLayout llErrorRetry = rootView.findViewById(R.id.ll_error_retry);
                    if (llErrorRetry != null) {
                        // From here on, some ids belong to com.btw.shenmou.R rather than this
                        // app's R; the lookup still searches the same tree under rootView.
                        id = com.btw.shenmou.R.id.ll_tv_error_retry;
                        TextView llTvErrorRetry = rootView.findViewById(com.btw.shenmou.R.id.ll_tv_error_retry);
                        if (llTvErrorRetry != null) {
                            id = com.btw.shenmou.R.id.loadding;
                            ImageView loadding = rootView.findViewById(com.btw.shenmou.R.id.loadding);
                            if (loadding != null) {
                                id = R.id.rl_error_page;
                                RelativeLayout rlErrorPage = rootView.findViewById(R.id.rl_error_page);
                                if (rlErrorPage != null) {
                                    id = com.btw.shenmou.R.id.tv_error_msg;
                                    TextView tvErrorMsg = rootView.findViewById(com.btw.shenmou.R.id.tv_error_msg);
                                    if (tvErrorMsg != null) {
                                        return new InflaterWebviewJunanBinding((LinearLayout) rootView, ivErrorIcon,
                                                llErrorContainerJunan, llErrorMsg, llErrorRetry, llTvErrorRetry, loadding,
                                                rlErrorPage, tvErrorMsg);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null, because the fully successful path
            // returns before this point.
            break missingId;
        }
        // getResourceName turns the last assigned id into its package:type/name form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
