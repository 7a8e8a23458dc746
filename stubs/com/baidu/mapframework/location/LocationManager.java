// Stand-in for the map app's location manager that the navigation slice reads the current fix
// from. It keeps the listeners; while any listen, the platform's GPS fixes feed it (with the
// location permission), and it has no valid fix before the first one.
package com.baidu.mapframework.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.platform.comapi.JNIInitializer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManager {

    /**
     * One location fix: longitude and latitude in degrees × 100000, or the map's Mercator metres
     * where it is read with no coordinate type.
     */
    public static class LocData {
        public double longitude;
        public double latitude;
        public float speed;
        public float direction;
        public float accuracy;
        public int type;
        public String networkLocType;
        public Bundle extraInfo;
        /** Indoor fixes: the floor and the building, and the poi region the fix lies in. */
        public String floorId;
        public String buildingId;
        public PoiRegion poiRegion;
    }

    /** The poi region of a fix: the poi's uid, tags and building id. */
    public static class PoiRegion {
        public String uid;
        public String tags;
        public String bid;
    }

    private static final LocationManager sInstance = new LocationManager();

    private final List<LocationChangeListener> listeners = new CopyOnWriteArrayList<>();
    private LocData current;
    private android.location.LocationManager platform;
    private final LocationListener platformListener = this::onFix;

    public static LocationManager getInstance() {
        return sInstance;
    }

    public void addLocationChangeLister(LocationChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listenPlatform();
        }
    }

    public void removeLocationChangeLister(LocationChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && platform != null) {
            platform.removeUpdates(platformListener);
            platform = null;
        }
    }

    /** Asks the platform for GPS fixes, once, where the app may locate. */
    private void listenPlatform() {
        Context context = JNIInitializer.getCachedContext();
        if (context == null || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && manager != platform) {
            platform = manager;
            manager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 0,
                    platformListener, Looper.getMainLooper());
        }
    }

    /** Keeps the platform's fix and tells the listeners. */
    private void onFix(Location location) {
        LocData data = new LocData();
        data.longitude = location.getLongitude() * 100000;
        data.latitude = location.getLatitude() * 100000;
        data.speed = location.getSpeed();
        data.direction = location.getBearing();
        data.accuracy = location.getAccuracy();
        current = data;
        for (LocationChangeListener listener : listeners) {
            listener.onLocationChange(data);
        }
    }

    public boolean isLocationValid() {
        return current != null;
    }

    /** The last fix in the coordinate type asked for; with none, in the map's own Mercator metres. */
    public LocData getCurLocation(LocationChangeListener.CoordType coordType) {
        LocData fix = current;
        if (coordType != null || fix == null) {
            return fix;
        }
        LocData mc = new LocData();
        Bundle point = com.baidu.nplatform.comjni.tools.JNITools.Gcj02ToBd09mc(fix.longitude / 100000, fix.latitude / 100000);
        mc.longitude = point.getInt("MCx");
        mc.latitude = point.getInt("MCy");
        mc.speed = fix.speed;
        mc.direction = fix.direction;
        mc.accuracy = fix.accuracy;
        mc.type = fix.type;
        mc.networkLocType = fix.networkLocType;
        mc.extraInfo = fix.extraInfo;
        mc.floorId = fix.floorId;
        mc.buildingId = fix.buildingId;
        mc.poiRegion = fix.poiRegion;
        return mc;
    }
}
