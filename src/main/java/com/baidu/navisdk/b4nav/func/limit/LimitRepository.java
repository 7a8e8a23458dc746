/*
 * Fetches the user's plate list from a plate-count HTTP service and keeps the current plate that
 * LimitFunc compares. requestMultiPlate posts a task that calls requestMultiPlateInner. That
 * method records the vehicle type, checks the network and sends the request, and both success and
 * failure end in parseResponse. Parsing unwraps a Base64 JSON payload and reads the list and
 * default-flag keys chosen from the recorded vehicle type. The plate cache is separate: queryPlate
 * reads a plate from PlateApi, and setPlateModel and getPlateModel hold it between LimitFunc
 * calls.
 */
package com.baidu.navisdk.b4nav.func.limit;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.navisdk.api.plate.PlateApi;
import com.baidu.navisdk.b4nav.framework.repository.BaseRepository;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.PanelVisibilityChecker;
import com.baidu.navisdk.util.http.HttpServiceConfig;
import com.baidu.navisdk.util.http.center.BasicHttpParam;
import com.baidu.navisdk.util.http.center.HttpCallback;
import com.baidu.navisdk.util.http.center.HttpCenter;
import com.baidu.navisdk.util.http.center.HttpOptions;
import com.baidu.navisdk.util.http.center.HttpParam;
import com.baidu.navisdk.util.http.center.HttpParamsUtil;
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask;
import com.baidu.navisdk.util.worker.lite.WorkerCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LimitRepository extends BaseRepository {

    public static class PlateEntry {
        public PlateEntry(String plate, int isDefault, int isLimit, int tag) {
        }

        public static PlateEntry of(String plate, int isDefault, int isLimit, int tag) {
            return new PlateEntry(plate, isDefault, isLimit, tag);
        }
    }


    /**
     * data is null whenever the response failed, was empty, did not parse or held no plates.
     */
    public interface PlateCallback {
        void onPlatesReceived(boolean needLogin, List<PlateEntry> data);
    }

    private com.baidu.navisdk.api.plate.data.PlateInfo plateModel;

    /**
     * Set by each requestMultiPlateInner call and read during parsing, so a response is parsed
     * with the keys of the most recent request's vehicle.
     */
    private int vehicleType;
    private static final String KEY_MAP_TOKEN = "maptoken";

    private static final String MAP_TOKEN = "YOUR_MAP_TOKEN";

    private static final String DEFAULT_MOTOR_KEY = "motor_default";
    private static final String DEFAULT_CAR_KEY = "car_default";
    private static final String DEFAULT_TRUCK_KEY = "truck_default";

    private static final String PLATE_MOTOR_KEY = "motors";
    private static final String PLATE_CAR_KEY = "cars";
    private static final String PLATE_TRUCK_KEY = "trucks";

    /**
     * Returns null for null or empty input and for text Base64 rejects; the decoded bytes become a
     * String in the platform default charset.
     */
    private String decodeBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new String(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: vehicle 3 gives m=get, the map token and vehicle_type=3.
     */
    private List<HttpParam> buildRequestParams(int vehicle) {
        List<HttpParam> requestParams = new ArrayList<>();
        requestParams.add(new BasicHttpParam("m", "get"));
        requestParams.add(new BasicHttpParam(KEY_MAP_TOKEN, MAP_TOKEN));
        requestParams.add(new BasicHttpParam("vehicle_type", Integer.toString(vehicle)));
        return requestParams;
    }

    private void requestMultiPlateInner(int vehicle, final PlateCallback callback) {
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.print("LimitRepository", "requestMultiPlateInner --> vehicle = " + vehicle);
        }
        // The type is stored before the network check, so it changes even when no request is sent;
        // with no network the method returns without calling the callback.
        this.vehicleType = vehicle;
        if (!PanelVisibilityChecker.getInstance().isNetworkConnected(application)) {
            if (LogModule.B4NAV.isEnabled()) {
                LogModule.B4NAV.print("LimitRepository", "requestMultiPlateInner --> network is not available");
            }
            return;
        }
        HttpOptions options = new HttpOptions();
        options.enableCache = true;
        // Both outcomes go to parseResponse; on failure it skips parsing and hands the callback
        // null data.
        HttpCenter.getInstance().request(getPlateCountUrl(), HttpParamsUtil.toParams(buildRequestParams(vehicle)), new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e("LimitRepository", "requestMultiPlateInner::onSuccess --> statusCode = " + statusCode + ", responseString = " + responseString);
                }
                parseResponse(true, responseString, callback);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable error) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e("LimitRepository", "requestMultiPlateInner::onFailure --> statusCode = " + statusCode + ", responseString = " + responseString);
                }
                parseResponse(false, responseString, callback);
            }
        }, options);
    }

    private String getPlateCountUrl() {
        return HttpServiceConfig.getInstance().getUrl("getCarPlateCount");
    }

    /**
     * Example: vehicleType 2 reads motor_default, 3 reads truck_default, and 1, 0 or any other
     * value reads car_default.
     */
    private String getDefaultPlateKey() {
        switch (vehicleType) {
            case 2:
                return DEFAULT_MOTOR_KEY;
            case 3:
                return DEFAULT_TRUCK_KEY;
            default:
                return DEFAULT_CAR_KEY;
        }
    }

    /**
     * Same mapping as the default key: 2 picks motors, 3 picks trucks, anything else picks cars.
     */
    private String getPlateListKey() {
        switch (vehicleType) {
            case 2:
                return PLATE_MOTOR_KEY;
            case 3:
                return PLATE_TRUCK_KEY;
            default:
                return PLATE_CAR_KEY;
        }
    }

    /**
     * Looks the plate up through PlateApi by vehicle and plate id; the cached plateModel is not
     * changed here.
     */
    public com.baidu.navisdk.api.plate.data.PlateInfo queryPlate(int vechile, int plateId) {
        return PlateApi.INSTANCE.getApi()
                .getPlateById(vechile, plateId);
    }

    public void setPlateModel(com.baidu.navisdk.api.plate.data.PlateInfo plateModel) {
        this.plateModel = plateModel;
    }

    /**
     * Expects an object whose data field holds Base64 of a second JSON object, from which the
     * plate array is read under the key for vehicleType. Example: with vehicleType 3 and decoded
     * text {"trucks":[{"plate":"P1","truck_default":1}]}, one entry results with isDefault 1, and
     * isLimit and tag 0, since optInt returns 0 for missing keys.
     */
    protected void parseResponse(boolean success, String content, PlateCallback callback) {
        List<PlateEntry> data = null;
        if (success && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                String carPlateBase64 = json.optString("data");
                if (!TextUtils.isEmpty(carPlateBase64)) {
                    String carPlateJsonStr = decodeBase64(carPlateBase64);
                    if (LogModule.B4NAV.isEnabled()) {
                        LogModule.B4NAV.print("LimitRepository", "parseJson --> carPlateJsonStr = " + carPlateJsonStr);
                    }
                    if (!TextUtils.isEmpty(carPlateJsonStr)) {
                        JSONObject carPlateJson = new JSONObject(carPlateJsonStr);
                        JSONArray plates = carPlateJson.optJSONArray(getPlateListKey());
                        // A missing or empty array leaves data null rather than an empty list;
                        // items that are not objects are skipped.
                        if (plates != null && plates.length() > 0) {
                            data = new ArrayList<>();
                            for (int index = 0; index < plates.length(); ++index) {
                                JSONObject item = plates.optJSONObject(index);
                                if (item == null) {
                                    continue;
                                }
                                data.add(PlateEntry.of(
                                        item.optString("plate"),
                                        item.optInt(getDefaultPlateKey()),
                                        item.optInt("is_limit"),
                                        item.optInt("tag")));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Only the two JSONObject constructors can throw here, before data is created, so
                // after an error data is still null and the callback still runs.
                if (LogModule.B4NAV.isEnabled()) {
                    LogModule.B4NAV.print("LimitRepository", "parseJson --> e = " + e);
                }
            }
        }
        if (callback != null) {
            callback.onPlatesReceived(true, data);
        }
    }

    public com.baidu.navisdk.api.plate.data.PlateInfo getPlateModel() {
        return plateModel;
    }

    /**
     * Runs the inner request from a WorkerCenter task on the MAIN queue with a null callback, so
     * the parsed plates are passed to no one; this method returns before the request is made.
     */
    public void requestMultiPlate(final int vehicle) {
        WorkerCenter.submit(
                new LiteWorkerTask("requestMultiPlate") {
                    @Override
                    public void run() {
                        requestMultiPlateInner(vehicle, null);
                    }
                },
                WorkerCenter.MAIN
        );
    }
}
