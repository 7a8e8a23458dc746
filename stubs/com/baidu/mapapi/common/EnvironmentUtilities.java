// Stand-in for the map SDK's EnvironmentUtilities (com.baidu.mapapi.common), which is not served:
// the storage limits of the map caches, in megabytes.
package com.baidu.mapapi.common;

/** Storage limits of the map's caches, in megabytes. */
public class EnvironmentUtilities {
    public static int getMapTmpStgMax() {
        return 20;
    }

    public static int getDomTmpStgMax() {
        return 20;
    }

    public static int getItsTmpStgMax() {
        return 20;
    }

    public static int getSsgTmpStgMax() {
        return 20;
    }
}
