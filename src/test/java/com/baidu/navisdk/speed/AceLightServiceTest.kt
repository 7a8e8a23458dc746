/*
 * Starts a cruise logic frame whose only service is BNBaseAceService, builds a CruiseUiContext on
 * it, and reads the light state from SpeedLightViewModel's live data. Engine messages are sent
 * through ViewListenerRegistry.dispatchMessage, and the main looper is idled before each read so
 * that work posted to it has run. Setup runs in order: the app context holder, a successful init
 * result, RouteGuideApi init, the logic context and its base context, frame start, then the UI
 * context.
 */
package com.baidu.navisdk.speed

import android.app.Activity
import android.os.Looper
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.ace.data.AceDataType
import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.cruise.logic.CruiseLogicFrame
import com.baidu.navisdk.cruise.ui.CruiseUiContext
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.speed.service.BNBaseAceService
import com.baidu.navisdk.speed.viewmodel.SpeedLightViewModel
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
 * A traffic-light cruise logic frame with the green-wave service: the engine's green-wave line and
 * light messages reach the page's light view model as a shown count of green lights.
 */
@RunWith(RobolectricTestRunner::class)
class AceLightServiceTest {

    class Frame(context: TLCruiseContext) : CruiseLogicFrame<TLCruiseContext>(context) {
        /**
         * No functions are registered; only the service below takes part.
         */
        override fun onInitFuncs() {}
        override fun onInitServices() {
            // The ace service is the one service, so every message effect seen comes from it.
            addService(BNBaseAceService(mContext))
        }
    }

    @Test
    fun engineGreenWaveMessagesReachTheLightViewModel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        // Reports a successful init before RouteGuideApi is initialised.
        InitChecker.onInitResult(true)
        RouteGuideApi.getApi().init()
        val context = TLCruiseContext(activity, "TrafficLight", 0, DataCenter.create())
        context.baseContext = AppContext2.create(activity)
        val frame = Frame(context)
        frame.start()
        val uiContext = CruiseUiContext(activity, "TrafficLight", 0, DataCenter.create(), frame)
        // Hands the UI context its base context before the view model is fetched.
        uiContext.forwardBaseEvent(AppContext2.create(activity))
        val lights = uiContext.getUiModel(SpeedLightViewModel::class.java).lightStateLiveData
        // An empty observer keeps the live data observed for the whole test.
        lights.observeForever {}

        // Outside a green-wave line the light stays hidden, though its count is kept.
        ViewListenerRegistry.dispatchMessage(4501, AceLightStatus.LIGHT_SHOW_REMAIN.ordinal, 3)
        shadowOf(Looper.getMainLooper()).idle()
        // Without a prior line-enter message, a count of 3 still leaves isShow false.
        assertFalse(lights.value!!.isShow)

        ViewListenerRegistry.dispatchMessage(4500, AceDataType.LineGreen_Enter.ordinal, 0)
        // After the enter message, the same count message now shows the light.
        ViewListenerRegistry.dispatchMessage(4501, AceLightStatus.LIGHT_SHOW_REMAIN.ordinal, 3)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lights.value!!.isShow)
        // The count arrives as the message's third argument and is exposed as the string "3".
        assertEquals("3", lights.value!!.lightNum)
        assertEquals("剩余绿灯", lights.value!!.prefix)

        // Leaving the line hides the light again.
        ViewListenerRegistry.dispatchMessage(4500, AceDataType.LineGreen_Quit.ordinal, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(lights.value!!.isShow)
        // Destroys the frame at the end of the test.
        frame.destroy()
    }
}
