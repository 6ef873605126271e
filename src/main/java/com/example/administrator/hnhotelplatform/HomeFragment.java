/*
 * Shows the server's start page in a WebView inside MainActivity's first tab and turns each link
 * the page follows into app navigation. Page scripts can reach a JavaScriptInterface bound to the
 * host activity under the name "demo". Links to the home, root, yellow-page, trade and login pages
 * set a shared-preferences flag and start MainActivity, which reads that flag to pick a tab. Any
 * other non-blank link opens a new SeondPageActivity with the URL in its "url" extra.
 */
package com.example.administrator.hnhotelplatform;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HomeFragment extends Fragment {
    private ProgressDialog progressDialog;
    protected WebView mWebView;
    /**
     * Taken from MyUrl.SEVER_URL when the fragment is created; init passes it to initView as the
     * page to load.
     */
    protected String mUrl = MyUrl.SEVER_URL;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so the layout is inflated at most
        // once per fragment instance, while init below still runs each time and reloads the page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, null);
        }
        init();
        return rootView;
    }

    private void init() {
        initView(mUrl);
    }

    /**
     * Hands the URL to SeondPageActivity in a Bundle under the key "url", the key that activity
     * reads in onCreate.
     */
    private void JumpActvity(String url) {
        Intent intent = new Intent(getActivity(), SeondPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView is assigned only in initView, so this relies on onCreateView having run at
        // least once.
        mWebView.destroy();
    }

    private void initView(String mUrl) {
        mWebView = (WebView) rootView.findViewById(R.id.fragment_home_web);
        final WebSettings settings = mWebView.getSettings();
        // LOAD_NO_CACHE makes each load fetch from the network instead of reusing cached pages.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setSavePassword(false);
        }
        settings.setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
        // Page scripts call the bridge's @JavascriptInterface methods through a global object
        // named "demo".
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "demo");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", url);
                if (!url.trim().isEmpty()) {
                    if (url.equals("http://203.0.113.52:8083/index.php/Index/index")) {
                        SharedPreferencesUtils.put(getActivity().getApplicationContext(), "isHome", true);
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    } else if (url.equals("http://203.0.113.52:8083/")) {
                        SharedPreferencesUtils.put(getActivity().getApplicationContext(), "isHome", true);
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                    else if (url.equals("http://203.0.113.52:8083/index.php/Company/hot")) {
                        SharedPreferencesUtils.put(getActivity().getApplicationContext(), "isYellowpage", true);
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    } else if (url.equals("http://203.0.113.52:8083/index.php/Trade/trade")) {
                        SharedPreferencesUtils.put(getActivity().getApplicationContext(), "isMessage", true);
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    } else if (url.equals("http://203.0.113.52:8083/index.php/Index/login")) {
                        SharedPreferencesUtils.put(getActivity().getApplicationContext(), "isLogin", true);
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                    else {
                        JumpActvity(url);
                    }
                }else {
                    view.loadUrl(url);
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
}
