/*
 * A HomeFragment that differs only in its page address, MyUrl.YELLOWPAGE_URL, stored in mUrl.
 */
package com.example.administrator.hnhotelplatform;

/**
 * 黄页
 */
public class YellowpageFragment extends HomeFragment {
    public YellowpageFragment() {
        mUrl = MyUrl.YELLOWPAGE_URL;
    }
}
