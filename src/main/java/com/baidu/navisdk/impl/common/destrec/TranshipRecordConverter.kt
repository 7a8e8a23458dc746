/*
 * Builds map-overlay data from a protobuf transfer message. The route hash is decoded first, then
 * the usable points become one line overlay. The first kept point anchors a text overlay and a
 * pattern overlay, and the last kept point anchors an end marker. Null input returns null. If no
 * point survives filtering, only the hash is set.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.TranshipInfo
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.destrec.TranshipData

import java.util.Arrays

object TranshipRecordConverter {
    fun toDestRecord(transhipInfo: TranshipInfo?): TranshipData? {
        if (transhipInfo == null) {
            return null
        }

        val transhipData = TranshipData()
        transhipData.destRouteMd5 = transhipInfo.destRouteMd5?.toStringUtf8()
        val lineData = OverlayItem2().apply {
            patternId = transhipInfo.linePatternid
        }
        transhipInfo.pointsList?.forEach {
            if (it != null) {
                val point = GeoPoint2(it.x, it.y, it.z)
                // Points at the origin are dropped, so (0.0, 0.0, 5.0) is skipped while (0.0, 3.0,
                // 0.0) is kept.
                if (point.x == 0.0 && (point.y == 0.0)) return@forEach
                // Coordinates whose Int conversion equals Int.MIN_VALUE are dropped as well.
                if (point.x.toInt() == Int.MIN_VALUE || point.y.toInt() == Int.MIN_VALUE) return@forEach
                lineData.addPoint(point)
            }
        }
        val points = lineData.points
        // This early return guarantees that elementAt(0) and the last-index lookup below only run
        // on a non-empty list.
        if (points.isEmpty()) return transhipData

        transhipData.lineData = lineData
        transhipData.needClear = transhipInfo.needClear
        val firstPoint = points.elementAt(0) as GeoPoint2
        val bibleLine = OverlayItem2().apply {
            patternId = transhipInfo.bibleTextPatternid
            // With a text count of zero, the overlay keeps only its pattern id and gets no texts
            // and no anchor point.
            if (transhipInfo.bibleTextCount > 0) {
                val strArray = Array(transhipInfo.bibleTextCount) { i ->
                    val str = transhipInfo.getBibleText(i)
                    // A null entry becomes an empty string, so the array length always equals the
                    // reported count.
                    str?.toStringUtf8() ?: ""
                }
                texts = Arrays.copyOf(strArray, transhipInfo.bibleTextCount)
                addPoint(firstPoint)
            }
        }
        transhipData.bibleLine = bibleLine
        val endLine = OverlayItem2().apply {
            patternId = 1969
            addPoint(points.elementAt(points.size - 1) as GeoPoint2)
        }
        transhipData.endLine = endLine
        val biblePattern = OverlayItem2().apply {
            patternId = transhipInfo.biblePatternid
            addPoint(firstPoint)
        }
        transhipData.biblePattern = biblePattern
        return transhipData
    }
}
