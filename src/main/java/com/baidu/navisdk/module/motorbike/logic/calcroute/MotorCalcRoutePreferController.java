/*
 * Motorbike version of RoutePreferController, kept as a single lazily created instance. It maps
 * preference reads and writes to the settings, plate and route-preference APIs, using 2 as the
 * vehicle argument. setPreference saves the flag and then calls notifyPreferenceChanged with 32,
 * and every plate query reads the PlateCode entry at index 0.
 */
package com.baidu.navisdk.module.motorbike.logic.calcroute;

import android.text.TextUtils;

import com.baidu.navisdk.api.plate.PlateApi;
import com.baidu.navisdk.api.plate.data.PlateCode;
import com.baidu.navisdk.api.routeprefer.RoutePreferManager;
import com.baidu.navisdk.api.setting.SettingManager;
import com.baidu.navisdk.module.routepreference.RoutePreferController;

/**
 * 摩托车算路偏好控制器
 */
public class MotorCalcRoutePreferController extends RoutePreferController {

    /**
     * The instance is built on the first getInstance call, and class initialization makes it
     * happen once even under concurrent calls.
     */
    private static final class SingletonHolder{
        private static final MotorCalcRoutePreferController INSTANCE = new MotorCalcRoutePreferController();
    }

    public static MotorCalcRoutePreferController getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private MotorCalcRoutePreferController(){
        super("MotorCalcRoutePreferController");
    }

    /**
     * Keeps 0 and 1 as they are and maps any other flag, for example 5, to -1.
     */
    private int normalizeValue(final int val) {
        if (val == 1) {
            return 1;
        } else if (val == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int getPreference(){
        return SettingManager.INSTANCE.getApi().getVehiclePreference(2);
    }

    @Override
    public int getPreferenceForPlate(final String plate) {
        // The argument only gates the result: a null or empty plate gives -1, and otherwise the
        // flag comes from the stored plate at index 0, not from this string.
        if (TextUtils.isEmpty(plate)) {
            return -1;
        }
        return normalizeValue(PlateApi.INSTANCE.getApi().getPlateInfo(PlateCode.class, 0).getFlag());
    }

    public void setPreference(final boolean prefer){
        SettingManager.INSTANCE.getApi().setVehiclePreference(2, prefer);
        notifyPreferenceChanged(32, prefer);
    }

    @Override
    public String getPlate(){
        return PlateApi.INSTANCE.getApi().getPlateInfo(PlateCode.class, 0).getPlateNumber();
    }

    @Override
    public void setRoutePreference(final int prefer){
        RoutePreferManager.INSTANCE.getApi().updateRoutePreference(2, prefer, false);
    }

    @Override
    public boolean hasPlate(){
        final String plate = getPlate();
        // Any non-empty plate gives true, and a null or empty one gives false.
        if(!TextUtils.isEmpty(plate)){
            return  true;
        }else{
            return false;
        }
    }

}
