/*
 * Checks LocationWaiter by registering one callback and then simulating two identical GPS fixes
 * through the shadow LocationManager, draining the main looper after each. A single "success"
 * shows the callback is called once and the second fix adds nothing, with no failure. cancelWait
 * is called at the end with the same callback.
 */
package com.baidu.navisdk.util.common

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.baidu.navisdk.api.location.interfaces.callback.LocationCallback
import com.baidu.navisdk.framework.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A callback waiting for a location gets the platform's next GPS fix, once. */
@RunWith(RobolectricTestRunner::class)
class LocationWaiterTest {

    @Test
    fun waitingCallbackGetsTheNextFix() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Fine location is granted before waiting, so the platform manager delivers the simulated
        // fixes.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppContextHolder.getInstance().setCurrentActivity(activity)
        val events = ArrayList<String>()
        // The waiter holds its callbacks weakly, so the test keeps this one until the end.
        val callback = object : LocationCallback {
            override fun onSuccess() { events.add("success") }
            override fun onFailed() { events.add("failed") }
        }
        // Registers the callback. The callback is kept in a local variable until cancelWait below.
        LocationWaiter.waitForLocation(callback, 30)

        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4 }
        val platform = activity.getSystemService(LocationManager::class.java)
        shadowOf(platform).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        // A second identical fix. The single entry asserted below shows it causes no second call.
        shadowOf(platform).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("success"), events)
        LocationWaiter.cancelWait(callback)
    }
}
