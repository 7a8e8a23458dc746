package app.api;

import io.reactivex.functions.Function;

import com.zy.elecyc.AppContext;
import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.module.home.entity.DeviceModelEntity;
import com.zy.elecyc.module.home.entity.DeviceModelResponse;
import com.zy.elecyc.module.home.entity.DeviceStatusEntity;
import com.zy.elecyc.module.home.entity.DeviceStatusResponse;
import com.zy.elecyc.module.home.entity.FenceDetailEntity;
import com.zy.elecyc.module.home.entity.FenceDetailResponse;
import com.zy.elecyc.module.home.entity.ScuEntity;
import com.zy.elecyc.module.home.entity.ScuResponse;
import com.zy.elecyc.module.home.entity.ShareTipEntity;
import com.zy.elecyc.module.home.entity.ShareTipResponse;
import com.zy.elecyc.module.home.entity.TrajectoryDetailEntity;
import com.zy.elecyc.module.home.entity.TrajectoryDetailResponse;
import com.zy.elecyc.module.system.entity.ExpireInfoEntity;
import com.zy.elecyc.module.system.entity.ExpireInfoResponse;
import com.zy.elecyc.module.system.entity.UpgradeInfoEntity;
import com.zy.elecyc.module.system.entity.UpgradeInfoResponse;
import com.zy.elecyc.module.user.entity.DeviceDetailResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import data.BaseRepository;

import observable.ApiObservable;

import service.ApiService;

/**
 * Most calls first ask checkPrecondition(). A non-null result is returned as-is and no request is
 * made. Each call creates its service with createService.
 */
public class ApiRepository extends BaseRepository {

    public ApiObservable<BaseResponse> bindDevice(String did, String mac){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }

        // Any exception from put is swallowed. Keys already added stay in the object, and the
        // request is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("did", did);
            object.put("mac", mac);
        } catch (Exception ignored) {

        }
        // The body is the JSON text, sent with a JSON content type that declares UTF-8.
        okhttp3.RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), object.toString());
        return wrap(createService(ApiService.class).bindDevice(body)).build();
    }

    /**
     * Skips both checkPrecondition and wrap, so the download request is always made.
     */
    public ApiObservable<File> downloadFirmware(String did, final boolean isUfw){
        return createService(ApiService.class).downloadFile(did)
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(okhttp3.ResponseBody responseBody) throws IOException {
                        InputStream inputStream = responseBody.byteStream();
                        // The file name depends on isUfw. Each download replaces the earlier
                        // cached file of the same kind, because FileOutputStream truncates it.
                        File cacheFile = new File(AppContext.getInstance().getCacheDir(), (isUfw

                                ? "update.ufw"
                                : "ecu_ble.ota.bin"));
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                            try {
                                int bytesRead = -1;
                                int bufferSize = 4096;
                                byte[] buffers = new byte[bufferSize];
                                // Copies in 4096-byte chunks until read returns -1. Only bytesRead bytes
                                // of each chunk are written, so a short final chunk leaves no stale bytes.
                                while((bytesRead = inputStream.read(buffers)) != -1){
                                    fileOutputStream.write(buffers, 0, bytesRead);
                                }
                            } finally {
                                fileOutputStream.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                        return cacheFile;
                    }
                })
                .build();
    }

    public ApiObservable<BaseResponse> addFence(String did, String name, double latitude, double longitude, int radius){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }

        JSONObject object = new JSONObject();
        try{
            object.put("did", did);
            object.put("fenceName", name);
            // Latitude and longitude go out as JSON numbers under the keys lat and lng.
            object.put("lat", latitude);
            object.put("lng", longitude);
            object.put("radius", radius);
        }catch (Exception ignored){

        }
        okhttp3.RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), object.toString());
        return wrap(createService(ApiService.class).addFence(body)).build();
    }

    /**
     * Same body as addFence, plus fid to pick the fence being changed.
     */
    public ApiObservable<BaseResponse> updateFence(String did, String fid, String name, double latitude, double longitude, int radius){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }

        JSONObject object = new JSONObject();
        try{
            object.put("did", did);
            object.put("fid", fid);
            object.put("fenceName", name);
            object.put("lat", latitude);
            object.put("lng", longitude);
            object.put("radius", radius);
        }catch (Exception ignored){

        }
        okhttp3.RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), object.toString());
        return wrap(createService(ApiService.class).updateFence(body)).build();
    }

    public ApiObservable<BaseResponse> deleteDevice(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).deleteDevice(did)).build();
    }

    public ApiObservable<BaseResponse> resetDevice(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).resetDevice(did)).build();
    }

    public ApiObservable<DeviceStatusEntity> getDeviceStatus(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getDeviceStatus(did))
                .map(new Function<DeviceStatusResponse, DeviceStatusEntity>() {
                    @Override
                    public DeviceStatusEntity apply(DeviceStatusResponse deviceStatusResponse) {
                        // Replaces a null data field with an empty DeviceStatusEntity, so this
                        // mapper never passes on null.
                        return deviceStatusResponse.getData() != null ? deviceStatusResponse.getData() : new DeviceStatusEntity();
                    }
                })
                .build();
    }

    public ApiObservable<DeviceModelEntity> getDeviceModel(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getDeviceModel(did))
        .map(new Function<DeviceModelResponse, DeviceModelEntity>() {
            @Override
            public DeviceModelEntity apply(DeviceModelResponse deviceModelResponse) {
                return deviceModelResponse.getData() == null ? new DeviceModelEntity() : deviceModelResponse.getData();
            }
        })
        .build();
    }

    public ApiObservable<ExpireInfoEntity> getExpireInfo(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("did", did);
        } catch (Exception ignored) {

        }
        okhttp3.RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), object.toString());
        return wrap(createService(ApiService.class).getExpireInfo(body))
                .map(new Function<ExpireInfoResponse, ExpireInfoEntity>() {
                    @Override
                    public ExpireInfoEntity apply(ExpireInfoResponse expireInfoResponse) {
                        // No empty-entity fallback here, unlike getDeviceStatus. Subscribers get
                        // whatever getData() returns.
                        return expireInfoResponse.getData();
                    }
                })
                .build();
    }

    public ApiObservable<FenceDetailEntity> getFenceDetail(String did, String fid){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getFenceDetail(did, fid))
                .map(new Function<FenceDetailResponse, FenceDetailEntity>() {
                    @Override
                    public FenceDetailEntity apply(FenceDetailResponse fenceDetailResponse) {
                        return fenceDetailResponse.getData();
                    }
                })
                .build();
    }

    public ApiObservable<String> getDeviceMac(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getDeviceDetail(did))
        .map(new Function<DeviceDetailResponse, String>() {
            @Override
            public String apply(DeviceDetailResponse deviceDetailResponse) {
                // Only the mac field of the device detail reaches subscribers.
                return deviceDetailResponse.getData().getMac();
            }
        }).build();
    }

    public ApiObservable<ScuEntity> getScuInfo(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }

        return wrap(createService(ApiService.class).getScuInfo(did))
                .map(new Function<ScuResponse, ScuEntity>() {
                    @Override
                    public ScuEntity apply(ScuResponse scuResponse) {
                        // A null data field becomes an empty ScuEntity.
                        return scuResponse.getData() != null ? scuResponse.getData() : new ScuEntity();
                    }
                }).build();
    }

    public ApiObservable<ShareTipEntity> getShareTip(){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getShareTip())
                .map(new Function<ShareTipResponse, ShareTipEntity>() {
                    @Override
                    public ShareTipEntity apply(ShareTipResponse shareTipResponse) {
                        return shareTipResponse.getData() != null ? shareTipResponse.getData() : new ShareTipEntity();
                    }
                }).build();
    }

    /**
     * Looks the trajectory up by its numeric id, not by did.
     */
    public ApiObservable<TrajectoryDetailEntity> getTrajectoryDetail(int id){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getTrajectoryDetail(id))
                .map(new Function<TrajectoryDetailResponse, TrajectoryDetailEntity>() {
                    @Override
                    public TrajectoryDetailEntity apply(TrajectoryDetailResponse trajectoryDetailResponse) {
                        return trajectoryDetailResponse.getData();
                    }
                }).build();
    }

    public ApiObservable<UpgradeInfoEntity> getUpgradeInfo(String type, String did, String version){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getUpgradeInfo(type, did, version))
                .map(new Function<UpgradeInfoResponse, UpgradeInfoEntity>() {
                    @Override
                    public UpgradeInfoEntity apply(UpgradeInfoResponse upgradeInfoResponse) {
                        return upgradeInfoResponse.getData();
                    }
                }).build();
    }

    public ApiObservable<BaseResponse> sendFeedback(String content){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).sendFeedback(content)).build();
    }

    public ApiObservable<BaseResponse> updateDeviceInfo(String did, String name){
        // Makes no checkPrecondition call, so this request is always made.
        return wrap(createService(ApiService.class).updateDeviceInfo(did, name)).build();
    }

    public ApiObservable<BaseResponse> setDeviceSettings(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).setDeviceSettings(did)).build();
    }

    public ApiObservable<BaseResponse> powerOffDevice(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).powerOffDevice(did)).build();
    }

    public ApiObservable<BaseResponse>checkDeviceOnline(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).checkDeviceOnline(did)).build();
    }

    public ApiObservable<BaseResponse> fortifyDevice(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).fortifyDevice(did)).build();
    }

    public ApiObservable<BaseResponse> unfortifyDevice(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).unfortifyDevice(did)).build();
    }

    public ApiObservable<BaseResponse> powerOnDevice(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).powerOnDevice(did)).build();
    }

    public ApiObservable<BaseResponse> findCar(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).findCar(did)).build();
    }

    public ApiObservable<BaseResponse> openSeat(String did){
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).openSeat(did)).build();
    }
}
