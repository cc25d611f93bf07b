/*
 * Holds a grid item's layout and its divider line, and styles the divider when the holder is
 * built.
 */
package com.lorbera.framework.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.R;

class BaseGridViewHolder extends RecyclerView.ViewHolder {
    LinearLayout baseLayout;
    View divingLine;
    public BaseGridViewHolder(View itemView, int lineWidth, int color) {
        super(itemView);
        baseLayout = itemView.findViewById(R.id.baseLayout);
        divingLine = itemView.findViewById(R.id.divingLine);
        // color must be a resource ID, not a packed colour value, because it goes to
        // setBackgroundResource.
        divingLine.setBackgroundResource(color);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divingLine.getLayoutParams();
        // The divider's height is set to lineWidth pixels; the cast assumes the divider sits in a
        // LinearLayout.
        layoutParams.height = lineWidth;
        divingLine.setLayoutParams(layoutParams);
    }
}
