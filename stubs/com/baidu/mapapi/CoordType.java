// Stand-in for the map SDK's CoordType (com.baidu.mapapi), which is not served.
package com.baidu.mapapi;

/** Coordinate systems the SDK can be set to. */
public enum CoordType {
    BD09LL,
    GCJ02
}
