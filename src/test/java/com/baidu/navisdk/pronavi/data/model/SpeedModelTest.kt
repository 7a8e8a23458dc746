package com.baidu.navisdk.pronavi.data.model

import android.app.Activity
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The page's speed model turns the engine's speeds in metres per second into the km/h a speed view
 * observes; in tunnel VDR mode the VDR speed stands for the GPS speed.
 */
@RunWith(RobolectricTestRunner::class)
class SpeedModelTest {

    @Test
    fun engineSpeedsReachTheObservedSpeedInKmh() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        val context = BaseLogicContext(activity, "ProNavi", DataCenter.create(), false)
        context.attachBase(AppContext2.create(activity))
        val model = context.getLogicModel(SpeedModel::class.java)
        val seen = ArrayList<Int>()
        model.speedLiveData.observeForever { seen.add(it.curSpeed) }

        model.updateCurSpeed(10.0)
        assertEquals(36, model.speedLiveData.value!!.curSpeed)

        model.setTunnelVdrMode(true)
        model.updateCurVdrSpeed(5f)
        model.updateCurSpeed(20.0)
        assertEquals(18, model.speedLiveData.value!!.curSpeed)
        assertEquals(listOf(36, 36, 18), seen)
    }
}
