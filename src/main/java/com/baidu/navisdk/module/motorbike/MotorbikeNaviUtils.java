package com.baidu.navisdk.module.motorbike;

import android.os.Bundle;

import com.baidu.navisdk.ModuleLauncher;
import com.baidu.navisdk.api.plate.PlateApi;
import com.baidu.navisdk.api.plate.PlateService;
import com.baidu.navisdk.api.plate.data.PlateCode;

public final class MotorbikeNaviUtils {

    /**
     * 获取车牌号
     */
    public static String getPlateNumber() {
        // If getApi or getPlateInfo returns null, this chain throws NullPointerException.
        return ((PlateService) PlateApi.INSTANCE.getApi())
                .getPlateInfo(PlateCode.class, 0)
                .getPlateNumber();
    }

    public static void startNavi(String source) {
        Bundle moduleExtArgs = new Bundle();
        // The flag is sent as the string "0", not an int.
        moduleExtArgs.putString("is_new_energy", String.valueOf(0));
        moduleExtArgs.putString("source", source);
        ModuleLauncher.launch(2, moduleExtArgs);
    }

    public static void startNaviWithFlag(String source) {
        Bundle moduleExtArgs = new Bundle();
        moduleExtArgs.putString("is_new_energy", String.valueOf(0));
        moduleExtArgs.putString("source", source);
        // Same arguments as startNavi, plus false passed to the launch overload.
        ModuleLauncher.launch(2, false, moduleExtArgs);
    }

    public static void launchWithBundle(Bundle moduleExtArgs) {
        // Uses open rather than launch, with the caller's bundle as given.
        ModuleLauncher.open(2, moduleExtArgs);
    }
}
