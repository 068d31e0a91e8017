// Pages of the event player: one prepared view per event, shown in list order. After the list
// changes (an event deleted), notifyDataSetChanged() lays the pages out again from the list.
package com.ai.guard.vicohome.modules.library;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LibraryViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews;

    public LibraryViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** A page whose view is still in the list keeps its place; others are dropped and rebuilt. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
