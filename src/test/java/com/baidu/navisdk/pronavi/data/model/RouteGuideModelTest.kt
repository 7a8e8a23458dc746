package com.baidu.navisdk.pronavi.data.model

import android.app.Activity
import com.baidu.navisdk.api.routeguide.guidance.data.GuidanceType
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The page's route-guide model turns the engine's VDR and service-area states into the guide panel
 * data a panel observes: the queued mode of highest rank shows, and leaving a mode uncovers the
 * next one; yawing reaches the route state.
 */
@RunWith(RobolectricTestRunner::class)
class RouteGuideModelTest {

    @Test
    fun guidanceStatesReachTheObservedPanelData() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        val context = BaseLogicContext(activity, "ProNavi", DataCenter.create(), false)
        context.attachBase(AppContext2.create(activity))
        val model = context.getLogicModel(RouteGuideModel::class.java)
        val modes = ArrayList<GuidanceType>()
        model.guideDataLive.observeForever { modes.add(it.getCurrentGuideMode()) }

        model.onServiceAreaStateChange(0, "Rest area")
        model.onVdrStateChange(5, "Tunnel exit")
        val panel: GuidePanelData = model.guideDataLive.value!!
        assertEquals("Rest area", panel.serviceAreaData.name)
        assertEquals("Tunnel exit", panel.fuzzyGuideData.vdrFuzzyNextRoadName)

        model.onVdrStateChange(1, null)
        assertEquals(listOf(GuidanceType.SERVICE_AREA_FUZZY, GuidanceType.VDR_FUZZY,
            GuidanceType.SERVICE_AREA_FUZZY), modes)
        assertEquals("", panel.fuzzyGuideData.vdrFuzzyNextRoadName)

        model.setYawing(true)
        assertTrue(model.guideStateLive.value!!.isYawing)
    }
}
