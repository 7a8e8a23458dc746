// Stand-in for the engine's location fix record that a host hands to guidance at start.
package com.baidu.navisdk.comapi.geolocate;

public class GeoLocateData {

    public double longitude;
    public double latitude;
    public float speed;
    public float direction;
    public float accuracy;
    public long time;
}
