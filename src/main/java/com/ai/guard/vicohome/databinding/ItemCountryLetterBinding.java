/*
 * Binds the item_country_letter layout, whose root is itself the single TextView. inflate creates
 * it and optionally attaches it to a parent, and bind wraps the view without any id lookup.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.guard.vicohome.R;

public final class ItemCountryLetterBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvItemLetter;

    private ItemCountryLetterBinding(@NonNull TextView rootView, @NonNull TextView tvItemLetter) {
        this.rootView = rootView;
        this.tvItemLetter = tvItemLetter;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCountryLetterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCountryLetterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_country_letter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCountryLetterBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would be stored
        // silently; instead it is rejected with an exception naming "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tvItemLetter is the root itself, so tvItemLetter and getRoot() return the same object; a
        // root that is not a TextView throws ClassCastException here.
        TextView tvItemLetter = (TextView) rootView;

        return new ItemCountryLetterBinding((TextView) rootView, tvItemLetter);
    }
}
