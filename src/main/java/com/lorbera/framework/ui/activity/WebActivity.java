/*
 * Shows an ordinary web page under a title bar that carries the page title, a back button, a close
 * button and a progress bar. actionStart puts only the URL in the Intent, getBundleExtras reads
 * it, and initViewsAndEvents sizes the title bar, wires the buttons and listener, then loads the
 * URL. Both the back button and the back key step through the web view's history before closing
 * the screen.
 */
package com.lorbera.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.NativeWebView;
import com.lorbera.framework.utils.AndroidBug5497Workaround;
import com.lorbera.framework.utils.StatusBarUtil;

public class WebActivity extends BaseActivity {
    /**
     * 启动activity所传参数
     */
    public static final String EXTRA_URL = "url";

    NativeWebView mWebView;
    ImageView ivBack;
    ImageView ivClose;
    TextView tvTitle;
    ProgressBar mPbStatus;
    boolean pageLoadSuccess = false;

    /**
     * title栏，用于修改高度，只针对沉浸式状态栏
     */
    RelativeLayout titlebar;
    String loadUrl;

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        loadUrl = extras.getString(EXTRA_URL);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    protected void initViewsAndEvents() {
        // Set just before the check below, so the title bar is always sized here.
        needSetStatusBar = true;
        AndroidBug5497Workaround.assistActivity(this);
        titlebar = $(R.id.title_bar);
        tvTitle = $(R.id.title_text);
        ivBack = $(R.id.title_back);
        ivClose = $(R.id.title_close);
        mWebView = $(R.id.web_cust);
        mPbStatus = $(R.id.pb_status);
        if (needSetStatusBar) {
            //就加载标题栏
            //获取状态栏高度
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // From API 23 the bar grows by the status bar height and is padded at the top by
                // the same amount, so its content sits below the status bar. A 144 px title and a
                // 72 px status bar give a 216 px bar with 72 px top padding.
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);

                //设置标题栏高度
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + statusBarHeight;
                ViewGroup.LayoutParams layoutParams = titlebar.getLayoutParams();
                layoutParams.height = titleHeight;
                titlebar.setLayoutParams(layoutParams);
                //设置内容view居下
                titlebar.setPadding(0, statusBarHeight, 0, 0);
            }else{
                // Earlier versions use the plain title height with no padding.
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) ;
                ViewGroup.LayoutParams layoutParams = titlebar.getLayoutParams();
                layoutParams.height = titleHeight;
                titlebar.setLayoutParams(layoutParams);
            }
        }


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back reveals the close button, which closes the screen at once however
                // deep the history is. At the start of history the screen closes instead.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });

        //设置监听
        mWebView.setListener(new NativeWebView.NativeWebListener() {
            @Override
            public BaseActivity getActivity() {
                return WebActivity.this;
            }

            @Override
            public void onReceivedTitle(NativeWebView view, String title) {
                // The page title reported by the web view replaces the title text each time.
                tvTitle.setText(title);
            }

            @Override
            public void onProgressChanged(NativeWebView view, int newProgress) {
                // Progress from 0 to 100 is scaled to the activity's 0 to 10000 range.
                setProgress(newProgress * 100);
                updateProgressStatus(newProgress);

            }

            @Override
            public void onPageFinished(NativeWebView view, String url, boolean success) {
                pageLoadSuccess = success;

            }
        });

        mWebView.loadUrl(loadUrl);
    }

    /*
    修改进度条信息
     */
    public void updateProgressStatus(int newProgress) {
        // The bar is visible for every value except 100, so a new load shows it again. The update
        // is animated only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPbStatus.setProgress(newProgress, true);
        } else {
            mPbStatus.setProgress(newProgress);
        }
        if (newProgress == 100) {
            mPbStatus.setVisibility(View.GONE);
        } else {
            mPbStatus.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same history rule as the back button, but leaves
            // the close button's visibility unchanged.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results and permission results are passed on to the web view after the base
        // class handles them.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
