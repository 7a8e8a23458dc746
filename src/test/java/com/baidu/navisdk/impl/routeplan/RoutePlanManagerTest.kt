package com.baidu.navisdk.impl.routeplan

import android.os.Looper
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.data.detail.RoutePlanDetail
import com.baidu.navisdk.api.routeplan.data.tab.RouteTabData
import com.baidu.navisdk.api.routeplan.interceptor.RoutePlanInterceptor
import com.baidu.navisdk.api.routeplan.interfaces.RoutePlanCalcMode
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanListener
import com.baidu.navisdk.module.init.InitChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A route request sent through RoutePlanApi passes the interceptors, in priority order, to the
 * planer; its Cars answer comes back as route details and tabs: start, one step per leg, end;
 * a failed plan reaches the data listeners too.
 */
@RunWith(RobolectricTestRunner::class)
class RoutePlanManagerTest {

    class DetailListener : RoutePlanListener<RoutePlanDetail>() {
        var detail: RoutePlanDetail? = null
        var code = 0
        override fun onResult(data: RoutePlanDetail?, code: Int) {
            detail = data
            this.code = code
        }
    }

    @Test
    fun requestComesBackAsRouteDetails() {
        InitChecker.onInitResult(true)
        val api = RoutePlanApi.INSTANCE.getApi()
        val seen = ArrayList<Int>()
        val order = ArrayList<Int>()
        for (priority in listOf(5, 1, 3)) {
            api.addInterceptor(object : RoutePlanInterceptor {
                override fun intercept(response: RoutePlanResponse, chain: RoutePlanInterceptor.Chain): Boolean {
                    seen.add(response.state)
                    order.add(priority)
                    return chain.proceed(response)
                }
                override fun getPriority() = priority
            })
        }
        val states = ArrayList<Int>()
        api.addDataListener(object : RoutePlanDataListener {
            override fun careAbout() = intArrayOf(1003)
            override fun onRoutePlanResponse(response: RoutePlanResponse) {
                states.add(response.state)
            }
        })
        val details = DetailListener()
        api.addRoutePlanDataListener(details, false)

        val param = BNRouteSearchParam().apply {
            startNode = RoutePlanNode(GeoPoint(3990000, 11640000), 0, "A", "")
            approachNodeList = arrayListOf(RoutePlanNode(GeoPoint(3990000, 11650000), 0, "B", ""))
            endNode = RoutePlanNode(GeoPoint(3991000, 11650000), 0, "C", "")
            entry = 7
        }
        assertTrue(api.calcRoute(param, RoutePlanCalcMode.CALC))
        shadowOf(Looper.getMainLooper()).idle()
        // The manager keeps the request as it was sent.
        assertEquals(7, api.request!!.entry)

        assertEquals(listOf(1003), states)
        assertTrue(seen.containsAll(listOf(1000, 1002, 1003)))
        // Interceptors run in priority order, lowest first.
        assertEquals(listOf(1, 3, 5), order.take(3))
        // The direct route first, then the stand-in's detour.
        assertEquals(2, details.detail!!.routeDetailList.size)
        val item = details.detail!!.routeDetailList[0]
        val names = item.stepsInfoList.map { (it as Map<*, *>)["ItemInstrution"] }
        assertEquals(listOf("A", "B", "C", "C"), names)
        val tab = (api as RoutePlanManager).getStore().getByClass(RouteTabData::class.java)!!.getTabInfo(0)!!
        // 0.1 degree of longitude at 39.9 N plus 0.01 degree of latitude: about 8.5 km + 1.1 km.
        assertTrue(tab.distance in 9500..9700)
        assertEquals(tab.distance, item.stepsList.sumOf { it.steps.distance })

        // A plan that fails (no end) reaches the data listeners, though no response listener
        // asked for its failure.
        api.calcRoute(BNRouteSearchParam().apply { startNode = param.startNode }, RoutePlanCalcMode.CALC)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1006, details.code)
        RoutePlanApi.INSTANCE.release()
    }
}
