/*
 * Runs the interval speed service inside a minimal cruise frame and checks what it writes to
 * IntervalSpeedModel. IntervalService and Frame exist only to plug a BNBaseIntervalSpeedService
 * into a CruiseLogicFrame, so starting the frame brings the service up against the test's
 * TLCruiseContext. The model is read from that same context. Messages go in through
 * ViewListenerRegistry. After each dispatch the main looper is idled, so work posted to it has run
 * before the asserts read the model's LiveData values.
 */
package com.baidu.navisdk.speed

import android.app.Activity
import android.os.Looper
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.cruise.logic.CruiseLogicFrame
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.speed.model.IntervalSpeedModel
import com.baidu.navisdk.speed.service.BNBaseIntervalSpeedService
import com.baidu.navisdk.trafficlightcruise.logic.TLCruiseContext
import com.baidu.navisdk.vi.ViewListenerRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A traffic-light cruise logic frame with the interval speed service: the engine's interval camera
 * messages show, update and, on a route switch, clear the interval speed in its model.
 */
@RunWith(RobolectricTestRunner::class)
class IntervalSpeedServiceTest {

    /**
     * Binds the base service's type parameter to TLCruiseContext so the frame below can add it.
     */
    class IntervalService(context: TLCruiseContext) : BNBaseIntervalSpeedService<TLCruiseContext>(context)

    class Frame(context: TLCruiseContext) : CruiseLogicFrame<TLCruiseContext>(context) {
        /**
         * No funcs are registered, so the interval service is the only thing the frame runs.
         */
        override fun onInitFuncs() {}
        override fun onInitServices() {
            // Built on the frame's own context, which is the context the test later reads
            // IntervalSpeedModel from.
            addService(IntervalService(mContext))
        }
    }

    @Test
    fun engineMessagesDriveTheIntervalSpeed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app context and a successful init result are set before the cruise context and frame
        // are built.
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        val context = TLCruiseContext(activity, "TrafficLight", 0, DataCenter.create())
        context.baseContext = AppContext2.create(activity)
        val frame = Frame(context)
        frame.start()
        // Fetched after start, from the context the service writes to.
        val model = context.getLogicModel(IntervalSpeedModel::class.java)

        // The arguments 45 and 60 come back as the average speed and the limit speed, and the flag
        // turns on.
        ViewListenerRegistry.dispatchMessage(4383, 45, 60)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, model.getFlagLiveData().value)
        assertEquals(45, model.getIntervalLiveData().value!!.averageSpeed)
        assertEquals(60, model.getIntervalLiveData().value!!.limitSpeed)

        // A second message only changes the average, to 66. The flag stays on and the limit is not
        // re-checked.
        ViewListenerRegistry.dispatchMessage(4384, 66, 60)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(66, model.getIntervalLiveData().value!!.averageSpeed)
        assertEquals(true, model.getFlagLiveData().value)

        // A route switch that did not succeed keeps the display; a successful one clears it.
        ViewListenerRegistry.dispatchMessage(4172, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(model.getIntervalLiveData().value!!.isValid)
        // The third argument, 1 here against 0 above, is the only difference between the kept case
        // and the cleared case.
        ViewListenerRegistry.dispatchMessage(4172, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, model.getFlagLiveData().value)
        assertFalse(model.getIntervalLiveData().value!!.isValid)

        frame.destroy()
    }
}
