// Stand-in for the location SDK's BDLocationListener (com.baidu.location), which is not served.
package com.baidu.location;

/** Receives location fixes on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
