// Stand-in for the native map renderer's animation constants and scale table. The scale distance
// of a level is computed: the metres that 100 px cover at that level (2^(18 - level) m per px at
// level 18 and below), rounded down to a 1-2-5 step.
package com.baidu.nplatform.comapi.map;

public class MapAnimation {

    /** Which camera values an animation moves. */
    public enum AnimationMode {
        eAnimationNone(0),
        eAnimationAll(1),
        eAnimationArc(2);

        private final int value;

        AnimationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The monitor modes, the same values as MapController.MonitorMode. */
    public static final class MonitorMode {
        public static final MapController.MonitorMode NaviNormal = MapController.MonitorMode.NaviNormal;
        public static final MapController.MonitorMode NaviCruise = MapController.MonitorMode.NaviCruise;

        private MonitorMode() {
        }
    }

    /** Metres per pixel at a zoom level. */
    public static double getUnitsInMeter(float level) {
        return Math.pow(2, 18 - level);
    }

    public static int getScaleDistance(int level) {
        double meters = getUnitsInMeter(level) * 100;
        double step = Math.pow(10, Math.floor(Math.log10(Math.max(meters, 1))));
        double mantissa = meters / step;
        int rounded = mantissa >= 5 ? 5 : mantissa >= 2 ? 2 : 1;
        return (int) Math.max(1, rounded * step);
    }
}
