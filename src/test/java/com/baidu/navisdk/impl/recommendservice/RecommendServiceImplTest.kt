/*
 * Sets the app context, takes the service from AccidentRecommendService.getApi() and feeds each of
 * its four paths through engine-side holders the test can fill. Road events go on BNRouteGuider,
 * stored answers on JNIIdssControl under two numbers, and route boards on JNIGuidanceControl. Each
 * test registers a listener or callback, triggers the request and checks the bean the listener
 * got. Where the result is delivered through the main looper, the test idles it first. The
 * accident path answers during requestRecommend itself, with no idle.
 */
package com.baidu.navisdk.impl.recommendservice

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import com.baidu.entity.pb.DestDrivingRecInfo
import com.baidu.entity.pb.DestPanelStyle
import com.baidu.entity.pb.DestRecPoisResponse
import com.baidu.entity.pb.DestRecPoisUnit
import com.baidu.entity.pb.InetlligentDestDrivingResponse
import com.baidu.entity.pb.PackData
import com.baidu.entity.pb.RecMultiPoiInfo
import com.baidu.entity.pb.RecPoiInfo
import com.baidu.entity.pb.TabPoiInfo
import com.baidu.navisdk.api.common.data.destrec.BnDestRecIdsRequestParam
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo3
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.RecommendService
import com.baidu.navisdk.api.recommendservice.accident.AccidentEventListener
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelDataListener
import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecCallback
import com.baidu.navisdk.api.recommendservice.servicearea.interfaces.ServiceAreaListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.google.protobuf.micro.ByteStringMicro
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The recommend service, as the guidance gets it from its holder, turns what the engine and the
 * recommendation server give into the beans its listeners get: accident road events (bundles with
 * JSON), destination hotels (Base64 PackData pb), destination recommendations (IDSS pb) and the
 * highway's service areas (engine bundles).
 */
@RunWith(RobolectricTestRunner::class)
class RecommendServiceImplTest {

    private lateinit var service: RecommendService

    private fun bytes(text: String) = ByteStringMicro.copyFromUtf8(text)

    /**
     * Runs tasks queued on the main looper, which is how the hotel, destination and service-area
     * results reach their listeners.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
        service = AccidentRecommendService.getApi()
    }

    @Test
    fun accidentRoadEventsBecomeAccidentBeans() {
        val accident = Bundle().apply {
            putLong("nID", 7L)
            putInt("unAddDist", 1500)
            putString("usEventRemindInfo", """{"event_remind_panel":{"title":"前方事故","panel_dist":800}}""")
        }
        // The empty second bundle carries no event fields and must yield no bean, so only the
        // accident is converted.
        BNRouteGuider.getInstance().setRouteRoadEvents(0, listOf(accident, Bundle()))
        val got = ArrayList<AccidentBean>()
        service.register(object : AccidentEventListener {
            override fun onAccidentEvent(events: ArrayList<AccidentBean>?) {
                got.addAll(events!!)
            }
        })

        // No idle follows, so the accident beans must reach the listener while requestRecommend
        // runs.
        service.requestRecommend(0)

        val bean = got.single()
        assertEquals(7L, bean.nId)
        assertEquals(1500, bean.unAddDist)
        // The panel title is parsed from the event_remind_panel object in the JSON string under
        // "usEventRemindInfo".
        assertEquals("前方事故", bean.panel!!.title)
    }

    @Test
    fun destinationHotelAnswerBecomesHotelItem() {
        // The second POI has no uid and must be dropped, and the style with id 2 matches the first
        // POI's styleId.
        val pois = DestRecPoisResponse()
            .addPois(DestRecPoisUnit().setUid(bytes("h1")).setTitle(bytes("如家")).setStyleId(2).setDiscountPrice(199f))
            .addPois(DestRecPoisUnit().setTitle(bytes("no uid")))
            .addStyles(DestPanelStyle().setStyleId(2).setTitleColor(bytes("#FF0000")))
        // The hotel answer is wrapped twice. The response bytes go into PackData's raw data, and
        // the PackData bytes are then Base64 encoded without line breaks before being stored.
        val packed = PackData().setRawData(ByteStringMicro.copyFrom(pois.toByteArray())).toByteArray()
        JNIIdssControl.getInstance().setAnswer(2, 3, Base64.encode(packed, Base64.NO_WRAP))
        var got: AlongHotelItem? = null
        service.AddRecommendListener(object : AlongHotelDataListener {
            override fun onHotelResut(result: AlongHotelItem) {
                got = result
            }
        })

        // Setting this state makes the service read the stored hotel answer and report it once the
        // looper is idled.
        service.setAlongHotelState(1L)
        idle()

        assertEquals(listOf("h1"), got!!.pois.map { it.uid })
        assertEquals(199f, got!!.pois[0].discountPrice)
        // Styles are keyed by styleId, and the "#FF0000" string is parsed to a color int equal to
        // Color.RED.
        assertEquals(Color.RED, got!!.styles[2]!!.titleColor)
    }

    @Test
    fun destinationRecommendationAnswerBecomesDestRecInfo() {
        val tab = TabPoiInfo().setTabName(bytes("停车"))
            .addRecMultiPois(RecMultiPoiInfo().addRecPois(RecPoiInfo().setUid(bytes("p1")).setName(bytes("P1"))))
        // Unlike the hotel answer, this one is stored as raw protobuf bytes, with no PackData or
        // Base64 wrapping.
        val answer = InetlligentDestDrivingResponse().setDestRecInfo(DestDrivingRecInfo().setSceneType(1).addTabPoiInfo(tab))
        JNIIdssControl.getInstance().setAnswer(3, 0, answer.toByteArray())
        var got: DestRecInfo3? = null
        service.registerCallback(object : DestRecCallback {
            override fun onResult(type: Int, subType: Int, destRecResult: DestRecInfo3?) {
                got = destRecResult
            }

            override fun onFail(type: Int, subType: Int) {}
        })

        // A default request parameter is enough for the service to read the stored answer.
        service.requestDestRec(BnDestRecIdsRequestParam())
        idle()

        assertEquals(listOf("P1"), got!!.tabGroups.single().recPoiDataList.map { it.name })
    }

    @Test
    fun routeBoardsBecomeServiceAreas() {
        val area = Bundle().apply {
            putString("strUniqueId", "sa1")
            putInt("enType", 0)
            // Service types are bit flags: 1 or 32 gives 33, and the result must list the set bits
            // highest first, 32 then 1.
            putInt("enSubType", 1 or 32)
            putString("strName", "梅村服务区")
            // The exit direction "无锡,苏州方向" must come back as "无锡 苏州": the comma becomes a space
            // and the trailing 方向 is dropped.
            putString("strExitDrName", "无锡,苏州方向")
            putString("strExitRoadName", "G2")
            putInt("unAddDist", 12000)
            putDouble("x", 120.3)
            putDouble("y", 31.5)
        }
        // The boards are read from the guidance control when requestServiceAreas runs.
        JNIGuidanceControl.getInstance().setRouteBoards(listOf(area))
        var got: ArrayList<RouteBoardInfo>? = null
        service.requestServiceAreas(object : ServiceAreaListener {
            override fun onResult(list: ArrayList<RouteBoardInfo>?) {
                got = list
            }
        })
        idle()

        val board = got!!.single()
        assertEquals("梅村服务区", board.name)
        assertEquals("无锡 苏州", board.exitDirectionName)
        assertEquals(listOf(32, 1), board.serviceTypes)
        // remainDist must take the unAddDist value unchanged.
        assertEquals(12000, board.remainDist)
    }
}
