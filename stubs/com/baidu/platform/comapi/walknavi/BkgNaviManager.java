// Stand-in for the walk/bike navigation SDK's background navigation manager
// (com.baidu.platform.comapi.walknavi), which is not served: it keeps the started instances and
// the last location handed to them.
package com.baidu.platform.comapi.walknavi;

import java.util.HashMap;
import java.util.Map;

/** Background (off-screen) navigation instances, by key. */
public class BkgNaviManager {
    private final Map<Integer, Long> instances = new HashMap<>();
    private double longitude;
    private double latitude;

    /** Starts an instance drawing into the given map at a level; false if the key runs already. */
    public boolean startBkgNavi(long mapId, int level, int key) {
        if (instances.containsKey(key)) {
            return false;
        }
        instances.put(key, mapId);
        return true;
    }

    public void destroyBkgNavi(int key) {
        instances.remove(key);
    }

    public void destroyAllBkgNavi() {
        instances.clear();
    }

    /** Hands a location to the background instances. */
    public void updateLocation(double longitude, double latitude, float speed, float direction, float accuracy,
                               float altitude, String building, String floor, int locType, int netType,
                               int satellites, int indoorState, String locTime, int source) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
