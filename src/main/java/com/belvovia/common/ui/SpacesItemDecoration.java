// The app's item spacing: leaves horizontalSpace px
// between columns and verticalSpace px between rows (of a linear or grid RecyclerView), and
// edgeSpace px around the outside. A non-zero color paints the gaps between rows.
package com.belvovia.common.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mEdgeSpace;
    private final Paint mPaint;

    public SpacesItemDecoration(int horizontalSpace, int color, int verticalSpace, int edgeSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mEdgeSpace = edgeSpace;
        // A colour of 0, which is also Color.TRANSPARENT, leaves no paint, and onDraw then draws
        // nothing.
        if (color != 0) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(color);
        } else {
            mPaint = null;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item with no adapter position, such as one being removed, keeps the offsets it was
        // handed.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        int spanCount = 1;
        int column = 0;
        // For a linear list each position is its own row in a single column.
        int row = position;
        int lastRow = itemCount - 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            // Example: with 3 spans and 7 items of span 1, position 4 is column 1, row 1, and
            // lastRow is the row of item 6, which is 2.
            lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        }
        // GridLayoutManager extends LinearLayoutManager, so it has to be excluded explicitly.
        boolean horizontalList = lm instanceof LinearLayoutManager
                && !(lm instanceof GridLayoutManager)
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontalList) {
            // A horizontal list is one row: the item gaps run across it.
            outRect.left = position == 0 ? mEdgeSpace : mHorizontalSpace;
            outRect.right = position == itemCount - 1 ? mEdgeSpace : 0;
            outRect.top = mEdgeSpace;
            outRect.bottom = mEdgeSpace;
            return;
        }
        // Inner sides take half the gap each, so neighbours add up to the full gap. With
        // horizontalSpace 10 and edgeSpace 16 over 3 columns, the insets are 16/5, 5/5 and 5/16.
        // An odd gap loses a pixel: 9 gives 4 + 4.
        outRect.left = column == 0 ? mEdgeSpace : mHorizontalSpace / 2;
        outRect.right = column == spanCount - 1 || spanCount == 1 ? mEdgeSpace : mHorizontalSpace / 2;
        // Only the top of each later row carries the vertical gap; the last row gets edgeSpace
        // below it.
        outRect.top = row == 0 ? mEdgeSpace : mVerticalSpace;
        outRect.bottom = row == lastRow ? mEdgeSpace : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint == null || mVerticalSpace <= 0) {
            return;
        }
        // For each visible child, paints the band from its decorated top down to the top of its
        // margin box, which is its top inset. That band is the row gap, or edgeSpace on the first
        // row, and spans the child's full decorated width.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            parent.getDecoratedBoundsWithMargins(child, offsets);
            int gapTop = offsets.top;
            int gapBottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            if (gapBottom > gapTop) {
                c.drawRect(offsets.left, gapTop, offsets.right, gapBottom, mPaint);
            }
        }
    }
}
