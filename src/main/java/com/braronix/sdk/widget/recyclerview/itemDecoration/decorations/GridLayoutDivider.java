/*
 * Works out and paints the gaps around RecyclerView items. getItemOffsets turns an item's adapter
 * position and the grid's span count into a row, a column and the room each side of the item gets.
 * onDraw reruns that same calculation for each visible child and fills the rooms with two paints.
 * All settings come from the Builder, which build hands to the private constructor.
 */
package com.braronix.sdk.widget.recyclerview.itemDecoration.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a list or grid: dividerThickness between rows, sideDividerThickness
 * between columns, optionally on the outer edges too, painted in their colours.
 */
public class GridLayoutDivider extends RecyclerView.ItemDecoration {
    /**
     * Held by reference, so thickness and edge setters called on the same Builder after build
     * still change the offsets.
     */
    private final Builder builder;
    private final Paint dividerPaint = new Paint();
    private final Paint sidePaint = new Paint();

    private GridLayoutDivider(Builder builder) {
        this.builder = builder;
        // Colours are copied into the paints only here, so later colour setters on the Builder
        // don't reach this instance.
        dividerPaint.setColor(builder.dividerColor);
        sidePaint.setColor(builder.sideDividerColor);
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column, so every item sits in column 0 and in a
        // row of its own.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, leaves outRect as it already
        // is.
        if (position == RecyclerView.NO_POSITION) return;
        int spans = spanCount(parent);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Row and column come from plain division, which assumes each item takes exactly one span.
        int row = position / spans;
        int column = position % spans;
        // Example: 7 items in 3 spans give rows 0 to 2, and position 6 sits alone in row 2, the
        // last row.
        int lastRow = (count - 1) / spans;
        // each cell gives up an equal share of the column gaps
        int side = builder.sideThickness;
        if (builder.lrEdges) {
            // Each cell's left and right add up to side + side/spans. For side 30 and 3 spans the
            // columns get 30|10, 20|20 and 10|30, so each inner gap is 30 and each outer edge is
            // 30.
            outRect.left = side - column * side / spans;
            outRect.right = (column + 1) * side / spans;
        } else {
            // For side 30 and 3 spans the columns get 0|20, 10|10 and 20|0, so each inner gap is
            // still 30 and the outer edges are 0.
            outRect.left = column * side / spans;
            outRect.right = side - (column + 1) * side / spans;
        }
        // The lower row's top carries the gap between two rows, so only row 0 depends on topEdge,
        // and only the last row ever gets a bottom.
        outRect.top = row == 0 ? (builder.topEdge ? builder.thickness : 0) : builder.thickness;
        outRect.bottom = row == lastRow && builder.bottomEdge ? builder.thickness : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // A colour of 0 is fully transparent, so when both colours are 0 there is nothing to
        // paint.
        if (builder.dividerColor == 0 && builder.sideDividerColor == 0) return;
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Reusing the layout's own offsets makes the painted bands fill exactly the gaps
            // around each child.
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), btm = child.getBottom();
            // The top and bottom bands span the side offsets too, so they cover the corners; the
            // side bands cover only the child's height.
            canvas.drawRect(l - offsets.left, t - offsets.top, r + offsets.right, t, dividerPaint);
            canvas.drawRect(l - offsets.left, btm, r + offsets.right, btm + offsets.bottom, dividerPaint);
            canvas.drawRect(l - offsets.left, t, l, btm, sidePaint);
            canvas.drawRect(r, t, r + offsets.right, btm, sidePaint);
        }
    }

    public static class Builder {
        private boolean topEdge;
        private boolean bottomEdge;
        private boolean lrEdges;
        private int dividerColor;
        private int sideDividerColor;
        private int thickness;
        private int sideThickness;

        /** Rows are stacked vertically whichever way is given. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder drawTopEdgeDivider(boolean draw) {
            topEdge = draw;
            return this;
        }

        public Builder drawBottomEdgeDivider(boolean draw) {
            bottomEdge = draw;
            return this;
        }

        public Builder drawLREdgesDivider(boolean draw) {
            lrEdges = draw;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setSideDividerColor(int color) {
            sideDividerColor = color;
            return this;
        }

        public Builder setDividerThickness(int px) {
            thickness = px;
            return this;
        }

        public Builder setSideDividerThickness(int px) {
            sideThickness = px;
            return this;
        }

        public GridLayoutDivider build() {
            return new GridLayoutDivider(this);
        }
    }
}
