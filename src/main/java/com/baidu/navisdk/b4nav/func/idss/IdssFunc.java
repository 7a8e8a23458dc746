/*
 * Requests IDSS data for the route page and forwards the parsed answer to the IdssService.
 * requestIdss picks one of two paths. One is the native IDSS engine, whose answer comes back
 * through the registered JNI callback and is parsed by onIdssResult. The other is the material
 * API, which gets a request built from arguments the guidance engine fills in. The lifecycle hooks
 * register the JNI callback on start and unregister it on early stop. They add the route-plan
 * interceptor when the function stops and remove it when it starts, so a plan made in between
 * clears the repository's ready flag.
 */
package com.baidu.navisdk.b4nav.func.idss;

import android.os.Bundle;

import com.baidu.navisdk.api.material.MaterialApi;
import com.baidu.navisdk.api.material.data.MaterialRefreshType;
import com.baidu.navisdk.api.material.interfaces.MaterialCallbackBase;
import com.baidu.navisdk.api.routeplan.RoutePlanApi;
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam;
import com.baidu.navisdk.api.routeplan.interceptor.RoutePlanInterceptor;
import com.baidu.navisdk.b4nav.NavContext;
import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.comapi.setting.BNCommSettingManager;
import com.baidu.navisdk.FeatureSwitch;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.jni.nativeif.JNIIdssControl;
import com.baidu.navisdk.jni.nativeif.JNIIdssInterface;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;
import com.baidu.navisdk.module.init.InitChecker;
import com.baidu.navisdk.module.perform.PerformManager;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.api.location.LocationApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Generic over the nav context so it works with any NavContext subtype; its flags go to the
 * IdssRepository set in the constructor.
 */
public class IdssFunc<C extends NavContext> extends CoreFunc<IdssRepository, C> {

    public IdssFunc(C context) {
        super(context);
        setRepository(new IdssRepository());
        // Success hands only the raw bytes to onIdssResult and ignores type and extraInt; failure
        // is only logged, so no flag changes and nothing is sent to the service.
        responseCallback = new JNIIdssInterface.IdssResponseCallback() {
            @Override
            public void onSuccess(int type, int extraInt, byte[] data) {
                onIdssResult(data);
            }

            @Override
            public void onFail(int type, int errorCode) {
                if (LogModule.B4NAV.isEnabled()) {
                    LogModule.B4NAV.print(getTag(), "requestIdss --> fail, errorCode = " + errorCode);
                }
            }
        };
        materialCallback = new MaterialCallbackBase() {
        };
        // The interceptor never blocks a plan: it clears the ready flag when the response state is
        // 1000 and always passes the response on down the chain.
        routePlanInterceptor = new RoutePlanInterceptor() {
            @Override
            public boolean intercept(com.baidu.navisdk.api.routeplan.data.RoutePlanResponse response, Chain chain) {
                // A plan made while the page is stopped makes the last IDSS answer stale.
                if (response.getState() == 1000) {
                    getRepository().setIdssReady(false);
                }
                return chain.proceed(response);
            }

            @Override
            public int getPriority() {
                return 10;
            }
        };
    }

    /**
     * The IDSS answer is a JSON array of cards; each card goes to the IdssService as a map of its
     * fields.
     */
    private void onIdssResult(byte[] data) {
        // Each card becomes a HashMap of its top-level keys; nested objects and arrays stay as
        // org.json values and a JSON null stays JSONObject.NULL, because opt returns values as
        // stored.
        ArrayList<Map<String, Object>> cards = new ArrayList<>();
        try {
            // Any exception here, such as null data or text that is not a JSON array, returns
            // before the ready flag is set, so a bad answer sends nothing. Example: the text
            // [{"a":1}, 5] yields one card {a=1}, because the number at index 1 is not an object
            // and is skipped.
            JSONArray array = new JSONArray(new String(data, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject card = array.optJSONObject(i);
                if (card == null) {
                    continue;
                }
                Map<String, Object> fields = new HashMap<>();
                for (Iterator<String> keys = card.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, card.opt(key));
                }
                cards.add(fields);
            }
        } catch (Exception e) {
            if (LogModule.B4NAV.isEnabled()) {
                LogModule.B4NAV.print(getTag(), "onIdssResult --> " + e);
            }
            return;
        }
        // Ready is set only after the whole array parsed; the card list can still be empty if the
        // array held no objects.
        getRepository().setIdssReady(true);
        getApiCenter().service("IdssService").setType(1).setParamA(cards).send();
    }

    private JNIIdssInterface.IdssResponseCallback responseCallback;

    private MaterialCallbackBase materialCallback;

    /**
     * The same interceptor instance is added and removed by the lifecycle hooks, so each removal
     * matches the instance that was added.
     */
    private RoutePlanInterceptor routePlanInterceptor;

    @Override
    protected void onReallyStartImpl() {
        super.onReallyStartImpl();
        // Registered with the same 0, 0 ids that onEarlyStop unregisters; this is the link that
        // lets engine answers reach onIdssResult.
        JNIIdssControl.getInstance().registerCallback(0, 0, responseCallback);
        RoutePlanApi.INSTANCE.getApi()
                .removeInterceptor(routePlanInterceptor);
    }

    /**
     * Example: with the cloud switch yuanfang_use_old_road on and car map off, the engine path
     * runs; in every other case, including a missing switch, which defaults to false, the material
     * path runs.
     */
    public void requestIdss() {
        if (CloudConfig.getInstance().getBoolean("yuanfang_use_old_road", false) && (!FeatureSwitch.isCarMapEnabled())) {
            requestIdssFromEngine();
        } else {
            requestIdssFromMaterial();
        }
    }

    private void requestIdssFromEngine() {
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.print(getTag(), "requestIdssFromEngine");
        }
        // Nothing is sent before the SDK reports init ready, and no result arrives in that case.
        if (!InitChecker.isReady()) {
            return;
        }
        final Bundle extraParams = new Bundle();
        {// add extra params
            // first_uid is taken from the end node of the start parameter. Both UIDs are added
            // only once a route exists and the parameter has an end node. bduss, trip mode, novice
            // flag and current position are always sent.
            if (getContext().isRouteReady()) {
                BNRouteSearchParam startParam = getContext().getStartParam();
                if (startParam != null && startParam.getEndNode() != null) {
                    extraParams.putString("first_uid", startParam.getEndNode().getUID());//起点UID列表
                }
                BNRouteSearchParam endParam = getContext().getEndParam();
                if (endParam != null && endParam.getEndNode() != null) {
                    extraParams.putString("origin_end_uid", endParam.getEndNode().getUID());//终点UID列表
                }
            }
            extraParams.putString("bduss", com.baidu.navisdk.framework.AccountManager.getBduss());//登录态
            extraParams.putInt("trip_mode", getContext().getTripMode());//路线类别
            extraParams.putBoolean("novice_mode", BNCommSettingManager.getInstance().isNoviceMode());
            // Longitude and latitude are the current location's E6 values, stored in the bundle as
            // doubles.
            extraParams.putDouble("cur_ptx", LocationApi.getInstance().getGeoPoint().getLongitudeE6());//经度
            extraParams.putDouble("cur_pty", LocationApi.getInstance().getGeoPoint().getLatitudeE6());//纬度
            extraParams.putString("data_monitor_sub_key", "YOUR_SUB_KEY");
            if (LogModule.B4NAV.isEnabled()) {
                // The log gets a copy without bduss so the login value is not printed; the real
                // bundle still carries it to the engine.
                Bundle logParams = new Bundle(extraParams);
                logParams.remove("bduss");
                LogModule.B4NAV.print(getTag(), "requestIdss --> extraParams = " + logParams);
            }

            // The answer comes back through responseCallback, which onReallyStartImpl registers.
            JNIIdssControl.getInstance().request(0, 0, 0, extraParams);
            PerformManager.getInstance().record("navi_routeplan_request_idss ");
        }
    }

    /**
     * Unlike the engine path, everything here runs inside a try block, so a failure while building
     * or sending the request is logged and dropped.
     */
    public void requestIdssFromMaterial() {
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.print(getTag(), "requestIdssFromMaterial");
        }
        if (InitChecker.isReady()) {
            try {
                JSONObject materialRequestParams = new JSONObject();
                Bundle bundle = new Bundle();
                Bundle inBundle = new Bundle();
                if (getContext().isRouteReady()) {
                    BNRouteSearchParam startParam = getContext().getStartParam();
                    if (startParam != null && startParam.getEndNode() != null) {
                        inBundle.putString("first_uid", startParam.getEndNode().getUID());//起点UID列表
                    }
                    BNRouteSearchParam endParam = getContext().getEndParam();
                    if (endParam != null && endParam.getEndNode() != null) {
                        inBundle.putString("origin_end_uid", endParam.getEndNode().getUID());//终点UID列表
                    }
                    // The destination's name and poi type are added only when a destination node
                    // exists; the engine path never sends them.
                    BNRouteSearchParam destParam = getContext().getDestParam();
                    if (destParam != null && destParam.getEndNode() != null) {
                        inBundle.putString("dest_poi_name", destParam.getEndNode().getName());
                        inBundle.putInt("dest_poi_type", getContext().getDestPoiType());
                    }
                }
                inBundle.putString("bduss", com.baidu.navisdk.framework.AccountManager.getBduss());//登录态

                inBundle.putString("sub_key", "YOUR_SUB_KEY");

                if (LogModule.B4NAV.isEnabled()) {
                    Bundle logBundle = new Bundle(inBundle);
                    logBundle.remove("bduss");
                    LogModule.B4NAV.print(getTag(), "requestIdss --> inParams = " + logBundle);
                }

                // The guidance engine fills bundle from inBundle; a false result stops the request
                // with nothing sent.
                if (!JNIGuidanceControl.getInstance().getDataStrategyRequestAllArgsWithInParams(inBundle, bundle)) {
                    return;
                }

                if (LogModule.B4NAV.isEnabled()) {
                    LogModule.B4NAV.print(getTag(), "requestIdss --> bundle = " + bundle);
                }

                Bundle logCheckBundle = new Bundle();
                // Only the trip and args entries go to the material API, with args renamed
                // idss_request; a missing entry is simply left out of the JSON.
                if (bundle.containsKey("trip")) {
                    materialRequestParams.put("trip", bundle.getString("trip"));
                    logCheckBundle.putString("trip", bundle.getString("trip"));
                }
                if (bundle.containsKey("args")) {
                    materialRequestParams.put("idss_request", bundle.getString("args"));
                    logCheckBundle.putString("idss_request", bundle.getString("args"));
                }
                if (LogModule.B4NAV.isEnabled()) {
                    LogModule.B4NAV.print(getTag(), "requestIdss --> materialRequestParams = " + materialRequestParams);
                }

                // The car map switch picks the card list: yuanfang_control with
                // car_map_yuanfang_card when on, yuanfang_control with yuanfang_card otherwise.
                if (FeatureSwitch.isCarMapEnabled()) {
                    MaterialApi.INSTANCE.getApi().request(materialCallback, MaterialRefreshType.CONTAINER, "yuanfang_control,car_map_yuanfang_card", materialRequestParams.toString());
                    if (LogModule.B4NAV.isEnabled()) {
                        LogModule.B4NAV.print(getTag(), "requestIdss --> car_map_yuanfang_card");
                    }
                } else {
                    MaterialApi.INSTANCE.getApi().request(materialCallback, MaterialRefreshType.CONTAINER, "yuanfang_control,yuanfang_card", materialRequestParams.toString());
                }
            } catch (Exception e) {
                if (LogModule.B4NAV.isEnabled()) {
                    LogModule.B4NAV.print(getTag(), "requestIdssFromMaterial exception: " + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onStartHook() {
        super.onStartHook();
        // Removes the interceptor added on stop, so plans made while the function runs leave the
        // ready flag alone.
        RoutePlanApi.INSTANCE.getApi()
                .removeInterceptor(routePlanInterceptor);

        // Both flags are reset only once loading is complete; before that they keep their values.
        if (loadService().isLoadComplete()) {
            // 如果已经加载完成，则重置IdssRequested和IdssReady标志
            getRepository().setIdssRequested(false);
            getRepository().setIdssReady(false);
        }
    }

    @Override
    protected void onStopHook() {
        super.onStopHook();
        // While stopped, a route plan whose response state is 1000 clears the ready flag through
        // this interceptor.
        RoutePlanApi.INSTANCE.getApi()
                .addInterceptor(routePlanInterceptor);
    }

    @Override
    protected void onEarlyStop(boolean isColdStart) {
        super.onEarlyStop(isColdStart);
        // Only with init ready does it unregister the JNI callback and add the interceptor;
        // otherwise neither happens.
        if (InitChecker.isReady()) {
            JNIIdssControl.getInstance().unRegisterCallback(0, 0);
            RoutePlanApi.INSTANCE.getApi()
                    .addInterceptor(routePlanInterceptor);
        }
    }

    @Override
    protected void attachChildren() {
        super.attachChildren();
    }

    @Override
    public String getName() {
        return "IdssFunc";
    }
}
