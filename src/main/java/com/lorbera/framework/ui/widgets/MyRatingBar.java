/*
 * A horizontal row of five 20dp image cells that shows a whole-number rating. setRating swaps each
 * cell between a selected and an unselected image resource. Taps change the rating only after
 * setClick(true), and setRatingImage supplies the two images and repaints the current rating.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbera.framework.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRatingBar extends LinearLayout {

    /**
     * Count of selected cells from the left; values above five select all five, and zero or less
     * select none.
     */
    int rating;
    Context mContext;
    List<ImageView> mImageList = new ArrayList<>();
    int mSelectImgRes;
    int mNoSelectImgRes;
    /**
     * Gates tap input; when false, the bar is display-only.
     */
    boolean click = false;

    public MyRatingBar(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public int getRating() {
        return rating;
    }



    public void initView() {
        setOrientation(HORIZONTAL);
        int width = DensityUtil.dip2px(mContext, 20);
        int height = DensityUtil.dip2px(mContext, 20);
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new LayoutParams(width, height));
            addView(imageView);
            mImageList.add(imageView);
            // The tag holds the cell index, and the listener turns it into rating index + 1, so
            // tapping the third cell (tag 2) gives rating 3.
            imageView.setTag(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer position = (Integer) view.getTag();
                    if (click){
                        setRating(position + 1);
                    }
                }
            });
        }
    }


    public void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < mImageList.size(); i++) {
            ImageView imageView = mImageList.get(i);
            // Cell i is selected when rating > i, so rating 2 fills cells 0 and 1.
            if (rating > i) {
                imageView.setImageResource(mSelectImgRes);
            } else {
                imageView.setImageResource(mNoSelectImgRes);
            }
        }
    }

    public void setRatingImage(int selectImgRes, int noSelectImgRes) {
        this.mSelectImgRes = selectImgRes;
        this.mNoSelectImgRes = noSelectImgRes;
        // Repaints the existing cells with the new images without changing the rating.
        setRating(rating);
    }

    public void setClick(boolean click) {
        this.click = click;
    }

}
