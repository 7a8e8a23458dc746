// Stand-in for the map SDK's OnGetGeoCoderResultListener (com.baidu.mapapi.search.geocode), which
// is not served.
package com.baidu.mapapi.search.geocode;

/** Receives geocoding answers on the main thread. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
