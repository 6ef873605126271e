package com.example.administrator.hnhotelplatform;

public class MyUrl {
    /**主页*/
    public static final String SEVER_URL = "http://203.0.113.52:8083/";
}
