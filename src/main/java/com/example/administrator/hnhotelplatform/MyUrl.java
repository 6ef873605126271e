/*
 * Holds the server base URL, read from the hotel.server system property with a built-in default,
 * and page URLs built by appending index.php paths to it; all are fixed once the class loads.
 */
package com.example.administrator.hnhotelplatform;

public class MyUrl {
    /**主页*/
    public static final String SEVER_URL = System.getProperty("hotel.server", "http://203.0.113.52:8083/");
    /**交易*/
    public static final String MESSAGE_URL = SEVER_URL + "index.php/Trade/trade";
    /**黄页*/
    public static final String YELLOWPAGE_URL = SEVER_URL + "index.php/Company/hot";
    /**登录*/
    public static final String LOGIN_URL = SEVER_URL + "index.php/Index/login";
    /**用户中心*/
    public static final String USER_CENTER_URL = SEVER_URL + "index.php/User/index";
    /**上传图片*/
    public static final String UPLOAD_URL = SEVER_URL + "index.php/User/upload";
}
