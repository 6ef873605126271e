/*
 * A HomeFragment that differs only in its page address, the login page MyUrl.LOGIN_URL.
 */
package com.example.administrator.hnhotelplatform;

/**
 * 登录
 */
public class UserFragment extends HomeFragment {
    public UserFragment() {
        mUrl = MyUrl.LOGIN_URL;
    }
}
