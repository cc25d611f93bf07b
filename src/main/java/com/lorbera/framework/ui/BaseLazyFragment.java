/*
 * Base fragment for lazy loading inside paged containers: data loading is deferred until the
 * fragment is both ready (onActivityCreated) and shown (setUserVisibleHint true), whichever
 * happens last. Each of these two events calls initPrepare, and only a call made after isPrepared
 * is already set runs onFirstUserVisible. Later visibility changes go to onUserVisible and
 * onUserInvisible, driven both by the visibility hint and by resume and pause. EventBus
 * registration, ButterKnife binding and initViewsAndEvents happen once the view exists; the toast
 * is created on attach and cancelled along with pending requests in onDestroy.
 */
package com.lorbera.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.lorbera.framework.R;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.lorbera.framework.utils.DialogUtil;
import com.lorbera.framework.utils.StatusBarUtil;
import com.lorbera.framework.utils.TLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseLazyFragment extends Fragment {
    protected static String TAG_LOG;
    
    // 是否第一次加载
    private boolean isFirstResume = true;
    /**
     * One-shot flags: the first true and the first false visibility hint each take a special path,
     * and later hints go to the regular hooks.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * Set by the first initPrepare call; each call made after that triggers onFirstUserVisible.
     */
    private boolean isPrepared;
    protected Context mContext = null;
    public TitleBarView mTitleBarView;
    public CustomToast mToast;
    public DialogUtil mDialog;
    
    public Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG_LOG = this.getClass().getSimpleName();
        Log.d("className",this.getClass().getSimpleName());
    }
    
    protected abstract int getContentViewLayoutID();

    /**
     * 初始化view
     */
    protected abstract void initViewsAndEvents();

    /**
     * findViewById 的简写
     */
    public <T extends View> T $(int id) {
        // Uses getView(), so it only works after onCreateView has returned a view; before that
        // getView() is null.
        return getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id, View.OnClickListener clickListener) {
        View view = getView().findViewById(id);
        view.setOnClickListener(clickListener);
        return (T) view;
    }

    public <T extends View> T $(View vs, int id) {
        return vs.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(View vs, int id, View.OnClickListener clickListener) {
        View view = vs.findViewById(id);
        view.setOnClickListener(clickListener);
        return (T) view;
    }

    protected void onEventComming(EventCenter eventCenter) {
    }

    protected TitleBarView initTitleBar(String title) {
        mTitleBarView = $(R.id.titlebar);
        if (mTitleBarView == null) {
            return null;
        }

        mTitleBarView.setBackgroundResource(R.color.title_bar_color);
        mTitleBarView.setTitleText(title);
        mTitleBarView.setBackVisibility(View.GONE);
        
        // Unlike the activity version, this always extends the bar under the status bar on API 23
        // and later. Example: 48px title_height plus a 24px status bar gives 72px with 24px top
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height) + statusBarHeight);
            mTitleBarView.setPadding(0, statusBarHeight, 0, 0);
            TLog.i(TAG_LOG, "statusBarHeight: " + statusBarHeight);
        } else {
            mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height));
        }
        
        return mTitleBarView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context, dialog helper and toast are created here, so any call made before attach
        // sees them as null.
        mContext = activity;
        mDialog = new DialogUtil(activity);
        mToast = new CustomToast(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against the container.
            return inflater.inflate(getContentViewLayoutID(), null);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, this.getView());
        // Called after binding so that the injected views are ready for the subclass.
        initViewsAndEvents();
    }

    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解绑 EventBus
        EventBus.getDefault().unregister(this);
        mToast.cancel();
        HttpComponent.cancel(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // One of the two initPrepare calls: whichever of this and the first true visibility hint
        // comes second triggers onFirstUserVisible.
        super.onActivityCreated(savedInstanceState);
        //标记准备完成，第二次调用时触发首次可见
        initPrepare();
    }

    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first display is handled by onFirstUserVisible
        // through initPrepare; later resumes of a visible fragment call onUserVisible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
        if (mToast != null) {
        	mToast.onResume();
        }
    }

    public void onPause() {
        super.onPause();
        // Only a fragment currently marked visible reports becoming invisible on pause.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
        if (mToast != null) {
        	mToast.onPause();
        }
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first true hint counts as readiness for initPrepare instead of calling
            // onUserVisible.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }

            // setUserVisibleHint can arrive before onAttach has created the toast, hence the null
            // check.
            if (mToast != null) {
                mToast.onResume();
            }
        } else {
            // The first false hint goes to the empty onFirstUserInvisible, so a page that starts
            // hidden does not report onUserInvisible.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }

            if (mToast != null) {
                mToast.onPause();
            }
        }
    }

    private synchronized void initPrepare() {
        // Synchronized so the check and the flag update happen together. Example: if the hint
        // arrives first it only sets isPrepared, and onActivityCreated then finds it set and fires
        // onFirstUserVisible.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    protected abstract void onFirstUserVisible();

    private void onFirstUserInvisible() {

    }

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

}
