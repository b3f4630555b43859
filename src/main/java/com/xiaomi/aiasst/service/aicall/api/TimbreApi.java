package com.xiaomi.aiasst.service.aicall.api;

import annotation.KeepAnnotation;

import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;

import java.util.Map;

import k3.l_2;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * The caller passes Authorization unchanged. The query map carries the request, user and device
 * ids.
 */
@KeepAnnotation
public interface TimbreApi {

    @GET("speech/v1.0/ptts/list")
    l_2<TTSVendorBean> getTimbreList(
            @Header("Authorization") String str,
            @QueryMap Map<String, String> map
    );
}
