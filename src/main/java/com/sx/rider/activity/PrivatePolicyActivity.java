/*
 * Displays the privacy policy. A web view is set up with JavaScript and pinch zoom, then
 * ApiLogin.privacy fetches the policy as HTML, and it is loaded into the view while a loading
 * dialog shows.
 */
package com.sx.rider.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.ui.BaseActivity;
import com.sx.rider.R;
import com.sx.rider.api.ApiLogin;

public class PrivatePolicyActivity extends BaseActivity {
    @BindView(R.id.wv_webview)
    WebView webview;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_private_policy;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(getString(R.string.private_policy), true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webview.getSettings().setDisplayZoomControls(false);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        update();
    }

    private void update() {
        mDialog.showLoadingDialog();
        ApiLogin.privacy(mContext, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String html) {
                mDialog.closeDialog();
                // Using the server host as the base URL lets relative links and resources in the
                // HTML resolve against it; the null history URL records none.
                webview.loadDataWithBaseURL(BaseRequestConst.HOST_SERVER, html, "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }
        });
    }
}
