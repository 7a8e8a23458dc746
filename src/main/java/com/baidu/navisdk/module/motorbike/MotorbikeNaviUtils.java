/*
 * Starts the motorbike navigation module through ModuleLauncher with the application context and 2
 * as the module argument. It also reads the plate number stored in the first PlateCode entry.
 */
package com.baidu.navisdk.module.motorbike;

import android.os.Bundle;

import com.baidu.navisdk.framework.AppContextHolder;
import com.baidu.navisdk.module.ModuleLauncher;
import com.baidu.navisdk.api.plate.PlateApi;
import com.baidu.navisdk.api.plate.data.PlateCode;

public final class MotorbikeNaviUtils {

    /**
     * 获取车牌号
     */
    public static String getPlateNumber() {
        // Reads the PlateCode entry at index 0 and returns its plate number as stored.
        return PlateApi.INSTANCE.getApi()
                .getPlateInfo(PlateCode.class, 0)
                .getPlateNumber();
    }

    public static void startNavi(String source) {
        Bundle moduleExtArgs = new Bundle();
        // The new-energy flag is sent as the string "0", not as an int, so the receiver must read
        // it with getString.
        moduleExtArgs.putString("is_new_energy", String.valueOf(0));
        moduleExtArgs.putString("source", source);
        // The final true is the only difference from startNaviWithFlag, which passes false.
        ModuleLauncher.getInstance().launch(AppContextHolder.getInstance().getContext(), moduleExtArgs, 2, true);
    }

    public static void startNaviWithFlag(String source) {
        Bundle moduleExtArgs = new Bundle();
        moduleExtArgs.putString("is_new_energy", String.valueOf(0));
        moduleExtArgs.putString("source", source);
        // Same arguments as startNavi, but the module opens in the current task.
        ModuleLauncher.getInstance().launch(AppContextHolder.getInstance().getContext(), moduleExtArgs, 2, false);
    }

    /**
     * Unlike the other two starters, this adds no is_new_energy or source keys.
     */
    public static void launchWithBundle(Bundle moduleExtArgs) {
        // Opens the module with the caller's bundle as given.
        ModuleLauncher.getInstance().launch(AppContextHolder.getInstance().getContext(), moduleExtArgs, 2, true);
    }
}
