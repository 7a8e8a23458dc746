/*
 * Retrofit interface in which each method maps to one server endpoint, relative to the base URL
 * that the Retrofit instance is built with. Each method returns an ApiObservable, so Retrofit
 * needs a call adapter that produces that type. Most device calls name the device by did as a
 * query parameter, while bind, expire and the fence add and update send a prebuilt RequestBody
 * instead. The two @Streaming downloads return the raw ResponseBody.
 */
package service;

import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.module.home.entity.DeviceModelResponse;
import com.zy.elecyc.module.home.entity.DeviceStatusResponse;
import com.zy.elecyc.module.home.entity.FenceDetailResponse;
import com.zy.elecyc.module.home.entity.ScuResponse;
import com.zy.elecyc.module.home.entity.ShareTipResponse;
import com.zy.elecyc.module.home.entity.TrajectoryDetailResponse;
import com.zy.elecyc.module.mine.entity.LastDeviceMessageResponse;
import com.zy.elecyc.module.system.entity.CreateOrderResponse;
import com.zy.elecyc.module.system.entity.ExpireInfoResponse;
import com.zy.elecyc.module.system.entity.OperatorInfoResponse;
import com.zy.elecyc.module.system.entity.UpgradeInfoResponse;
import com.zy.elecyc.module.user.entity.DeviceDetailResponse;
import com.zy.elecyc.module.user.entity.DeviceListResponse;

import observable.ApiObservable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's server. Bodies are JSON; replies are BaseResponse with their data.
 */
public interface ApiService {

    @GET("device/list")
    ApiObservable<DeviceListResponse> listDevices();

    /**
     * Although this is a POST, code and name travel as URL query parameters and the body is empty;
     * Retrofit leaves a null argument out of the query.
     */
    @POST("device/add")
    ApiObservable<BaseResponse> addDevice(@Query("code") String code, @Query("name") String name);

    /**
     * The caller builds the JSON body, and nothing here checks its fields.
     */
    @POST("device/bind")
    ApiObservable<BaseResponse> bindDevice(@Body RequestBody body);

    @POST("device/delete")
    ApiObservable<BaseResponse> deleteDevice(@Query("did") String did);

    @POST("device/reset")
    ApiObservable<BaseResponse> resetDevice(@Query("did") String did);

    @GET("device/status")
    ApiObservable<DeviceStatusResponse> getDeviceStatus(@Query("did") String did);

    @GET("device/model")
    ApiObservable<DeviceModelResponse> getDeviceModel(@Query("model") String model);

    @GET("device/detail")
    ApiObservable<DeviceDetailResponse> getDeviceDetail(@Query("did") String did);

    @GET("device/scu")
    ApiObservable<ScuResponse> getScuInfo(@Query("did") String did);

    @POST("device/expire")
    ApiObservable<ExpireInfoResponse> getExpireInfo(@Body RequestBody body);

    @POST("device/update")
    ApiObservable<BaseResponse> updateDeviceInfo(@Query("did") String did, @Query("name") String name);

    @POST("device/settings")
    ApiObservable<BaseResponse> setDeviceSettings(@Query("did") String did);

    @GET("device/online")
    ApiObservable<BaseResponse> checkDeviceOnline(@Query("did") String did);

    @POST("device/fortify")
    ApiObservable<BaseResponse> fortifyDevice(@Query("did") String did);

    @POST("device/unfortify")
    ApiObservable<BaseResponse> unfortifyDevice(@Query("did") String did);

    @POST("device/powerOn")
    ApiObservable<BaseResponse> powerOnDevice(@Query("did") String did);

    @POST("device/powerOff")
    ApiObservable<BaseResponse> powerOffDevice(@Query("did") String did);

    @POST("device/findCar")
    ApiObservable<BaseResponse> findCar(@Query("did") String did);

    @POST("device/openSeat")
    ApiObservable<BaseResponse> openSeat(@Query("did") String did);

    @Streaming
    @GET("device/firmware")
    ApiObservable<ResponseBody> downloadFile(@Query("did") String did);

    /**
     * All three values go in the query, as firmware/upgrade?type=..&did=..&version=.. in that
     * order.
     */
    @GET("firmware/upgrade")
    ApiObservable<UpgradeInfoResponse> getUpgradeInfo(@Query("type") String type, @Query("did") String did, @Query("version") String version);

    @POST("fence/add")
    ApiObservable<BaseResponse> addFence(@Body RequestBody body);

    @POST("fence/update")
    ApiObservable<BaseResponse> updateFence(@Body RequestBody body);

    @GET("fence/detail")
    ApiObservable<FenceDetailResponse> getFenceDetail(@Query("did") String did, @Query("fid") String fid);

    /**
     * Retrofit sends the int as its decimal text, so id 42 becomes track/detail?id=42.
     */
    @GET("track/detail")
    ApiObservable<TrajectoryDetailResponse> getTrajectoryDetail(@Query("id") int id);

    @GET("share/tip")
    ApiObservable<ShareTipResponse> getShareTip();

    @GET("message/last")
    ApiObservable<LastDeviceMessageResponse> getLastMessage(@Query("did") String did);

    @GET("operator/info")
    ApiObservable<OperatorInfoResponse> getOperatorInfo();

    @POST("feedback")
    ApiObservable<BaseResponse> sendFeedback(@Query("content") String content);

    @Streaming
    @GET
    ApiObservable<ResponseBody> download(@Url String url);

    /**
     * audioType and fromSource are sent as decimal text, and any null String among did, id and
     * name is left out of the query.
     */
    @POST("audio/save")
    ApiObservable<BaseResponse> saveAudio(@Query("did") String did, @Query("audioType") int audioType,
                                          @Query("fromSource") int fromSource, @Query("id") String id, @Query("name") String name);

    /**
     * All four order values travel in the query string, not in the body.
     */
    @POST("order/create")
    ApiObservable<CreateOrderResponse> createOrder(@Query("payType") String payType, @Query("payChannel") String payChannel,
                                                   @Query("packageId") String packageId, @Query("did") String did);
}
