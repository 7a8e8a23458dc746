package com.baidu.navisdk.adapter.impl

import android.view.ViewGroup
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.common.PreferenceHelper
import com.baidu.platform.comapi.map.MapTextureView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A host builds the mini map for a car; for another vehicle the licence check, whose server is
 * never reachable, refuses and no view is built.
 */
@RunWith(RobolectricTestRunner::class)
class MiniMapViewManagerTest {

    @Test
    fun hostBuildsTheMiniMapOnlyPastTheLicenceCheck() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.getInstance().setContext(context)

        val manager = MiniMapViewManager()
        val view = manager.onCreate(context) as ViewGroup
        assertTrue(view.getChildAt(0) is MapTextureView)
        assertEquals(2, view.childCount)
        manager.onDestroy()

        PreferenceHelper.getInstance(context).putInt("vehicle_type", 2)
        assertNull(MiniMapViewManager().onCreate(context))
    }
}
