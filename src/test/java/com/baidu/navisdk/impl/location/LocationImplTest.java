/*
 * Tests the location provider against Robolectric's shadow LocationManager. Fine-location
 * permission is granted and GPS is enabled. The provider from LocationApi is started with one
 * listener, a GPS fix is injected into the shadow, and the main looper is idled so the update is
 * delivered. The listener must receive exactly one LocationData carrying the fix's longitude and
 * speed. The provider's own point and location data must then reflect the fix too.
 */
package com.baidu.navisdk.impl.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.navisdk.api.location.LocationApi;
import com.baidu.navisdk.api.location.LocationProvider;
import com.baidu.navisdk.api.location.interfaces.LocationListener;
import com.baidu.navisdk.framework.AppContextHolder;
import com.baidu.navisdk.model.datastruct.LocationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationImplTest {

    /** A GPS fix of the system reaches the provider's listeners as location data and as the current point. */
    @Test
    public void fixReachesListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and an enabled GPS provider are both set before start(), so the provider
        // starts with GPS available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppContextHolder.getInstance().setContext(app);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LocationProvider provider = LocationApi.Companion.getApi();
        List<LocationData> got = new ArrayList<>();
        provider.addListener(new LocationListener() {
            @Override public void onGpsStatusChange(boolean enabled, boolean hasFix) { }
            @Override public void onLocationChange(LocationData locData) { got.add(locData); }
        });
        provider.start();
        assertTrue(provider.isRunning());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setSpeed(10f);
        shadowOf(manager).simulateLocation(fix);
        // The fix is delivered through the main looper, so idling it lets the listener run before
        // the assertions.
        ShadowLooper.idleMainLooper();

        assertEquals(1, got.size());
        assertEquals(121.25, got.get(0).longitude, 1e-9);
        assertEquals(10f, got.get(0).speed, 1e-6);
        assertEquals(3_150_000, provider.getGeoPoint().getLatitudeE6());
        assertTrue(provider.getLocationData().isValid());
    }
}
