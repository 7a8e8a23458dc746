// Stand-in for the constants of the map app's material (content) center.
package com.baidu.mapframework.mertialcenter.utils;

public final class BMMaterialConstants {

    private BMMaterialConstants() {
    }

    /** What a material refresh selects by. */
    public enum RefreshType {
        BUSINESS,
        CONTAINER,
        MATERIAL
    }
}
