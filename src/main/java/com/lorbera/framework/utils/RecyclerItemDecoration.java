/*
 * Sets left and right offsets for items of a grid-like RecyclerView from each item's column; top
 * and bottom are not set.
 */
package com.lorbera.framework.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int itemSpaceLeft;
    private int itemSpaceCenter;
    private int spanCount;


    public RecyclerItemDecoration(int itemSpaceLeft, int itemSpaceCenter, int spanCount) {
        this.itemSpaceLeft = itemSpaceLeft;
        this.itemSpaceCenter = itemSpaceCenter;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // the item's column: the first and last columns get the edge space on their outer side
        int position = parent.getChildAdapterPosition(view);
        int childCount = parent.getChildCount();
        // While the parent has no attached children, no offsets are set at all.
        if (childCount <= 0) return;
        // The column is position % spanCount; e.g. spanCount 3, itemSpaceLeft 20, itemSpaceCenter
        // 50: position 3 gets 20 left and 10 right, position 4 gets 10 and 10, position 5 gets 10
        // and 20. With spanCount 1, every item takes this first branch.
        if (position % spanCount == 0) {
            outRect.left = itemSpaceLeft;
            outRect.right = itemSpaceCenter / 5;
        } else if(position % spanCount == spanCount-1){
            outRect.left = itemSpaceCenter / 5;
            outRect.right = itemSpaceLeft;
        }else {
            outRect.left = itemSpaceCenter / 5;
            outRect.right = itemSpaceCenter / 5;
        }


    }
}
