package com.baidu.navisdk.b4nav

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.b4nav.framework.B4NavEngine
import com.baidu.navisdk.b4nav.func.aoi.AoiFunc
import com.baidu.navisdk.b4nav.func.idss.IdssFunc
import com.baidu.navisdk.b4nav.func.limit.LimitFunc
import com.baidu.navisdk.b4nav.func.limit.LimitRepository
import com.baidu.navisdk.b4nav.service.idss.IdssModel
import com.baidu.navisdk.b4nav.service.idss.IdssService
import com.baidu.navisdk.b4nav.service.limit.ResultLimitService
import com.baidu.navisdk.b4nav.service.load.LoadDataService
import com.baidu.navisdk.b4nav.service.plate.PlateService
import com.baidu.navisdk.b4nav.service.routeplan.B4NavRoutePlanService
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.service.aoi.BNAoiService
import com.baidu.navisdk.service.routeplan.RoutePlanModel
import com.baidu.navisdk.service.routeplan.RoutePlanState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The route-result page as a host starts it: its engine loads the page's request, plans it
 * through the route plan service and the planer, and the plan's limits, the plate and the IDSS
 * answer reach the page's services.
 */
@RunWith(RobolectricTestRunner::class)
class RouteResultPageTest {

    class PageContext(activity: Activity) : NavContext(activity, "b4nav", DataCenter.create()) {
        init {
            setBaseContext(AppContext2.create(activity))
        }
    }

    class PageEngine(context: PageContext) : B4NavEngine<PageContext>(context)

    class PageLimitFunc(context: PageContext) : LimitFunc<LimitRepository, PageContext>(context) {
        init {
            repository = LimitRepository()
        }
    }

    class PageLoadService(context: PageContext) : LoadDataService<PageContext>(context)

    private fun node(name: String, lat: Int, lng: Int) = RoutePlanNode(GeoPoint(lng, lat), 1, name, "")

    @Test
    fun pagePlansItsRouteAndItsResultsReachTheServices() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        CloudConfig.getInstance().load(JSONObject("{\"yuanfang_use_old_road\": true}"))
        JNIIdssControl.getInstance().setAnswer(0, 0, "[{\"title\": \"停车场\"}]".toByteArray())

        val context = PageContext(activity)
        context.loadState.setToNode(BNRouteSearchParam().apply {
            startNode = node("A", 3990000, 11640000)
            endNode = node("B", 3991000, 11650000)
        })
        context.loadState.setBundle(Bundle())
        val states = ArrayList<RoutePlanState>()
        context.getLogicModel(RoutePlanModel::class.java).getRouteStateLiveData().observeForever { states.add(it) }

        val engine = PageEngine(context)
        val idss = IdssFunc(context)
        listOf(AoiFunc(context), idss, PageLimitFunc(context)).forEach { engine.registerFunc(it) }
        listOf(B4NavRoutePlanService(context), PageLoadService(context), ResultLimitService(context),
            PlateService(context), IdssService(context), BNAoiService(context)).forEach { engine.registerService(it) }
        engine.start()

        val planModel = context.getLogicModel(RoutePlanModel::class.java)
        // The engine starts on a worker; the planer answers on the main thread.
        val deadline = System.currentTimeMillis() + 5000
        while (!planModel.hasRouteResult() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Loaded as a fresh page (type 1), planned, and the result reached the route plan model.
        assertEquals(1, context.loadState.routePlanType)
        assertEquals("B", planModel.getCurrentRouteRequest()!!.endNode!!.name)
        assertEquals(RoutePlanState.SUCCESS, states.last())
        assertTrue(states.contains(RoutePlanState.LOADING))
        assertTrue(context.loadState.isLoadComplete())
        // Two routes (the direct one and a detour), so two routes' car rules.
        assertEquals(2, planModel.getLimitInfo()!!.limitRules.size)

        // No account service answers the plate request: its failure reaches the plate state.
        context.getApiCenter().service("PlateService").setType(1).setParamA(false).send()
        assertEquals(-1, context.plateState.getState())

        idss.requestIdss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("停车场", context.getLogicModel(IdssModel::class.java).getListData().value!!.single()["title"])

        engine.destroy()
    }
}
