// Stand-in for the location SDK's LocationClientOption (com.baidu.location), which is not served.
package com.baidu.location;

/** How a LocationClient locates. */
public class LocationClientOption {
    /** Which sources a fix may come from. */
    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    boolean onceLocation;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
