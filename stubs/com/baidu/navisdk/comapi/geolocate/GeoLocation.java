// Stand-in for the engine's GPS location record handed between the guidance location services:
// while registered with the location provider it holds the latest fix.
package com.baidu.navisdk.comapi.geolocate;

import com.baidu.navisdk.api.location.interfaces.LocationListener;
import com.baidu.navisdk.model.datastruct.LocationData;

public class GeoLocation implements LocationListener {

    public double longitude;
    public double latitude;
    public float speed;
    public float direction;
    public float accuracy;
    public double altitude;
    public int satellitesNum;
    public int locType;
    public long time;

    @Override
    public void onGpsStatusChange(boolean enabled, boolean hasFix) {
    }

    @Override
    public void onLocationChange(LocationData data) {
        longitude = data.longitude;
        latitude = data.latitude;
        speed = data.speed;
        direction = data.direction;
        accuracy = data.accuracy;
        altitude = data.altitude;
        satellitesNum = data.satellitesNum;
        locType = data.locType;
        time = data.time;
    }
}
