package com.baidu.navisdk.impl.skybox

import com.baidu.navisdk.api.skybox.SkyBoxManager
import com.baidu.navisdk.api.skybox.data.SkyBoxBean
import com.baidu.navisdk.api.skybox.data.SkyBoxType
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.common.LogModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sky box the guidance's sky box service gets from its holder picks the sky of the present
 * time from the day's times (here the test times the service sets in debug): night before sunrise,
 * day between the dawn and the dusk.
 */
@RunWith(RobolectricTestRunner::class)
class SkyBoxImplTest {

    private val minute = 60_000L

    /** Times of a day whose sunrise is the given minutes from now, its sunset 12 hours later. */
    private fun dayFrom(riseInMinutes: Long) = SkyBoxBean().apply {
        val rise = System.currentTimeMillis() + riseInMinutes * minute
        startTime = rise
        stopTime = rise + 30 * minute
        beginTime = rise + 60 * minute
        releaseTime = rise + 660 * minute
        displayTime = rise + 690 * minute
        endTime = rise + 720 * minute
    }

    @Test
    fun skyFollowsTheTimeOfDay() {
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
        LogModule.COMMON.setEnabled(true)
        LogModule.PRO_NAV.setEnabled(true)
        val api = SkyBoxManager.skyBoxHolder.api
        api.setTestDataEnabled(true)

        api.setTestData(dayFrom(60))
        assertEquals(SkyBoxType.skyBoxNight, api.getSkyBoxBean()!!.style)

        api.setTestData(dayFrom(-180))
        assertEquals(SkyBoxType.skyBoxDay, api.getSkyBoxBean()!!.style)
    }
}
