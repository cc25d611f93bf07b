/*
 * Hosts one WebView created in code and forwards its events to a single NativeWebListener. The
 * WebViewClient turns canLoad into the override decision and tracks whether an error came between
 * page start and finish. The WebChromeClient passes title and progress straight through.
 * setListener must be called before any page loads, because every callback uses mListener without
 * a null check. Loading, history and JavaScript calls go straight to the inner WebView, and
 * destroy detaches it before destroying it.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lorbera.framework.ui.BaseActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 包装一个 WebView：开启 JS，把标题、进度、加载完成通知给 NativeWebListener，
 * 页面内跳转前先问 canLoad。
 */
public class NativeWebView extends FrameLayout {

    public interface NativeWebListener {
        BaseActivity getActivity();

        /**
         * 页面内要打开 url 时调用，返回 false 则不在本页打开
         */
        default boolean canLoad(NativeWebView view, String url) {
            return true;
        }

        void onReceivedTitle(NativeWebView view, String title);

        void onProgressChanged(NativeWebView view, int newProgress);

        /**
         * @param success 主页面加载过程中没有出错
         */
        void onPageFinished(NativeWebView view, String url, boolean success);
    }

    private WebView mWebView;
    private NativeWebListener mListener;
    /**
     * True from onPageStarted until an error arrives; read in onPageFinished.
     */
    private boolean loadSuccess;

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the url, so a listener whose
                // canLoad returns false blocks that navigation in this view.
                return !mListener.canLoad(NativeWebView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset on each page start, so an error from an earlier page does not mark the
                // next one as failed.
                loadSuccess = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any error reported here before onPageFinished makes success false for that page.
                loadSuccess = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.onPageFinished(NativeWebView.this, url, loadSuccess);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mListener.onReceivedTitle(NativeWebView.this, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mListener.onProgressChanged(NativeWebView.this, newProgress);
            }
        });
    }

    public void setListener(NativeWebListener listener) {
        this.mListener = listener;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * @param headers 随请求发送的 http 头
     */
    public void loadUrl(String url, Map<String, String> headers) {
        mWebView.loadUrl(url, headers);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    /**
     * 调用页面中的 js 方法，如 executeJs("webBack", 0, "") 执行 webBack(0,"")
     */
    public void executeJs(String method, int code, String data) {
        // JSONObject.quote turns data into a quoted JS string literal with escapes, so quotes or
        // line breaks in it cannot break the call. For example, data he said "hi" is sent as "he
        // said \"hi\"". The result callback is null, so any return value is dropped.
        mWebView.evaluateJavascript(method + "(" + code + "," + JSONObject.quote(data) + ")", null);
    }

    public void destroy() {
        // The WebView is removed from the layout first, so the destroyed WebView is no longer
        // attached to the view tree.
        removeView(mWebView);
        mWebView.destroy();
    }

    /**
     * 本控件不发起页面结果请求（如文件选择），没有要处理的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 本控件不申请权限，没有要处理的结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
