/*
 * Hosts a NativeWebView screen for the app's own pages. actionStart packs a URL and string
 * parameters into an Intent, getBundleExtras unpacks them, and initViewsAndEvents binds the views,
 * installs a listener and loads the page with those parameters. The listener keeps app-host and
 * non-http URLs in this web view and opens other http links in WebActivity. The last page-load
 * result, shared through pageLoadSuccess, decides whether the back key goes to the page or closes
 * the screen.
 */
package com.lorbera.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.NativeWebView;
import com.lorbera.framework.utils.AndroidBug5497Workaround;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NativeWebActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";


    NativeWebView mWebView;
    View mLoading;
    View mBack;

    /**
     * Set by onPageFinished and read by onKeyDown; it stays false until a load reports success,
     * and returns to false if a later load fails.
     */
    boolean pageLoadSuccess = false;

    /**
     * Filled from the Intent by getBundleExtras and passed together to the web view's load at the
     * end of initViewsAndEvents, so both must be set before that runs.
     */
    String loadUrl;
    Map<String,String> params;

    ProgressBar mPbStatus;

    public static void actionStart(Context context, String url) {
        actionStart(context, url, null);
    }

    /**
     * Adds key "r" holding the current time in milliseconds, writing into the caller's own map
     * when one is given. It then serialises every entry into one JSON object string, because the
     * Intent extra carries a single string.
     */
    public static void actionStart(Context context, String url, Map<String,String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("r", ""+(Calendar.getInstance().getTimeInMillis()));
        Intent intent = new Intent(context, NativeWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        JSONObject jsonObject = new JSONObject();
        if(params != null)
        {
            Set<String> paramKey = params.keySet();
            for(String key: paramKey)
            {
                try {
                    // A failing put is printed and skipped, so that key is left out while the
                    // remaining keys are still sent.
                    jsonObject.put(key, params.get(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        intent.putExtra(EXTRA_PARAMS, jsonObject.toString());
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        loadUrl = extras.getString(EXTRA_URL);
        // The JSON string written by actionStart is read back into a fresh map. If it is missing
        // or malformed, the exception is printed and params stays empty, or keeps only the entries
        // read before the failure.
        String paramJsonString = extras.getString(EXTRA_PARAMS);
        params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(paramJsonString);
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                params.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview_native;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base class's onDestroy has run.
        mWebView.destroy();
    }

    @Override
    protected void initViewsAndEvents() {
        //修复软键盘被遮挡的问题
        AndroidBug5497Workaround.assistActivity(this);
        mWebView = $(R.id.web_cust);
        mPbStatus = $(R.id.pb_status);
        mLoading = $(R.id.loading);
        // onClickListener is a field initialised at construction, so it already exists when it is
        // passed here.
        mBack = $(R.id.back,onClickListener);//初始化监听方法

        int statusBarHeight = getStatusBarHeight();

        // Margins are in pixels: with a 60 px status bar the back button sits 70 px from the top.
        // The cast assumes the button's parent is a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBack.getLayoutParams();
        lp.setMargins(0,statusBarHeight+10,0,0);
        mBack.setLayoutParams(lp);

        //设置监听
        mWebView.setListener(new NativeWebView.NativeWebListener() {
            @Override
            public BaseActivity getActivity() {
                return NativeWebActivity.this;
            }

            @Override
            public boolean canLoad(NativeWebView view, String url) {
                // Any http or https URL whose host fails isAppHost is handed to WebActivity and
                // blocked here. App hosts and other schemes, such as file:, load in place.
                if(url.startsWith("http") && !isAppHost(url)) {
                    WebActivity.actionStart(mContext, url);
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedTitle(NativeWebView view, String title) {

            }

            @Override
            public void onProgressChanged(NativeWebView view, int newProgress) {
                // Activity progress runs from 0 to 10000, so a web progress of 45 becomes 4500.
                setProgress(newProgress * 100);
                updateProgressStatus(newProgress);

            }

            @Override
            public void onPageFinished(NativeWebView view, String url, boolean success) {
                pageLoadSuccess = success;
                // On failure the loading view stays visible.
                if(success)
                {
                    mLoading.setVisibility(View.GONE);
                }
            }
        });

        mWebView.loadUrl(loadUrl,params);
    }

    /**
     * Examples: shop.kydbj.com and KYDBJ.CN pass. mykydbj.com fails because there is no dot before
     * the name, and kydbj.com.cn fails because the suffix may hold no dot. An unparseable URL, or
     * one without a host such as a relative path, returns false.
     */
    private static boolean isAppHost(String url) {
        String host;
        try {
            host = new URI(url).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // kydbj.<tld> or a subdomain of it, a 192.168.x.x address, or localhost
        return host.matches("(.+\\.)?kydbj\\.[a-z]+") || host.matches("192\\.168\\.\\d+\\.\\d+") || host.equals("localhost");
    }

    /*
 修改进度条信息
  */
    public void updateProgressStatus(int newProgress) {
        // The bar is shown again only when progress reports exactly 0, and it is hidden at 100.
        // Below API 24 the update is not animated.
        if(newProgress == 0)
        {
            mPbStatus.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPbStatus.setProgress(newProgress, true);
        } else {
            mPbStatus.setProgress(newProgress);
        }
        if(newProgress == 100){
            mPbStatus.setVisibility(View.GONE);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(pageLoadSuccess) {
                // After a successful load, back is handed to the page by running webBack through
                // executeJs, and the activity stays open; otherwise the activity closes.
                mWebView.executeJs("webBack", 0, "");
            }
            else
            {
                finish();
            }

            // Back is always consumed here; every other key returns false without reaching the
            // base class.
            return true;
        }
        return false;
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the web view after the base class has seen them; the permission
        // callback below does the same.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the back view is registered with this listener, and tapping it closes the screen
     * without going through the page.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == mBack) {
                finish();
            }
        }
    };
}
