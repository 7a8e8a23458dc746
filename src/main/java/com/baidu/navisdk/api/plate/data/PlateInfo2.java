package com.baidu.navisdk.api.plate.data;

import java.util.ArrayList;

public interface PlateInfo2 extends PlateInfo {

    String getProvince();

    /**
     * 地级市行政区划代码
     *
     * @return
     */
    int getCityCode();

    /**
     * 行政区划代码
     *
     * @return
     */
    String getRegion();

    int getType();


    String getNumber();

    void setStatus(int status);

    String getColor();

    String getOwner();

    int getCount();

    int getWidth();

    int getHeight();

    PlateExtra getExtra();

    /**
     * 扩展字段定义
     */
    interface PlateExtra {
        /** Full range in km. */
        int getOffset();

        /** Range left now in km. */
        int getX();

        /** Charge level to start charging at, in percent. */
        int getDepth();

        /** Charge level to charge to, in percent. */
        int getY();

        /** Charging preference. */
        int getSize();

        /** Preferred charging connector types. */
        ArrayList<Integer> getIndexes();

        /** Preferred pile brands. */
        String getLabel();

        int getZ();

        String getText();

        /** Real range in km. */
        int getFlags();

        /** Charging interval. */
        int getWeight();

        void setLength(int restMileage);

        void setIndex(int chargeStart);

        void setWeight(int chargeEnd);

        void setSize(int mileage);

        void setIndexes(ArrayList<Integer> pileList);
    }

    /**
     * Bean车牌号数据 辅助函数
     */
    final class PlateDataHelper {
        /**
         * Title and subtitle come from the shared PlateInfoUtils, as in PlateCode and PlateDetail.
         */
        public static String getTitle(PlateInfo2 delegate) {
            return PlateInfo.PlateInfoUtils.getPlateNumberBody(delegate);
        }

        public static String getSubtitle(PlateInfo2 delegate) {
            return PlateInfo.PlateInfoUtils.getPlateProvince(delegate);
        }

        /**
         * Fixed at 1. PlateCodeHelper returns 2 and PlateDetailHelper returns 3, so this value
         * distinguishes the three plate types.
         */
        public static int getVersion(PlateInfo2 delegate) {
            return 1;
        }
    }
}
