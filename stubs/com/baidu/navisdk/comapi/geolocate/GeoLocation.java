// Stand-in for the engine's GPS location record handed between the guidance location services.
package com.baidu.navisdk.comapi.geolocate;

public class GeoLocation {

    public double longitude;
    public double latitude;
    public float speed;
    public float direction;
    public float accuracy;
    public double altitude;
    public int satellitesNum;
    public int locType;
    public long time;
}
