package com.baidu.navisdk.laneline.model

import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The lane line shows only while the engine shows lanes and the app has not hidden it.
 */
@RunWith(RobolectricTestRunner::class)
class LaneLineModelTest {

    @Test
    fun laneLineShowsOnlyWhileBothFlagsHold() {
        val model = LaneLineModel()
        assertFalse(model.isLaneLineShowing())

        model.getLineState().value = LaneInfo().apply { setLaneShow(true) }
        assertTrue(model.isLaneLineShowing())

        model.setLaneLineVisible(false)
        assertFalse(model.isLaneLineShowing())
    }
}
