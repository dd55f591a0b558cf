/*
 * Holds the base address for the lookup service. A value set at runtime is kept in memory and also
 * saved through SPUtils, so it survives a restart. Lookups try the memory copy first, then the
 * saved one, then the built-in default.
 */
package com.ralvalor.servicebus.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

public class UrlConstant {
    public static final String URL_Service_Default = "http://192.168.24.108:8110/";
    public static final String[] unknownUriError = {"35001", "unknown uri"};

    public static final String URL_Key = "URL_Service_Url";
    public static String URL_Service_Url;

    public static void setSearchResourceUrl(String ip, String port) {
        URL_Service_Url = "http://" + ip + ":" + port + "/";
        SPUtils.getInstance().put(URL_Key, URL_Service_Url);
    }

    public static String getSearchResourceUrl() {
        if (!TextUtils.isEmpty(URL_Service_Url)) {
            return URL_Service_Url;
        }

        // This branch only runs when nothing has been set in this process, so a saved value is
        // returned without being copied into memory.
        String url = SPUtils.getInstance().getString(URL_Key);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return URL_Service_Default;
    }

}
