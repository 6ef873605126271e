/*
 * Shows one page in a full-screen WebView, taking its URL from the launching intent's "url" extra,
 * and routes each link the page follows. Links to the home, root, yellow-page, trade and login
 * pages set a preference flag and start MainActivity to pick a tab. Four company and recruit pages
 * load in this same WebView, and anything else opens another instance of this activity on top. The
 * JavaScriptInterface bridge is attached only when the URL starts with MyUrl.SEVER_URL, and a
 * "changeUserCenter" flag seen in onRestart reloads the page.
 */
package com.example.administrator.hnhotelplatform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 第二层页面
 */
public class SeondPageActivity extends Activity {
    /**
     * Passed to JavaScriptInterface as the host activity, so bridge calls finish or start
     * activities from this instance.
     */
    private Activity context=this;
    private ProgressDialog progressDialog;
    private WebView mWebView;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全局状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Draw system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set statusBar Color
            window.setStatusBarColor(Color.parseColor("#008DDC"));
        }
        setContentView(R.layout.second_activity);
        // Expects extras carrying "url", as put by JumpActvity here and in HomeFragment. The value
        // is kept in a field so onRestart can reload the same page.
        url = getIntent().getExtras().getString("url");
        initView(this.url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }


    private void initView(String mUrl) {
        // The dialog is dismissed by the chrome client below on the first progress report the page
        // sends.
        progressDialog = ProgressDialog.show(this, "提示", "正在加载数据...");
        progressDialog.show();
        mWebView = (WebView) findViewById(R.id.webView);
        final WebSettings settings = mWebView.getSettings();
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setSavePassword(false);
        }
        settings.setJavaScriptEnabled(true);
        // Only URLs on the configured server get the "demo" bridge; pages from other hosts run
        // without it.
        if (mUrl.startsWith(MyUrl.SEVER_URL)) {
            mWebView.addJavascriptInterface(new JavaScriptInterface(context), "demo");
        }
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A blank URL is ignored. Returning true for every URL keeps the WebView from
                // navigating on its own, so only the branch that calls view.loadUrl changes this
                // page. The comparisons are exact literal strings tied to the default server
                // address.
                if (!url.trim().isEmpty()) {
                    if (url.equals("http://203.0.113.52:8083/index.php/Index/index")) {
                        SharedPreferencesUtils.put(getApplicationContext(), "isHome", true);
                        startActivity(new Intent(SeondPageActivity.this, MainActivity.class));
                    } else if (url.equals("http://203.0.113.52:8083/")) {
                        SharedPreferencesUtils.put(getApplicationContext(), "isHome", true);
                        startActivity(new Intent(SeondPageActivity.this, MainActivity.class));
                    }
                    else if (url.equals("http://203.0.113.52:8083/index.php/Company/hot")) {
                        SharedPreferencesUtils.put(getApplicationContext(), "isYellowpage", true);
                        startActivity(new Intent(SeondPageActivity.this, MainActivity.class));
                    } else if (url.equals("http://203.0.113.52:8083/index.php/Trade/trade")) {
                        SharedPreferencesUtils.put(getApplicationContext(), "isMessage", true);
                        startActivity(new Intent(SeondPageActivity.this, MainActivity.class));
                    } else if (url.equals("http://203.0.113.52:8083/index.php/Index/login")) {
                        SharedPreferencesUtils.put(getApplicationContext(), "isLogin", true);
                        startActivity(new Intent(SeondPageActivity.this, MainActivity.class));
                    }
                    else if(url.equals("http://203.0.113.52:8083/index.php/Company/index")
                            ||url.equals("http://203.0.113.52:8083/index.php/Company/operate")
                            ||url.equals("http://203.0.113.52:8083/index.php/Company/message")
                            ||url.equals("http://203.0.113.52:8083/index.php/Index/recruit")){
                        view.loadUrl(url);
                    }
                    else {
                        // Any other link opens a further SeondPageActivity, so following links
                        // stacks one activity per page.
                        JumpActvity(url);
                    }
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart","onRestart");
        Log.e("url",url);
        // The flag is set by JavaScriptInterface.refreshUserCenter and is app-wide, so the first
        // SeondPageActivity to restart afterwards consumes it. initView then shows a new progress
        // dialog, sets the clients again and reloads the stored url.
        if (SharedPreferencesUtils.contains(getApplicationContext(), "changeUserCenter")) {
            SharedPreferencesUtils.remove(getApplicationContext(), "changeUserCenter");
            initView(url);
        }
    }

    private void JumpActvity(String url) {
        Intent intent = new Intent(this, SeondPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
