/*
 * Sets each cell's offsets in a grid RecyclerView from its adapter position. position % spanCount
 * gives the column, which fixes the left and right insets, and position < spanCount marks the
 * first row.
 */
package com.velvonex.sdk.usercenter.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: columnSpacing between the columns of a row, rowSpacing
 * between rows. Each cell takes its share of the column gaps, so all cells stay equally wide.
 * With includeEdge the same gaps also run along the grid's outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int columnSpacing;
    private final int rowSpacing;
    private final boolean includeEdge;

    /**
     * @param spanCount     the grid's span count; must match its layout manager
     * @param columnSpacing px between two cells of a row
     * @param rowSpacing    px between two rows
     * @param includeEdge   whether the outer edges get the gaps too
     */
    public SpaceItemDecoration(int spanCount, int columnSpacing, int rowSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Views being removed have no adapter position and get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and columnSpacing 30, left/right are 30/10, 20/20 and 10/30. Each
            // cell loses 40 px, and neighbouring insets add up to 30, for example 10 + 20. Integer
            // division rounds each share down when the spacing is not a multiple of spanCount.
            outRect.left = columnSpacing - column * columnSpacing / spanCount;
            outRect.right = (column + 1) * columnSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = rowSpacing;
            }
            outRect.bottom = rowSpacing;
        } else {
            // Without edges, the same numbers give 0/20, 10/10 and 20/0: each cell loses 20 px and
            // the outer edges get nothing.
            outRect.left = column * columnSpacing / spanCount;
            outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
            // Only rows after the first get a top gap. bottom is never set on this path, so the
            // last row has none.
            if (position >= spanCount) {
                outRect.top = rowSpacing;
            }
        }
    }
}
