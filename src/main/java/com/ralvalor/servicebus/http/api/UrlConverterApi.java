/*
 * Declares two Retrofit POST endpoints that turn request entities into UrlEntity results.
 */
package com.ralvalor.servicebus.http.api;

import com.ralvalor.servicebus.db.entity.RequestUrlEntity;
import com.ralvalor.servicebus.db.entity.UrlEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 转换url
 */
public interface UrlConverterApi {

    /**
     * Posts one request body and emits the UrlEntity response through an RxJava Observable.
     */
    @POST("sod/api/sbmaClient/getPPCList")
    Observable<UrlEntity> getConvertUrl(@Body RequestUrlEntity requestUrlEntity);

    /**
     * Posts a list of requests with three header values; the returned Call must be executed or
     * enqueued, and its body is a list of UrlEntity.
     */
    @POST("sod/api/rsb/v1/queryResourceAddress")
    Call<List<UrlEntity>> getUrls(@Header("appCredential") String appCredential,
                                  @Header("messageId") String messageId,
                                  @Header("version") String version,
                                  @Body List<RequestUrlEntity> requestUrlEntities);

}
