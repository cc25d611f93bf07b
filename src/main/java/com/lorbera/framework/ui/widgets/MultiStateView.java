/*
 * FrameLayout that shows either its content child or an optional empty-state view and hides the
 * other. The constructor inflates the empty view from the msv_emptyView attribute and adds it
 * first. onFinishInflate then picks the content view and applies the current state. setViewState
 * only affects views that have been found by that point.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 多状态布局，一次只显示一种状态：0 内容，2 空数据。
 * 内容为布局中写在它里面的子 View；空数据的 View 由 msv_emptyView 指定的布局生成，未指定则没有。初始显示内容。
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_EMPTY = 2;

    private View mContentView;
    private View mEmptyView;
    private int mViewState;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // msv_emptyView 按属性名读取：R.styleable.MultiStateView 里的 attr id 为 0x7f04…，
        // 而 aapt 总把 attr 排为资源类型 0x01，无法在 public.xml 中固定为该 id
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // A missing attribute, or a resource value of 0, leaves mEmptyView null, and nothing
            // is added.
            if ("msv_emptyView".equals(attrs.getAttributeName(i))) {
                int layoutId = attrs.getAttributeResourceValue(i, 0);
                if (layoutId != 0) {
                    // The view is inflated with attachToRoot false so the layout's own params are
                    // kept, then added by hand.
                    mEmptyView = LayoutInflater.from(context).inflate(layoutId, this, false);
                    addView(mEmptyView);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局中的子 View 在空数据 View 之后加入，第一个不是空数据 View 的就是内容
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mEmptyView) {
                mContentView = child;
                break;
            }
        }
        showViewState();
    }

    /**
     * 取某个状态的 View，没有则为 null
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                return mContentView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            default:
                return null;
        }
    }

    public void setViewState(int state) {
        mViewState = state;
        showViewState();
    }

    private void showViewState() {
        // Walks states 0 to 2. State 1 has no view and is skipped, so setViewState(1), or any
        // other state with no view, hides both views.
        for (int state = VIEW_STATE_CONTENT; state <= VIEW_STATE_EMPTY; state++) {
            View view = getView(state);
            if (view != null) {
                view.setVisibility(state == mViewState ? View.VISIBLE : View.GONE);
            }
        }
    }
}
