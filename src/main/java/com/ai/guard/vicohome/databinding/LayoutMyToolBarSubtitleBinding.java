/*
 * Connects a toolbar layout with title, subtitle and left/right icons and labels to typed fields.
 * Unlike the other bindings, it has no detached inflate: inflate adds the layout into a given
 * parent, then binds over that parent. bind therefore treats whatever view it gets as the root and
 * searches it for six required IDs.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class LayoutMyToolBarSubtitleBinding implements ViewBinding {
    /**
     * Kept as a plain View because the root is the caller's container, not an element of this
     * layout, so no cast is applied.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icToolbarLeft;

    @NonNull
    public final ImageView icToolbarRight;

    @NonNull
    public final TextView tvToolbarLeft;

    @NonNull
    public final TextView tvToolbarRight;

    @NonNull
    public final TextView tvToolbarSubtitle;

    @NonNull
    public final TextView tvToolbarTitle;

    private LayoutMyToolBarSubtitleBinding(@NonNull View rootView,
                                           @NonNull ImageView icToolbarLeft, @NonNull ImageView icToolbarRight,
                                           @NonNull TextView tvToolbarLeft, @NonNull TextView tvToolbarRight,
                                           @NonNull TextView tvToolbarSubtitle, @NonNull TextView tvToolbarTitle) {
        this.rootView = rootView;
        this.icToolbarLeft = icToolbarLeft;
        this.icToolbarRight = icToolbarRight;
        this.tvToolbarLeft = tvToolbarLeft;
        this.tvToolbarRight = tvToolbarRight;
        this.tvToolbarSubtitle = tvToolbarSubtitle;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    // The layout is inflated straight into the given parent, which becomes the root.
    @NonNull
    public static LayoutMyToolBarSubtitleBinding inflate(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup root) {
        // Checked before inflating, so a null parent throws with the message "parent" and leaves
        // nothing half-inflated.
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to root, and root's existing
        // children stay in place.
        inflater.inflate(R.layout.layout_my_tool_bar_subtitle, root);
        // Binding over the parent means findViewById searches its whole subtree, so views
        // elsewhere in the parent with a matching ID could be found.
        return bind(root);
    }

    @NonNull
    public static LayoutMyToolBarSubtitleBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Six lookups in field order; for example, if only tv_toolbar_subtitle is absent, four
        // checks pass and the fifth breaks with that ID.
        missingId: {
            id = R.id.ic_toolbar_left;
            ImageView icToolbarLeft = rootView.findViewById(id);
            if (icToolbarLeft == null) {
                break missingId;
            }

            id = R.id.ic_toolbar_right;
            ImageView icToolbarRight = rootView.findViewById(id);
            if (icToolbarRight == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_left;
            TextView tvToolbarLeft = rootView.findViewById(id);
            if (tvToolbarLeft == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_right;
            TextView tvToolbarRight = rootView.findViewById(id);
            if (tvToolbarRight == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_subtitle;
            TextView tvToolbarSubtitle = rootView.findViewById(id);
            if (tvToolbarSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_title;
            TextView tvToolbarTitle = rootView.findViewById(id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // rootView is passed without a cast, so bind accepts any View type as long as all six
            // children are found.
            return new LayoutMyToolBarSubtitleBinding(rootView, icToolbarLeft, icToolbarRight,
                    tvToolbarLeft, tvToolbarRight, tvToolbarSubtitle, tvToolbarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
