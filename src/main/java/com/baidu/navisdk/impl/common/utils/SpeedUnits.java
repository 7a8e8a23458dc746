package com.baidu.navisdk.impl.common.utils;

public interface SpeedUnits {

    final class SpeedConverter {

        private SpeedConverter() {
            // 单例
        }

        static final SpeedConverter instance = new SpeedConverter();

        /**
         * 将 "米/秒" 转换为 "千米/时"
         * @param mps "米/秒"
         * @return "千米/时"
         */
        public final double convertToKmh(double mps) {
            // 1 m/s is 3600 m per hour, which is 3.6 km/h. For example, 10 m/s gives 36 km/h.
            return (mps * (3.6));
        }

    }

    /**
     * Interface fields are implicitly static final, so every user shares this one converter.
     */
    SpeedConverter speedConverter = SpeedConverter.instance;

    /** Metres per second in km/h, through the shared converter. */
    static double convert(float mps) {
        return speedConverter.convertToKmh(mps);
    }

}
