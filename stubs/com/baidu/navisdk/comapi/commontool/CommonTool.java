// Stand-in for the engine's common tools: the day/night mode of the map. Setting a mode tells the
// observers of CommonToolManager (category 1; state 2 day, 3 night).
package com.baidu.navisdk.comapi.commontool;

public class CommonTool {

    private static final CommonTool sInstance = new CommonTool();

    private int dayNightMode = 1;

    public static CommonTool getInstance() {
        return sInstance;
    }

    public void setDayNightMode(int mode) {
        dayNightMode = mode;
        if (mode == 2 || mode == 3) {
            CommonToolManager.getInstance().notifyObservers(CommonToolManager.CATEGORY_DAY_NIGHT, mode);
        }
    }

    /** Automatic mode: day or night follows today's sunrise and sunset. */
    public void setAutoDayNightMode() {
        dayNightMode = 1;
        boolean day = CommonToolManager.getInstance().resolveDayMode(1);
        CommonToolManager.getInstance().notifyObservers(CommonToolManager.CATEGORY_DAY_NIGHT, day ? 2 : 3);
    }

    public int getDayNightMode() {
        return dayNightMode;
    }
}
