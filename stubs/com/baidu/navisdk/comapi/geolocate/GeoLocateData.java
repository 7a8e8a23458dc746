// Stand-in for the engine's location fix record that a host hands to guidance at start; the
// guidance keeps it current as a GPS location record.
package com.baidu.navisdk.comapi.geolocate;

public class GeoLocateData extends GeoLocation {
}
