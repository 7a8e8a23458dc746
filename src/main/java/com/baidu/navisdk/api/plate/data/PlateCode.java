/*
 * Plate code variant of PlateInfo with a full code, flag and suffix. Its helper takes the title
 * from the plate number body and the subtitle from the province, and reports version 2.
 */
package com.baidu.navisdk.api.plate.data;

public interface PlateCode extends PlateInfo {

    String getFullCode();

    @Override
    int getFlag();


    /**
     * 尾号
     *
     * @return
     */
    int getSuffix();

    /**
     * Bean车牌号数据 辅助函数
     */
    final class PlateCodeHelper {
        public static String getTitle(PlateCode delegate) {
            return PlateInfo.PlateInfoUtils.getPlateNumberBody(delegate);
        }

        public static String getSubtitle(PlateCode delegate) {
            return PlateInfo.PlateInfoUtils.getPlateProvince(delegate);
        }

        public static int getVersion(PlateCode delegate) {
            return 2;
        }
    }
}
