package com.cyteren.MarryChat.utils.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same spacing (in dp). orientation is 1 for vertical lists and grids, 0 for
 * horizontal strips; with firstEdge false the first item gets no leading space.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom, orientation;
    private final boolean firstEdge;

    public SpaceItemDecoration(int left, int top, int right, int bottom, int orientation, boolean firstEdge) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.orientation = orientation;
        this.firstEdge = firstEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float d = view.getResources().getDisplayMetrics().density;
        boolean first = !firstEdge && parent.getChildAdapterPosition(view) == 0;
        outRect.set((int) (d * (first && orientation == 0 ? 0 : left)), (int) (d * (first && orientation == 1 ? 0 : top)),
                (int) (d * right), (int) (d * bottom));
    }
}
