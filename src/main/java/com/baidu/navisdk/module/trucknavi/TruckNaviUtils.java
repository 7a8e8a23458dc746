package com.baidu.navisdk.module.trucknavi;

import com.baidu.navisdk.api.plate.PlateApi;
import com.baidu.navisdk.api.plate.data.PlateDetail;
import com.baidu.navisdk.api.plate.data.PlateInfo;

/**
 * Truck navigation helpers.
 */
public final class TruckNaviUtils {

    private TruckNaviUtils() {
    }

    /** The truck's plate number; null when no plate is kept. */
    public static String getPlateNumber() {
        PlateInfo plate = PlateApi.INSTANCE.getApi().getPlateInfo(PlateDetail.class, 0);
        return plate == null ? null : plate.getPlateNumber();
    }
}
