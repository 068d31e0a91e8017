/*
 * Inflates a layout straight into a caller-supplied parent and exposes its single text view,
 * tv_toaz. inflate adds the layout's views to the parent and then hands that same parent to bind,
 * so the binding's root is the parent, not a new view. bind can also be called alone on any view
 * that already holds tv_toaz.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class InflaterLibraryDeviceFilterTosettingBtnBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvToaz;

    private InflaterLibraryDeviceFilterTosettingBtnBinding(@NonNull View rootView,
            @NonNull TextView tvToaz) {
        this.rootView = rootView;
        this.tvToaz = tvToaz;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static InflaterLibraryDeviceFilterTosettingBtnBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Both arguments are marked non-null, but a null parent is still rejected up front with an
        // exception naming "parent", because the layout is added directly to it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent because parent is
        // non-null, so no separate addView call is needed.
        inflater.inflate(R.layout.inflater_library_device_filter_tosetting_btn, parent);
        return bind(parent);
    }

    @NonNull
    public static InflaterLibraryDeviceFilterTosettingBtnBinding bind(@NonNull View rootView) {
        // The lookup searches the whole tree under the given view; if tv_toaz is absent, the
        // exception message carries that id's resource name.
        TextView tvToaz = rootView.findViewById(R.id.tv_toaz);
        if (tvToaz == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.tv_toaz)));
        }

        return new InflaterLibraryDeviceFilterTosettingBtnBinding(rootView, tvToaz);
    }
}
