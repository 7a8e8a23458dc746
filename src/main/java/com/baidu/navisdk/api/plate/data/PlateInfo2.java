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
    int getRegion();

    int getType();


    String getNumber();

    void setStatus(int status);

    String getColor();

    String getOwner();

    String getCount();

    int getWidth();

    int getHeight();

    PlateExtra getExtra();

    /**
     * 扩展字段定义
     */
    interface PlateExtra {
        String getPrefix();

        String getText();

        ArrayList<Integer> getIndex();

        void setIndex(ArrayList<Integer> index);

        int getFlag();

        void setFlag(int flag);

        int getOffset();

        void setOffset(int offset);

        int getLength();

        void setLength(int length);

        int getSize();

        void setSize(int size);

        int getWeight();

        int getOrder();

        int getMode();

        int getStyle();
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
