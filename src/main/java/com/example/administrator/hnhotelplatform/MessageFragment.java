/*
 * A HomeFragment that differs only in its page address, MyUrl.MESSAGE_URL, stored in mUrl.
 */
package com.example.administrator.hnhotelplatform;

/**
 * 交易
 */
public class MessageFragment extends HomeFragment {
    public MessageFragment() {
        mUrl = MyUrl.MESSAGE_URL;
    }
}
