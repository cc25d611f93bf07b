/*
 * Title bar built by inflating layout_titlebar into itself and keeping its back icon and title
 * text. Each setter acts directly on one of those two views or on the bar's own height.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.R;

/**
 * 公共标题栏：左侧返回按钮，居中标题（布局 layout_titlebar）
 */
public class TitleBarView extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvTitle;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as the root, so the layout's views become children of the bar and the
        // ids below can be found.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);
        ivBack = findViewById(R.id.title_back);
        tvTitle = findViewById(R.id.title_text);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setBackVisibility(int visibility) {
        ivBack.setVisibility(visibility);
    }

    public void setOnBackListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    /**
     * @param resId 返回按钮图片
     */
    public void setBackImageView(int resId) {
        ivBack.setImageResource(resId);
    }

    /**
     * @param height 标题栏高度（px）
     */
    public void setTitleBarHeight(int height) {
        // Needs existing layout params, which the bar has once a parent has added it, such as
        // after XML inflation. setLayoutParams then asks for a new layout with the new height.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }
}
