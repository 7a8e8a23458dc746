package com.baidu.navisdk.impl.routeexttab

import android.util.Base64
import com.baidu.navisdk.api.routeexttab.RouteExtTabManager
import com.baidu.navisdk.api.routeexttab.data.RouteExtTabData
import com.baidu.navisdk.api.routeexttab.interfaces.ExtTabInfoListener
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.impl.routeexttab.helper.RouteExtTabHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A pre-request through RouteExtTabManager asks the server for the tab of the current route type
 * and decodes its content: texts from the JSON, "route_type" over the tab name, route data from
 * Base64.
 */
@RunWith(RobolectricTestRunner::class)
class RouteExtTabImplTest {

    @Test
    fun preRequestDecodesTheServersTab() {
        val planer = BNRoutePlaner.getInstance()
        RouteExtTabHelper.getInstance().setTabName(planer.getmRouteType(), "bus")
        val routeData = byteArrayOf(8, 1, 16, 2)
        val ext = "{\"route_type\":\"commute_bus\",\"tab_title\":\"公交\",\"btn_text\":\"去乘车\"," +
                "\"route_data\":\"" + Base64.encodeToString(routeData, Base64.NO_WRAP) + "\"}"
        planer.setRouteExtContent("bus", "{\"title\":\"通勤\",\"ext\":" + org.json.JSONObject.quote(ext) + "}")
        val heard = java.util.concurrent.CopyOnWriteArrayList<RouteExtTabData>()
        val told = java.util.concurrent.CountDownLatch(1)
        val api = RouteExtTabManager.getInstance()
        api.addInfoListener(ExtTabInfoListener { heard.add(it); told.countDown() })

        // The request goes out about ten seconds later, on a worker.
        api.preRequestExtTab(false)
        assertTrue(told.await(20, java.util.concurrent.TimeUnit.SECONDS))

        assertEquals(1, heard.size)
        assertEquals("bus", heard[0].tabName)
        val tab = heard[0].tabInfos.single()
        assertEquals("commute_bus", tab.tabType)
        assertEquals("通勤", tab.title)
        assertEquals("公交", tab.tabTitle)
        assertEquals("去乘车", tab.btnText)
        assertArrayEquals(routeData, tab.routeData)
        planer.setRouteExtContent("bus", null)
        RouteExtTabManager.release()
    }
}
