// Stand-in for the listener of the map app's location manager, and its coordinate types.
package com.baidu.mapframework.location;

public interface LocationChangeListener {

    /** Coordinate systems a location can be read in. */
    enum CoordType {
        CoordType_GCJ02,
        CoordType_BD09LL
    }

    /** Told each new location; does nothing unless overridden. */
    default void onLocationChange(LocationManager.LocData locData) {
    }
}
