package com.baidu.navisdk.api.plate;

import com.baidu.navisdk.api.ApiModule;
import com.baidu.navisdk.api.plate.data.PlateInfo;
import com.baidu.navisdk.api.plate.interfaces.PlateStartListener;
import com.baidu.navisdk.api.plate.interfaces.PlateTypedStartListener;

public interface PlateService extends ApiModule {

    <T extends PlateInfo> T getPlate(int province, int city, String forecast);

    void requestInfo(PlateInfo info, PlateStartListener listener);

    /**
     * 获取车牌数据
     *
     * @param province 省份编码
     * @param city     城市编码
     */
    <T extends PlateInfo> void requestPlate(int province, int city, PlateTypedStartListener<T> listener);

    <T extends PlateInfo> T getPlateById(int id, int type);

    <T extends PlateInfo> T getPlateInfo(Class<T> clazz, int type);

    /** The plate of the class's vehicle type, with type 0. */
    default <T extends PlateInfo> T getPlateInfo(Class<T> clazz) {
        return getPlateInfo(clazz, 0);
    }


    final class PlateDefaults {
        /**
         * Fills in default arguments for getPlateInfo. Bit value 2 in mask marks the type as
         * omitted, and type then becomes 0.
         */
        public static PlateInfo getPlateInfo(PlateService plateService, Class clazz, int type, int mask, Object handler) {
            if (handler == null) {
                // Example: type=5 with mask=2 calls getPlateInfo(clazz, 0), while mask=1 keeps 5.
                if ((mask & 2) != 0) {
                    type = 0;
                }
                return plateService.getPlateInfo(clazz, type);
            }
            // A non-null handler is rejected before the service is called.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPlateInfo");
        }

        public static void onAttach(PlateService plateService) {
            ApiModule.ApiLifecycle.initModule(plateService);
        }

        public static void onDetach(PlateService plateService) {
            ApiModule.ApiLifecycle.releaseModule(plateService);
        }
    }
}
