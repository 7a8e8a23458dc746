// Stand-in for the map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode), which is not served.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of a forward geocoding; the stand-in makes none. */
public class GeoCodeResult extends SearchResult {
}
