package com.baidu.navisdk.b4nav

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.b4nav.framework.B4NavEngine
import com.baidu.navisdk.api.routeplan.data.detail.RoutePlanDetail
import com.baidu.navisdk.b4nav.func.aoi.AoiFunc
import com.baidu.navisdk.b4nav.func.backgroundrefresh.BackgroundRefreshFunc
import com.baidu.navisdk.b4nav.func.idss.IdssFunc
import com.baidu.navisdk.b4nav.func.limit.LimitFunc
import com.baidu.navisdk.b4nav.func.limit.LimitRepository
import com.baidu.navisdk.b4nav.service.NavStateService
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The route-result page as a host starts it: its engine loads the page's request, plans it
 * through the route plan service and the planer, and the plan's routes, limits, the plate and the
 * IDSS answer reach the page's services; it plans again after hours in the background, a request
 * the planer can't plan ends in failure, and the page is destroyed whole.
 */
@RunWith(RobolectricTestRunner::class)
class RouteResultPageTest {

    class PageContext(activity: Activity, dataCenter: DataCenter) : NavContext(activity, "b4nav", dataCenter) {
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

    private val dataCenter = DataCenter.create()
    private val states = ArrayList<RoutePlanState>()
    private lateinit var context: PageContext
    private lateinit var engine: PageEngine
    private lateinit var idss: IdssFunc<PageContext>

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        CloudConfig.getInstance().load(JSONObject("{\"yuanfang_use_old_road\": true}"))
        context = PageContext(activity, dataCenter)
    }

    /** Opens the page for a request from A to [end] as a host does, and waits until its plan ends. */
    private fun openPage(end: RoutePlanNode?, bundle: Bundle = Bundle()) {
        context.loadState.setToNode(BNRouteSearchParam().apply {
            startNode = node("A", 3990000, 11640000)
            endNode = end
        })
        context.loadState.setBundle(bundle)
        context.getLogicModel(RoutePlanModel::class.java).getRouteStateLiveData().observeForever { states.add(it) }
        engine = PageEngine(context)
        idss = IdssFunc(context)
        listOf(AoiFunc(context), idss, PageLimitFunc(context), BackgroundRefreshFunc(context)).forEach { engine.registerFunc(it) }
        listOf(B4NavRoutePlanService(context), PageLoadService(context), ResultLimitService(context),
            PlateService(context), IdssService(context), BNAoiService(context)).forEach { engine.registerService(it) }
        engine.start()
        engine.resume()
        // The engine starts on a worker; the planer answers on the main thread.
        waitFor { states.last() != RoutePlanState.LOADING }
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pagePlansItsRoutesAndItsResultsReachTheServices() {
        JNIIdssControl.getInstance().setAnswer(0, 0, "[{\"title\": \"停车场\"}]".toByteArray())
        openPage(node("B", 3991000, 11650000))

        val planModel = context.getLogicModel(RoutePlanModel::class.java)
        // Loaded as a fresh page (type 1), planned, and the result reached the route plan model.
        assertEquals(1, context.loadState.routePlanType)
        assertEquals("B", planModel.getCurrentRouteRequest()!!.endNode!!.name)
        assertEquals(RoutePlanState.SUCCESS, states.last())
        assertTrue(states.contains(RoutePlanState.LOADING))
        assertTrue(context.loadState.isLoadComplete())
        // The recommended plan brings the direct route and a longer detour, each with its details
        // in the page's model and its own car rules.
        val distances = planModel.getBriefData()!!.routeDistanceArray!!
        assertEquals(2, distances.size)
        assertTrue(distances[1] > distances[0])
        val details = dataCenter.get<RoutePlanDetail>("BNRoutePlanM::DETAIL_DATA")!!.routeDetailList
        assertEquals(2, details.size)
        assertTrue(details.all { it.stepsInfoList.isNotEmpty() })
        assertEquals(2, planModel.getLimitInfo()!!.limitRules.size)

        // No account service answers the plate request: its failure reaches the plate state.
        context.getApiCenter().service("PlateService").setType(1).setParamA(false).send()
        assertEquals(-1, context.plateState.getState())

        idss.requestIdss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("停车场", context.getLogicModel(IdssModel::class.java).getListData().value!!.single()["title"])

        // Three hours in the background: back in front, the page plans its routes again.
        engine.pause()
        ShadowSystemClock.advanceBy(Duration.ofHours(3))
        val before = states.size
        engine.resume()
        waitFor { states.size > before && states.last() != RoutePlanState.LOADING }
        assertEquals(listOf(RoutePlanState.LOADING, RoutePlanState.SUCCESS), states.drop(before).distinct())

        // Three hours in the background, stopped, and back in front as a page returned to, whose
        // load plans nothing of its own: the page plans its routes again as well.
        engine.pause()
        engine.stop()
        ShadowSystemClock.advanceBy(Duration.ofHours(3))
        context.loadState.setBundle(Bundle().apply { putBoolean("is_back", true) })
        engine.start()
        val restarted = states.size
        engine.resume()
        waitFor { states.size > restarted && states.last() != RoutePlanState.LOADING }
        assertEquals(listOf(RoutePlanState.LOADING, RoutePlanState.SUCCESS), states.drop(restarted).distinct())

        // Destroyed whole: its route plan service no longer answers.
        engine.destroy()
        assertNull(context.getApiCenter().service("RoutePlanService").setType(0).send())
    }

    @Test
    fun freshLoadWithAnUpdateKeepsTheRefreshState() {
        // Loaded fresh with an update (type 2), the page keeps the refresh state it wrote.
        openPage(node("B", 3991000, 11650000), Bundle().apply { putBoolean("need_refresh", true) })
        assertEquals(2, context.loadState.routePlanType)
        assertTrue(context.getLogicModel(NavStateService::class.java).isNeedsRefresh())
        engine.destroy()
    }

    @Test
    fun requestWithoutEndNodeEndsInFailure() {
        openPage(null)
        assertEquals(RoutePlanState.FAILURE, states.last())
        assertFalse(context.loadState.isLoadComplete())
        engine.destroy()
    }
}
