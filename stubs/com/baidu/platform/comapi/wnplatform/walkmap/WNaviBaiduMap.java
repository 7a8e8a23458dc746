// Stand-in for the walk/bike navigation SDK's WNaviBaiduMap (com.baidu.platform.comapi.wnplatform.walkmap),
// which is not served.
package com.baidu.platform.comapi.wnplatform.walkmap;

/** The navigation's own base map. */
public class WNaviBaiduMap {
    private static final long MAP_ID = 1;

    /** Id of the navigation base map, which duplicated maps copy. */
    public static long getId() {
        return MAP_ID;
    }
}
