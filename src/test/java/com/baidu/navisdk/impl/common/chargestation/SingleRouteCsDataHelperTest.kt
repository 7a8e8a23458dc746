/*
 * Builds NETransRoute protobufs whose station texts are GBK bytes and passes them to
 * parseSingleRoute. It checks group order, the backup count, decoded names and labels, the md5
 * mismatch path, and that a station's added distance is kept.
 */
package com.baidu.navisdk.impl.common.chargestation

import com.baidu.entity.pb.NEImageData
import com.baidu.entity.pb.NETransRoute
import com.baidu.entity.pb.NETransRouteCSInfo
import com.google.protobuf.micro.ByteStringMicro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The charging stations of a route are decoded (GBK), grouped by group number, each group stands
 * by its recommended station (else its head), the exclusive group (-1) comes last, and a route
 * whose md5 differs is not parsed.
 */
@RunWith(RobolectricTestRunner::class)
class SingleRouteCsDataHelperTest {

    /**
     * Text is encoded as GBK, so "充电站b" comes back only if the parser decodes GBK.
     */
    private fun gbk(text: String) = ByteStringMicro.copyFrom(text.toByteArray(charset("GBK")))

    /**
     * Each station has two labels but only one highlight entry, and only the first label, "快充", is
     * expected after parsing.
     */
    private fun station(uid: String, group: Int, recommend: Int) = NETransRouteCSInfo()
        .setChargeStationUid(gbk(uid)).setChargeStationName(gbk("充电站$uid"))
        .setChargeStationGroupNo(group).setRecommendFlag(recommend).setImageData(NEImageData())
        .addChargeStationLabel(gbk("快充")).addChargeStationLabel(gbk("无高亮")).addChargeStationLabelHl(1)

    @Test
    fun stationsAreGroupedPerRoute() {
        // Stations: p in group -1; a and b in group 1, where b is recommended; c alone in group 2.
        val route = NETransRoute().setRouteMd5(ByteStringMicro.copyFromUtf8("md5"))
            .addNeTransRouteCsInfo(station("p", -1, 0))
            .addNeTransRouteCsInfo(station("a", 1, 0))
            .addNeTransRouteCsInfo(station("b", 1, 1))
            .addNeTransRouteCsInfo(station("c", 2, 0))

        val data = SingleRouteCsDataHelper.parseSingleRoute(0, "md5", route, null)

        // Trace: group 1 yields b over a because b is recommended, group 2 yields its head c, and
        // the exclusive group's p comes last.
        assertEquals(listOf("b", "c", "p"), data.chargeStationList.map { it.uid })
        assertEquals(2, data.backupCsCount)
        val first = data.chargeStationList[0]
        assertEquals("充电站b", first.name)
        assertEquals(listOf("快充"), first.labels.map { it.text })

        // "other" differs from the route's "md5", so the result is flagged and holds no stations.
        val other = SingleRouteCsDataHelper.parseSingleRoute(0, "other", route, null)
        assertTrue(other.isMd5NotMatch)
        assertTrue(other.chargeStationList.isEmpty())
    }

    @Test
    fun stationKeepsItsDistanceAlongTheRoute() {
        val route = NETransRoute().setRouteMd5(ByteStringMicro.copyFromUtf8("md5"))
            .addNeTransRouteCsInfo(station("a", 1, 1).setAddDist(12000))

        val data = SingleRouteCsDataHelper.parseSingleRoute(0, "md5", route, null)

        assertEquals(12000, data.chargeStationList[0].addDist)
    }
}
