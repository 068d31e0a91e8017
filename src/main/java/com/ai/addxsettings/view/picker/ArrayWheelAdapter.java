// The items of a WheelView taken from a list; each is shown by its toString().
package com.ai.addxsettings.view.picker;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> mItems;

    public ArrayWheelAdapter(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public String getItemText(int index) {
        T item = getItem(index);
        return item == null ? "" : item.toString();
    }
}
