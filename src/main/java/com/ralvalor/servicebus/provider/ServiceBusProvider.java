/*
 * Answers resource address lookups from other apps through ContentProvider.call. It reads version,
 * messageId, appCredential and a JSON resource list from the extras, sends them in one blocking
 * Retrofit request, and copies the reply headers and body into a Bundle. When encoding the
 * credential or running the request fails, it returns a Bundle with resultCode 41000, the caller's
 * messageId and a null resourceList instead of throwing. The query, insert, delete and update
 * overrides do no data work.
 */
package com.ralvalor.servicebus.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvalor.servicebus.db.entity.RequestUrlEntity;
import com.ralvalor.servicebus.db.entity.UrlEntity;
import com.ralvalor.servicebus.http.RetrofitFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 服务寻址实现
 */
public class ServiceBusProvider extends ContentProvider {
    private static final String AUTHORITY = "com.ydjw.rsb.getResourceAddress"; //授权者
    private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH); //Uri匹配器，如果匹配不成功，默认返回-1
    private static final int URL_DIR = 0;

    static {
        // A null path registers only the bare authority URI under URL_DIR.
        mUriMatcher.addURI(AUTHORITY, null, URL_DIR);//URL_DIR表示匹配码，
    }

    private static final String VERSION = "version";
    private static final String MESSAGE_ID = "messageId";
    private static final String APP_CREDENTIAL = "appCredential";
    private static final String RESOURCE_LIST = "resourceList";

    @Override
    public boolean onCreate() {
        LogUtils.e("onCreate");
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is rejected here, whatever it is.
        throw new IllegalArgumentException("unknown uri" + uri.toString());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored; the given URI is handed back unchanged.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * @param extras version、appCredential、messageId，以及 resourceList: 要查询的资源，JSON字符串，
     *               如 [{"resourceId":"...","regionalismCode":"1"}]
     * @return 返回的Bundle包含
     * resourceList: JSON字符串，如 [{"resourceRegionalismCode":"1","resourceUrl":"..."}]
     * messageId: 服务器唯一消息标识
     * resultCode: 返回码(int)
     * message: 返回码描述
     * version: 版本号(int)
     */
    @Nullable
    @Override
    public synchronized Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Substituting the empty bundle makes the getString calls below return null instead of
        // failing on a null extras.
        if (extras == null) {
            extras = Bundle.EMPTY;
        }
        String version = extras.getString(VERSION);
        String appCredential = extras.getString(APP_CREDENTIAL);
        String messageId = extras.getString(MESSAGE_ID);
        int versionNum = 0;
        Bundle bundle = new Bundle();
        try {
            // A missing appCredential reaches encode as null, and the NullPointerException is
            // caught below to report it as a 41000 result.
            appCredential = URLEncoder.encode(appCredential, "UTF-8");
        } catch (UnsupportedEncodingException | NullPointerException e) {
            e.printStackTrace();
            bundle.putInt(VERSION, versionNum);
            bundle.putString("message", "appCredential encode\u5931\u8d25\uff0c" + e.getMessage());
            bundle.putString(MESSAGE_ID, messageId);
            bundle.putInt("resultCode", 41000);
            bundle.putString(RESOURCE_LIST, null);
            return bundle;
        }
        List<RequestUrlEntity> resourceList = new ArrayList<>();
        // When resourceList is absent, the request is sent with an empty list rather than null.
        String requested = extras.getString(RESOURCE_LIST);
        if (requested != null) {
            resourceList = new Gson().fromJson(requested, new TypeToken<List<RequestUrlEntity>>() {}.getType());
        }
        Call<List<UrlEntity>> call = RetrofitFactory
                .getInstance()
                .getUrlConverterApi()
                .getUrls(appCredential,
                messageId,
                version,
                resourceList
        );
        List<UrlEntity> responseBody = null;
        try {
            // The version is parsed before the request runs, so a missing or non-numeric version
            // ends in the catch block with 41000 and no network call.
            versionNum = Integer.parseInt(version);
            // execute blocks the calling thread, and because call is synchronized, concurrent
            // lookups run one at a time.
            Response<List<UrlEntity>> response = call.execute();
            responseBody = response.body();
            Headers headers = response.headers();
            if (headers != null) {
                bundle.putInt(VERSION, versionNum);
                bundle.putString(MESSAGE_ID, headers.get(MESSAGE_ID));
                // The result code comes from the "code" response header; if that header is missing
                // or not numeric, the parse throws and the catch block reports 41000.
                bundle.putInt("resultCode", Integer.parseInt(headers.get("code")));
                bundle.putString("message", headers.get("message"));
                if (responseBody != null) {
                    // The entities are serialized back to JSON, and regionalismCode is renamed to
                    // resourceRegionalismCode in the text, giving the reply form the caller
                    // expects.
                    bundle.putString(RESOURCE_LIST,
                            new Gson().toJson(responseBody).replace("regionalismCode", "resourceRegionalismCode"));
                } else {
                    bundle.putString(RESOURCE_LIST, null);
                }
            } else {
                bundle.putInt(VERSION, versionNum);
                bundle.putString("message", "\u670d\u52a1\u5668\u8bf7\u6c42\u5931\u8d25");
                bundle.putInt("resultCode", 41000);
                bundle.putString(MESSAGE_ID, messageId);
                bundle.putString(RESOURCE_LIST, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt(VERSION, versionNum);
            // Some exceptions carry no message, so the exception's own string is used in that case
            // to keep the failure text non-empty.
            if (TextUtils.isEmpty(e.getMessage())) {
                bundle.putString("message", "\u8bf7\u6c42\u5931\u8d25:" + e);
            } else {
                bundle.putString("message", "\u8bf7\u6c42\u5931\u8d25:" + e.getMessage());
            }
            bundle.putString(MESSAGE_ID, messageId);
            bundle.putInt("resultCode", 41000);
            bundle.putString(RESOURCE_LIST, null);
        }

        return bundle;
    }
}
