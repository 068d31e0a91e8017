// Gaps of `space` pixels between the rows of a list, and between the columns when the list is laid
// out as a grid or staggered grid of spanCount columns; left, top, right and bottom say whether the
// list's outer edges get the gap too.
package com.ai.addxbase.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;
    private final boolean left;
    private final boolean top;
    private final boolean right;
    private final boolean bottom;

    public SpacesItemDecoration(int spanCount, int space, boolean left, boolean top, boolean right, boolean bottom) {
        this.spanCount = spanCount;
        this.space = space;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int columns = 1;
        int column = 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (manager instanceof GridLayoutManager && params instanceof GridLayoutManager.LayoutParams) {
            columns = spanCount;
            column = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
        } else if (manager instanceof StaggeredGridLayoutManager && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            columns = spanCount;
            column = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        }
        column = Math.max(0, Math.min(column, columns - 1));
        // Each inner gap is split between its two neighbours, so every gap is `space` wide.
        outRect.left = left ? space - column * space / columns : column * space / columns;
        outRect.right = right ? (column + 1) * space / columns : space - (column + 1) * space / columns;
        int itemCount = state.getItemCount();
        boolean firstRow = position < columns;
        int lastRowSize = itemCount % columns == 0 ? columns : itemCount % columns;
        boolean lastRow = position >= itemCount - lastRowSize;
        outRect.top = firstRow ? (top ? space : 0) : space;
        outRect.bottom = lastRow && bottom ? space : 0;
    }
}
