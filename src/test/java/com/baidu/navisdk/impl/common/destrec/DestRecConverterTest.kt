/*
 * Builds one driving recommendation in protobuf form, runs it through DestRecConverter's shared
 * instance and checks the converted result field by field. The recommendation has a parking tab
 * with one group of three POIs and two surrounding POIs, one rectangle board whose semantic data
 * is a JSON string, and one guide entry. The app context is set to the Robolectric application
 * before conversion.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.DestDrivingRecInfo
import com.baidu.entity.pb.MGData
import com.baidu.entity.pb.RecMultiPoiInfo
import com.baidu.entity.pb.RecPoiInfo
import com.baidu.entity.pb.RectBoard
import com.baidu.entity.pb.TabPoiInfo
import com.baidu.navisdk.framework.AppContextHolder
import com.google.protobuf.micro.ByteStringMicro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A driving recommendation becomes tabs (the first marked), the POIs to show (surrounding POI
 * of type 1), group positions, boards read from their JSON and the guide overlays.
 */
@RunWith(RobolectricTestRunner::class)
class DestRecConverterTest {

    /**
     * Builds a POI whose uid is its name prefixed with "uid-", so "A" gives uid "uid-A".
     */
    private fun poi(name: String) = RecPoiInfo().setUid(ByteStringMicro.copyFromUtf8("uid-$name"))
        .setName(ByteStringMicro.copyFromUtf8(name))

    @Test
    fun drivingRecommendationIsConverted() {
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
        val tab = TabPoiInfo().setTabName(ByteStringMicro.copyFromUtf8("停车"))
            .addRecMultiPois(RecMultiPoiInfo().addRecPois(poi("A")).addRecPois(poi("B")).addRecPois(poi("C")))
            .addSurroundingRecPoiInfo(poi("S1")).addSurroundingRecPoiInfo(poi("S2"))
        val info = DestDrivingRecInfo().setSceneType(1).addTabPoiInfo(tab)
            .addRectBoardItems(RectBoard().setSemanticData("{\"rec_uid\":\"r1\",\"dest_explain\":[\"near\"]}"))
            .addGuideInfo(MGData().setPatternId(1617))

        val result = DestRecConverter.instance.convert(info, -1)

        assertTrue(result.sceneFlag)
        val group = result.tabGroups.single()
        assertTrue(group.isFirst)
        // Positions are 1-based and follow insertion order: A, B and C give 1, 2 and 3.
        assertEquals(listOf(1, 2, 3), group.recPoiDataList.map { it.position })
        assertEquals(listOf("S1"), result.poiList.map { it.name })
        val board = result.rectBoardItems.single().boardData!!
        assertEquals("r1", board.recUid)
        assertEquals(listOf("near"), board.destExplain)
        assertTrue(result.hasPatternGuide)
        // No bad-parking data is set, so the flag is expected to stay 0.
        assertEquals(0, result.badParkingFlag)
    }
}
