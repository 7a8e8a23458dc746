/*
 * Runs one guidance service at a time inside a minimal logic frame and drives it with messages
 * dispatched through ViewListenerRegistry or with device state changes. LogicContext and
 * LogicFrame are the smallest context and frame these services need. Each test registers its
 * service before start, sends messages, drains the main looper and then reads the model the
 * service fills. Some tests also send a message after destroy to show the model no longer changes.
 */
package com.baidu.navisdk.pronavi.logic

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentPanelBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentStrongPanelBean
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteModel
import com.baidu.navisdk.pronavi.data.model.recommend.accident.AccidentRecommendModel
import com.baidu.navisdk.pageframe.logic.BNLogicFrame
import com.baidu.navisdk.pronavi.data.model.ToggleModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.service.bluetooth.BNBlueToothSpeakModeService
import com.baidu.navisdk.pronavi.logic.service.bluetooth.BluetoothSpeakController
import com.baidu.navisdk.pronavi.logic.service.multiroute.RGMultiRouteService
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.RGAccidentEnlargeMapService
import com.baidu.navisdk.pronavi.logic.service.warning.RGWarningService
import com.baidu.navisdk.vi.ViewListenerRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Guidance services started by a page's logic frame turn the engine's messages into the page's data.
 */
@RunWith(RobolectricTestRunner::class)
class RGLogicServicesTest {

    /**
     * A BaseLogicContext under a fixed name with a fresh DataCenter; its base app context is set
     * in init, so it is ready before any service is created.
     */
    class LogicContext(activity: Activity) : BaseLogicContext(activity, "RGLogicContext", DataCenter.create(), false) {
        init {
            setBaseContext(AppContext2.create(activity))
        }
    }

    /**
     * Only the frame name is supplied here; each test adds its service with registerService before
     * calling start.
     */
    class LogicFrame(context: LogicContext) : BNLogicFrame<LogicContext>(context) {
        override fun getFuncName() = "RGLogicFrame"
    }

    private fun engineSends(what: Int) {
        // Dispatches the message id with zero args, and the main looper is then drained so the
        // service's handling has run.
        ViewListenerRegistry.dispatchMessage(what, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun warningServiceTurnsEngineWarningsIntoTheToggle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InitChecker.onInitResult(true)
        val context = LogicContext(activity)
        val frame = LogicFrame(context)
        frame.registerService(RGWarningService(context))
        frame.start()
        val toggle = context.getLogicModel(ToggleModel::class.java)

        // Message 4542 turns the toggle on and 4544 turns it off.
        engineSends(4542)
        assertEquals(true, toggle.enabledLiveData.value)
        engineSends(4544)
        assertEquals(false, toggle.enabledLiveData.value)

        frame.destroy()
        // Sent after destroy, 4543 leaves the toggle at false, which shows the destroyed service
        // no longer changes the model.
        engineSends(4543)
        assertEquals(false, toggle.enabledLiveData.value)
    }

    @Test
    fun bluetoothSpeakServiceSwitchesGuidanceSpeechToAConnectedHeadset() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InitChecker.onInitResult(true)
        // Robolectric's shadow adapter already reports a connected headset before the service
        // starts, so the mode read right after resume is 1.
        val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter())
        adapter.setEnabled(true)
        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)
        val context = LogicContext(activity)
        val frame = LogicFrame(context)
        frame.registerService(BNBlueToothSpeakModeService(context))
        frame.start()
        frame.resume()
        assertEquals(1, BluetoothSpeakController.getCurrentMode())

        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED)
        // The broadcast only signals that something changed; once the looper runs, the mode is -1
        // with the headset now disconnected.
        activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-1, BluetoothSpeakController.getCurrentMode())
        frame.pause()
        // A pause and resume cycle with no headset connected leaves the mode at 0.
        frame.resume()
        assertEquals(0, BluetoothSpeakController.getCurrentMode())
        frame.destroy()
    }

    @Test
    fun multiRouteServiceShowsTheEnginesOtherRouteDetection() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InitChecker.onInitResult(true)
        // RouteGuideApi is initialised before the frame starts and released after it is destroyed,
        // so it spans the whole life of the service.
        RouteGuideApi.getApi().init()
        val context = LogicContext(activity)
        val frame = LogicFrame(context)
        frame.registerService(RGMultiRouteService(context))
        frame.start()
        val model = context.getLogicModel(MultiRouteModel::class.java)

        engineSends(4527)
        // After 4527, the search state is 1 and the result text equals the model's own detect
        // label.
        assertEquals(1, model.getSearchState().value)
        assertEquals(model.getDetectLabel(), model.getResultContent().value)
        frame.destroy()
        RouteGuideApi.release()
    }

    /** An accident 500 m ahead of the car at 100 m, its strong panel shown for [seconds]. */
    private fun accident(id: Long, seconds: Int) = AccidentBean().apply {
        nId = id
        // With the car at 100 in the calls below, 600 − 100 = 500, which is below the 1000 set for
        // both panelDist and strongRemindDist.
        unAddDist = 600
        panel = AccidentPanelBean().apply { panelDist = 1000 }
        strongPanel = AccidentStrongPanelBean().apply {
            strongRemindDist = 1000
            // Given in seconds here; the model's countdown comes back in milliseconds, so 8
            // becomes 8000.
            strongRemindDispDur = seconds
            strongRemindPicUrl = "https://example.com/accident.png"
            strongRemindContentBeg = "前方事故"
        }
    }

    @Test
    fun accidentEnlargeMapCountsDownEachAccidentsOwnDuration() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InitChecker.onInitResult(true)
        val context = LogicContext(activity)
        val frame = LogicFrame(context)
        frame.registerService(RGAccidentEnlargeMapService(context))
        frame.start()
        val model = context.getLogicModel(AccidentRecommendModel::class.java)

        // The first accident gives no display duration, so its window does not show.
        model.updateAccidentData(arrayListOf(accident(1, 0)), 100)
        // Draining after each update lets the service react to the model change before the event
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(model.eventLiveData.value)

        // The next one shows for its own 8 s.
        model.updateAccidentData(arrayListOf(accident(2, 8)), 100)
        shadowOf(Looper.getMainLooper()).idle()
        // A shown window is an event of type 4369 whose cutDownTime is this accident's own
        // duration, not the earlier accident's.
        assertEquals(4369, model.eventLiveData.value?.eventType)
        assertEquals(8000L, model.eventLiveData.value?.cutDownTime)
        frame.destroy()
    }
}
