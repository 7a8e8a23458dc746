/*
 * Builds the smallest DynamicResultMessage that has one geo object with a surface and a line, each
 * with one empty StyleIdSet. It Base64-encodes the message into a NavLimitationDetail and passes
 * it to showLimitation. Then it decodes the text the call left in that same detail and reads the
 * stamped ids.
 */
package com.baidu.navisdk.api.limit

import android.util.Base64
import com.baidu.entity.pb.DynamicResultMessage
import com.baidu.navisdk.api.limit.data.NavLimitationDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Showing a restriction through LimitApiHolder decodes its Base64 geometry, stamps the limit id
 * and style ids on every surface and line, and writes the geometry back.
 */
@RunWith(RobolectricTestRunner::class)
class LimitImplTest {

    @Test
    fun restrictionGeometryIsDecodedAndStamped() {
        // One element per level, so index 0 at each level later reaches the same object again.
        val geometry = DynamicResultMessage().addBlocksVector(
            DynamicResultMessage.BlockMap().addBlockUnit(
                DynamicResultMessage.BlockUnit().addGeolayers(
                    DynamicResultMessage.GeoLayer().addObjectSets(
                        DynamicResultMessage.GeoObject()
                            .setSurface(DynamicResultMessage.Surface().addStyleIdSet(DynamicResultMessage.StyleIdSet()))
                            .setLine(DynamicResultMessage.Line().addStyleIdSet(DynamicResultMessage.StyleIdSet()))
                    )
                )
            )
        )
        val detail = NavLimitationDetail().apply {
            // Trace: limit id "L123" is expected back as the numeric id 123 on both the surface
            // and the line.
            limitIds = "L123"
            commonlyAddress = NavLimitationDetail.LimitTextInfo().apply {
                // Encoded with DEFAULT flags, and decoded later with the same flags.
                text = Base64.encodeToString(geometry.toByteArray(), Base64.DEFAULT)
            }
        }

        // showLimitation rewrites commonlyAddress.text in place, so the result is read from this
        // same detail.
        LimitApiHolder.instance.showLimitation(3, arrayListOf(detail), null)

        val stamped = DynamicResultMessage.parseFrom(Base64.decode(detail.commonlyAddress!!.text, Base64.DEFAULT))
        val element = stamped.getBlocksVector(0).getBlockUnit(0).getGeolayers(0).getObjectSets(0)
        assertEquals(123L, element.surface.id)
        // The surface gains a focus style id, while the line's style list gains exactly one plain
        // style id.
        assertEquals(503913, element.surface.getStyleIdSet(0).focusStyleId)
        assertEquals(123L, element.line.id)
        assertEquals(listOf(504056), element.line.getStyleIdSet(0).styleIdList)
    }
}
