/*
 * Builds charge-station route data either from a Bundle of link indices, distances and type, or
 * from an engine NEBubble. The bubble path fills the route shape and end distances through native
 * guidance queries, then picks a middle point and builds map overlays that differ for type 0.
 */
package com.baidu.navisdk.impl.common.chargestation

import android.os.Bundle
import com.baidu.entity.pb.NEBubble
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.chargestation.ChargeStationData2
import com.baidu.navisdk.impl.common.utils.MapDataConverter
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl

object ChargeStationParser {
    /**
     * Null in gives null out, and absent keys read as 0; the id gets the link range appended, so
     * start 3 and end 7 add "_3_7".
     */
    fun parseBundle(b: Bundle?): ChargeStationData2? {
        var data: ChargeStationData2? = null
        if (null != b) {
            data = ChargeStationData2()
            data.startLinkIdx = b.getInt("start_link_idx", 0)
            data.endLinkIdx = b.getInt("end_link_idx", 0)
            data.startDist = b.getInt("start_dist", 0)
            data.endDist = b.getInt("end_dist", 0)
            data.type = b.getInt("type", 0)
            data.uniqueId += "_" + data.startLinkIdx + "_" + data.endLinkIdx
        }
        return data
    }

    fun parseBubble(indexUid: Int, bubble: NEBubble?): ChargeStationData2? {

        if (bubble == null || !bubble.hasBubble()) {
            return null
        }

        val data = ChargeStationData2()
        data.startLinkIdx = bubble.startLinkIdx
        data.endLinkIdx = bubble.endLinkIdx

        bubble.contentsList?.let {
            for (s in it) {
                // Each content entry is GBK-encoded bytes.
                data.contents.add(s.toString("GBK"))
            }
        }
        data.type = bubble.type
        if (bubble.type != 0) {
            // 0是角标,
            data.uniqueId += "_" + data.startLinkIdx + "_" + data.endLinkIdx
        }
        data.waterDropId = bubble.bubble.waterdropid

        val shapes = java.util.ArrayList<Bundle>()

        JNIGuidanceControl.getInstance().getShapePointsByLink(indexUid, data.startLinkIdx, data.endLinkIdx, shapes)

        val sb: Bundle = Bundle().also {
            it.putInt("link_idx", data.startLinkIdx)
        }
        val eb: Bundle = Bundle().also {
            it.putInt("link_idx", data.endLinkIdx)
        }
        // The same route query runs twice: start_dist comes from the bundle keyed by the start
        // link, and end_dist from the one keyed by the end link.
        JNIGuidanceControl.getInstance().getRouteInfoInUniform(45,0,sb)
        JNIGuidanceControl.getInstance().getRouteInfoInUniform(45,0,eb)
        data.startDist = sb.getInt("start_dist", 0)
        data.endDist = eb.getInt("end_dist", 0)

        for (i in shapes.indices) {
            val point = shapes[i]
            data.points.add(GeoPoint2(point.getDouble("pointX", 0.0), point.getDouble("pointY", 0.0)))
        }

        if (data.points.size > 0) {
            // The middle is found by integer halving, so both 5 and 4 points give index 2; with no
            // points, midPoint keeps its default.
            data.midPoint = data.points[data.points.size / 2]
        }

        // Type 0 is placed from the bubble's own points, keeps its corner id and gets no line
        // overlay; other types sit at midPoint and also get a line overlay through every shape
        // point.
        val item = if (bubble.type == 0) {
            data.cornerId = bubble.bubble.cornerid
            MapDataConverter.fromNEImageDataPoints(bubble.bubble, data.uniqueId)
        } else {
            MapDataConverter.fromNEImageDataWithPoint(bubble.bubble, data.uniqueId, data.midPoint)
        }

        data.also {
            it.overlayItem = item
            it.pointsOverlay = when (bubble.type) {
                0 -> {
                    null
                }
                else -> {
                    OverlayItem2().apply {
                        type = data.type
                        for (point in data.points) {
                            addPoint(point)
                        }
                    }
                }
            }
        }



        return data
    }
}
