/*
 * The user-centre tab page at MyUrl.USER_CENTER_URL, which reloads itself when it is shown again
 * after a login change.
 */
package com.example.administrator.hnhotelplatform;

/**
 * 用户中心，登录信息改变后再显示时刷新
 */
public class UserCenter extends HomeFragment {
    public UserCenter() {
        mUrl = MyUrl.USER_CENTER_URL;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && SharedPreferencesUtils.contains(getActivity().getApplicationContext(), "loginChange")) {
            // The flag is removed before the reload, so one change causes exactly one reload.
            SharedPreferencesUtils.remove(getActivity().getApplicationContext(), "loginChange");
            mWebView.reload();
        }
    }
}
