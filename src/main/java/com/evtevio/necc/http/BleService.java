/*
 * Declares the Retrofit endpoints of the venue server. Each method POSTs the RequestBody the
 * caller builds to the path in its annotation, resolved against BASE_URL. It returns an RxJava
 * Observable that emits the parsed answer once the caller subscribes. The response classes shown
 * extend HbBaseBean, so a caller checks for code 0 before reading any data field.
 */
package com.evtevio.necc.http;

import com.evtevio.necc.data.HbBleBean;
import com.evtevio.necc.data.HbCollectsBean;
import com.evtevio.necc.data.HbHotSearchResult;
import com.evtevio.necc.data.HbHtBeanVersionBean;
import com.evtevio.necc.data.HbLocParasBean;
import com.evtevio.necc.data.HbMessageInfoBean;
import com.evtevio.necc.data.HbPermitBean;
import com.evtevio.necc.data.HbSaveUserBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The venue server's JSON API. Every call posts a JSON body and answers an HbBaseBean envelope.
 */
public interface BleService {
    /**
     * Read by RetrofitServiceFactory. The system property necc.server.url sets it; by default it is
     * this machine.
     */
    String BASE_URL = System.getProperty("necc.server.url", "http://127.0.0.1:8088/");

    /**
     * Answers a single int, read through getData().getVersion().
     */
    @POST("getHbBleVersion")
    Observable<HbHtBeanVersionBean> getHbBleVersion(@Body RequestBody body);

    @POST("getHbAllBleBeans")
    Observable<HbBleBean> getHbAllBleBeans(@Body RequestBody body);

    /**
     * Answers a list of button id strings in data.
     */
    @POST("getAllClientBtnShowListByMobileType")
    Observable<HbPermitBean> getAllClientBtnShowListByMobileType(@Body RequestBody body);

    @POST("clientGetNoticeMessage")
    Observable<HbMessageInfoBean> clientGetNoticeMessage(@Body RequestBody body);

    @POST("getNavigationParams")
    Observable<HbLocParasBean> getNavigationParams(@Body RequestBody body);

    /**
     * The response classes of this call and the four below declare no data field, so success is
     * judged by the code alone.
     */
    @POST("saveUserRequest")
    Observable<HbSaveUserBean> saveUserRequest(@Body RequestBody body);

    @POST("saveNewCollectionsBatch")
    Observable<HbCollectsBean> saveNewCollectionsBatch(@Body RequestBody body);

    @POST("cancelUserCollection")
    Observable<HbCollectsBean> cancelUserCollection(@Body RequestBody body);

    @POST("uploadUserShareInfo")
    Observable<HbCollectsBean> uploadUserShareInfo(@Body RequestBody body);

    @POST("saveHotSearchData")
    Observable<HbHotSearchResult> saveHotSearchData(@Body RequestBody body);
}
