/*
 * Maps two protobuf board messages, dynamic charging-station boards and rectangular destination
 * boards, into API data objects. Both functions return null for a null message. Otherwise they
 * copy scalar fields, decode byte-string ids as UTF-8, and hand buttons, items and jump info to
 * the shared converter instances, skipping children that convert to null.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.DynamicBoardCSInfo
import com.baidu.entity.pb.RectBoard
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.api.common.data.destrec.DestRectItem

object BoardConverter {

    /**
     * 转换 DynamicBoardCSInfo
     */
    fun convertDynamicBoard(dynamicBoardCSInfo: DynamicBoardCSInfo?): DestRectItem? {
        dynamicBoardCSInfo ?: return null
        return DestRectItem().apply {
            recUid = dynamicBoardCSInfo.recUid?.toStringUtf8()
            csType = dynamicBoardCSInfo.csType
            csOffHighway = dynamicBoardCSInfo.csOffHighway
            csBelong = dynamicBoardCSInfo.csBelong
            showTags = dynamicBoardCSInfo.showTags
            csDist = dynamicBoardCSInfo.csDist
            couponUrl = dynamicBoardCSInfo.couponUrl?.toStringUtf8()
            // Buttons are converted in message order; a null conversion is not added, so buttons
            // can end up shorter than the message's button count.
            for (i in 0 until dynamicBoardCSInfo.getBoardButtonCount()) {
                BoardItemConverter.instance.convertButton(dynamicBoardCSInfo.getBoardButton(i))?.apply {
                    buttons.add(this)
                }
            }
        }
    }

    /**
     * 转换 RectBoard数据
     */
    fun convertRectBoard(rectBoard: RectBoard?): DestRecPoint? {
        rectBoard ?: return null
        return DestRecPoint().apply {
            boardColor = rectBoard.boardColor
            recUid = rectBoard.recUid?.toStringUtf8()
            // A missing point leaves point null; otherwise its x, y and z are copied unchanged.
            point = rectBoard.point?.run { GeoPoint2(x, y, z) }
            jumpInfo = JumpInfoConverter.instance.convert(rectBoard.jumpInfo)
            statistic = rectBoard.boardStatistic
            // Board data is parsed only when semantic data is present, so boardData otherwise
            // keeps its default.
            rectBoard.semanticData?.let { boardData = DestRecBoardHelper.parseBoardData(it) }
            for (i in 0 until rectBoard.getDestItemsCount()) {
                BoardItemConverter.instance.convertItem(rectBoard.getDestItems(i))?.apply {
                    destItems.add(this)
                }
            }
            rectBoardType = rectBoard.rectBoardType
        }
    }
}
