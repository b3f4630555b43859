/*
 * Declares the Retrofit endpoint that lists speech voices; the caller supplies the Authorization
 * header and the query parameters.
 */
package com.xiaomi.aiasst.service.aicall.api;

import annotation.KeepAnnotation;

import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

@KeepAnnotation
public interface TimbreApi {

    @GET("speech/v1.0/ptts/list")
    Observable<TTSVendorBean> getTimbreList(
            @Header("Authorization") String str,
            @QueryMap Map<String, String> map
    );
}
