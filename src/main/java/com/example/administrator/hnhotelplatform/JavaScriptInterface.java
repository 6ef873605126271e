/*
 * Gives scripts in a WebView page methods that act on the host activity: closing it, dialing a
 * number, recording or clearing login state, opening the image picker and posting the stored
 * mobile number. State is passed through SharedPreferencesUtils flags rather than return values.
 * saveLogin and removeLogin set "isLogin" and start MainActivity, whose onNewIntent consumes that
 * flag to pick the user tab. refreshUserCenter sets "changeUserCenter" so that
 * SeondPageActivity.onRestart reloads its page.
 */
package com.example.administrator.hnhotelplatform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class JavaScriptInterface {

    private Activity mActivity;
    /**
     * Starts true and flips on every mobile call, so a number is dialed only on alternate calls.
     */
    private boolean toPlay=true;
    public JavaScriptInterface(Activity context) {
        this.mActivity = context;
    }


    @JavascriptInterface
    public void activityFinish(){
        mActivity.finish();
    }

    /**关闭窗口*/
    @JavascriptInterface
    public void finishAndRefresh() {
        mActivity.finish();
    }

    /**拨打电话*/
    @JavascriptInterface
    public void mobile(String num) {
        // Example: the first call sets toPlay to false and does not dial; the second sets it to
        // true and starts ACTION_CALL. That action dials without confirmation and needs the
        // CALL_PHONE permission.
        toPlay=!toPlay;
        if (toPlay) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
            mActivity.startActivity(intent);
        }
        Log.e("toPlay",toPlay+"");
    }


    /**app本地保存登录信息*/
    @JavascriptInterface
    public void saveLogin(String mobile) {
        Log.e("saveLogin",mobile);
        // loginOk marks the user as logged in. While that key exists, whatever its value,
        // MainActivity shows the user-center fragment (index 4) instead of the login fragment
        // (index 3).
        SharedPreferencesUtils.put(mActivity.getApplicationContext(), "loginChange", true);
        SharedPreferencesUtils.put(mActivity.getApplicationContext(), "loginOk", true);
        SharedPreferencesUtils.put(mActivity.getApplicationContext(), "isLogin", true);
        SharedPreferencesUtils.put(mActivity.getApplicationContext(), "mobile", mobile);
        mActivity.startActivity(new Intent(mActivity, MainActivity.class));
    }


    /**注册完成，关闭窗口*/
    @JavascriptInterface
    public void registered() {
        mActivity.finish();
    }

    /**取消登录*/
    @JavascriptInterface
    public void removeLogin() {
        // Removing loginOk and mobile while setting isLogin sends MainActivity back to the user
        // tab showing the login fragment. The contains checks let a repeated logout pass without
        // error.
        if (SharedPreferencesUtils.contains(mActivity.getApplicationContext(), "loginOk")) {
            SharedPreferencesUtils.remove(mActivity.getApplicationContext(), "loginOk");
        }
        SharedPreferencesUtils.put(mActivity.getApplicationContext(), "isLogin", true);
        if (SharedPreferencesUtils.contains(mActivity.getApplicationContext(), "mobile")) {
            SharedPreferencesUtils.remove(mActivity.getApplicationContext(), "mobile");
        }
        mActivity.startActivity(new Intent(mActivity, MainActivity.class));
    }

    /**选择相机照片*/
    @JavascriptInterface
    public void showPicturePopupWindow() {
        mActivity.startActivity(new Intent(mActivity, ImageSelectActivity.class));
    }


    /**post token*/
    @JavascriptInterface
    public void postToken() {
        // The stored mobile number is sent as the token; when none is stored, the empty default is
        // posted.
        final String token = (String) SharedPreferencesUtils.get(mActivity, "mobile", "");
        String url = MyUrl.SEVER_URL;
        // A new Volley queue is created on each call. The POST body is the form field built in
        // getParams, and the response text is not inspected before the success toast.
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Toast.makeText(mActivity, "添加到购物车成功",Toast.LENGTH_SHORT).show();
                SharedPreferencesUtils.put(mActivity.getApplicationContext(),"isAdd",true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", token);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /** 用户中心刷新 */
    @JavascriptInterface
    public void refreshUserCenter() {
        SharedPreferencesUtils.put(mActivity.getApplicationContext(), "changeUserCenter", true);
        SharedPreferencesUtils.put(mActivity.getApplicationContext(), "loginChange", true);
    }
}
