package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 多状态布局，一次只显示一种状态：0 内容，1 错误，2 空数据，3 加载中。
 * 内容为布局中写在它里面的子 View；其余状态的 View 由 msv_errorView、msv_emptyView、
 * msv_loadingView 指定的布局生成，未指定则没有。初始状态取 msv_viewState，默认内容。
 */
public class MultiStateView extends FrameLayout {
    private static final int VIEW_STATE_CONTENT = 0;
    private static final int VIEW_STATE_ERROR = 1;
    private static final int VIEW_STATE_EMPTY = 2;
    private static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    private int mViewState;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // msv_* 按属性名读取：R.styleable.MultiStateView 里的 attr id 与应用资源表中的不一致
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("msv_errorView".equals(name)) {
                mErrorView = inflateStateView(attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_emptyView".equals(name)) {
                mEmptyView = inflateStateView(attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_loadingView".equals(name)) {
                mLoadingView = inflateStateView(attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_viewState".equals(name)) {
                mViewState = attrs.getAttributeIntValue(i, VIEW_STATE_CONTENT);
            }
        }
    }

    private View inflateStateView(int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局中的子 View 在状态 View 之后加入，第一个不是状态 View 的就是内容
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mErrorView && child != mEmptyView && child != mLoadingView) {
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
            case VIEW_STATE_ERROR:
                return mErrorView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_LOADING:
                return mLoadingView;
            default:
                return null;
        }
    }

    public void setViewState(int state) {
        mViewState = state;
        showViewState();
    }

    private void showViewState() {
        for (int state = VIEW_STATE_CONTENT; state <= VIEW_STATE_LOADING; state++) {
            View view = getView(state);
            if (view != null) {
                view.setVisibility(state == mViewState ? View.VISIBLE : View.GONE);
            }
        }
    }
}
