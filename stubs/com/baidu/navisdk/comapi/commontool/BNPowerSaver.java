// Stand-in for the engine's power saver: it keeps the power-save mode set by the settings.
package com.baidu.navisdk.comapi.commontool;

public class BNPowerSaver {

    private static final BNPowerSaver sInstance = new BNPowerSaver();

    private int powerSaveMode;

    public static BNPowerSaver get() {
        return sInstance;
    }

    public void setPowerSaveMode(int mode) {
        powerSaveMode = mode;
    }

    public int getPowerSaveMode() {
        return powerSaveMode;
    }
}
