/*
 * Declares the main service's Retrofit endpoints, resolved against the base URL that HttpConstant
 * builds. Most return RxJava Observables, which send nothing until subscribed. Scene calls
 * identify the device with an aivsId header and, where declared, an aivsSign header.
 */
package com.xiaomi.aiasst.service.aicall.api;

import annotation.KeepAnnotation;

import com.xiaomi.aiasst.service.aicall.api.bean.BannerImageBean;
import com.xiaomi.aiasst.service.aicall.api.bean.CheckAntiTrashBean;
import com.xiaomi.aiasst.service.aicall.api.bean.CommonRespResult;
import com.xiaomi.aiasst.service.aicall.api.bean.NetCommonScene;
import com.xiaomi.aiasst.service.aicall.api.bean.NetPrologue;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

@KeepAnnotation
public interface AiAsstApi {
    /**
     * Fetch and update share the same two identity headers; the update also takes a JSON body.
     */
    @GET("get-commonsceneV2")
    Observable<NetCommonScene> getCommonScene(
            @Header("aivsId") String aivsId,
            @Header("aivsSign") String aivsSign);

    @POST("update-commonsceneV2")
    Observable<CommonRespResult> updateCommonScene(
            @Header("aivsId") String aivsId,
            @Header("aivsSign") String aivsSign,
            @Body RequestBody requestBody);

    /**
     * Returns a plain Call rather than an Observable, and sends only the aivsId header.
     */
    @POST("revoke-authorize/commonscene")
    Call<CommonRespResult> deleteCommonScene(
            @Header("aivsId") String aivsId,
            @Body RequestBody requestBody
    );

    /**
     * Width and height go as fields in a URL-encoded form body, not as query parameters.
     */
    @FormUrlEncoded
    @POST("api/banner-fetch")
    Observable<BannerImageBean> getBanner(@Field("width") int width, @Field("height") int height);
    @GET("opener-list")
    Observable<NetPrologue> getPrologue();
    /**
     * Both take a prebuilt body: HttpConstant sends a multipart form for the anti-trash check and
     * JSON for shared sounds.
     */
    @POST("corpus/checkmosilodu")
    Observable<CheckAntiTrashBean> getAntiTrash(
            @Body RequestBody requestBody
    );
    @POST("aicall_sharedTone/getToneInfo")
    Observable<ShareSoundsBean> getShareSounds(
            @Body RequestBody requestBody
    );
}
