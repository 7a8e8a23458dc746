/*
 * Turns a decoded destination-recommendation protobuf response into the AlongHotelItem model.
 * convertResponse is the entry point: it fills the item passed to the constructor with POIs from
 * convertPoi and a styleId-keyed style map from convertStyle, dropping entries whose isValid is
 * false. The item is shared by reference with whoever created the parser, so each call rewrites
 * that same object rather than building a new one. Color strings that cannot be parsed fall back
 * to black instead of failing the whole style.
 */
package com.baidu.navisdk.impl.recommendservice.alongdestrecommend

import android.graphics.Color

import com.baidu.entity.pb.DestPanelStyle
import com.baidu.entity.pb.DestRecPoisResponse
import com.baidu.entity.pb.DestRecPoisUnit
import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.RecommendPanelTypes
import com.baidu.navisdk.util.common.LogModule

import java.util.ArrayList
import java.util.HashMap

class AlongDestDataParser(private var recommendData: AlongHotelItem?) {

    private val logTag: String = "BNAlongRecommendDataUtils"

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" gives
     * 0xFFFF0000; anything it rejects is logged and mapped to Color.BLACK.
     */
    private fun parseColor(colorStr: String): Int {
        return try {
            Color.parseColor(colorStr)
        } catch (e: Throwable) {
            e.printStackTrace()
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printException("AlongStyle parse $colorStr exception", e)
            }
            Color.BLACK
        }
    }

    /**
     * Returns null without touching the item when the response has no POIs; otherwise returns the
     * constructor's item, or null if that was null, in which case nothing is stored. The pois list
     * is replaced on every non-empty call, but styles are replaced only when the response carries
     * styles, so an earlier style map survives a response without them.
     */
    fun convertResponse(pois: DestRecPoisResponse): AlongHotelItem? {
        val poiCount = pois.poisCount
        if (poiCount <= 0) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(logTag, "pois Count is empty")
            }
            return null
        }
        // Capacity is the raw POI count; invalid entries are skipped, so the list can end up
        // shorter or empty.
        recommendData?.pois = ArrayList(poiCount)
        for (poi in pois.poisList) {
            convertPoi(poi).takeIf { it.isValid }?.let {
                recommendData?.pois?.add(it)
            }
        }
        val styleCount = pois.stylesCount
        if (styleCount > 0) {
            // Capacity equal to the style count with load factor 1 avoids resizing while filling;
            // a repeated styleId keeps the last style read.
            recommendData?.styles = HashMap(styleCount, 1f)
            for (style in pois.stylesList) {
                convertStyle(style).takeIf { it.isValid }?.let {
                    recommendData?.styles?.put(it.styleId, it)
                }
            }
        } else {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(logTag, "styles Count is empty")
            }
        }
        return recommendData
    }

    /**
     * Optional proto strings are copied only when present, so absent ones keep PoiItem's defaults.
     * An exception from the jump conversion propagates to the caller, while one from the QR-code
     * jump is contained below.
     */
    fun convertPoi(destPoi: DestRecPoisUnit): AlongHotelItem.PoiItem {
        val poiItem = AlongHotelItem.PoiItem()
        poiItem.type = destPoi.type
        if (destPoi.hasUid()) {
            poiItem.uid = destPoi.uid.toStringUtf8()
        }
        poiItem.styleId = destPoi.styleId
        if (destPoi.hasTitle()) {
            poiItem.title = destPoi.title.toStringUtf8()
        }
        if (destPoi.hasSubTitle()) {
            poiItem.subTitle = destPoi.subTitle.toStringUtf8()
        }
        poiItem.discountPrice = destPoi.discountPrice
        poiItem.originPrice = destPoi.originPorice
        if (destPoi.hasVoice()) {
            poiItem.voice = destPoi.voice.toStringUtf8()
        }
        if (destPoi.hasJump()) {
            val panelJump = RecommendPanelTypes.PanelJump()
            panelJump.updateFromProto(destPoi.jump)
            poiItem.jump = panelJump
        }
        // If updateFromProto throws inside apply, the assignment to jumpQrCode never happens, so
        // the POI keeps its other fields but has no QR-code jump.
        try {
            if (destPoi.hasJumpQrCode()) {
                poiItem.jumpQrCode = RecommendPanelTypes.PanelJump().apply {
                    if (LogModule.PRO_NAV.isInfoEnabled()) {
                        LogModule.PRO_NAV.printInfo(
                            logTag,
                            "destPoi.jumpQrCode： ${destPoi.jumpQrCode.toString()}"
                        )
                    }
                    updateFromProto(destPoi.jumpQrCode)
                }
            }
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(logTag, "destPoi.hasJumpQrCode(): " + e.message)
            }
        }
        return poiItem
    }

    fun convertStyle(style: DestPanelStyle): AlongHotelItem.AlongHotelInfo {
        val alongHotelInfo = AlongHotelItem.AlongHotelInfo()
        alongHotelInfo.styleId = style.styleId
        if (style.hasOutBgColor()) {
            val colorBg = RecommendPanelTypes.GradientColor2()
            colorBg.updateFromProto(style.outBgColor)
            // A gradient with no colors is stored as null rather than as an empty gradient, so
            // readers only need a null check.
            alongHotelInfo.outBgColor = if (!colorBg.hasColors()) null else colorBg
        }
        if (style.hasInBgColor()) {
            val colorBg = RecommendPanelTypes.GradientColor2()
            colorBg.updateFromProto(style.inBgColor)
            alongHotelInfo.inBgColor = if (!colorBg.hasColors()) null else colorBg
        }
        if (style.hasTitleColor()) {
            alongHotelInfo.titleColor = parseColor(style.titleColor.toStringUtf8())
        }
        if (style.hasSubTitleColor()) {
            alongHotelInfo.subTitleColor = parseColor(style.subTitleColor.toStringUtf8())
        }
        if (style.hasDiscountPriceColor()) {
            alongHotelInfo.discountPriceColor = parseColor(style.discountPriceColor.toStringUtf8())
        }
        if (style.hasOriginPriceColor()) {
            alongHotelInfo.originPriceColor = parseColor(style.originPriceColor.toStringUtf8())
        }
        if (style.hasButtonBgColor()) {
            alongHotelInfo.buttonBgColor = parseColor(style.buttonBgColor.toStringUtf8())
        }
        if (style.hasImgs()) {
            alongHotelInfo.imgs = RecommendPanelTypes.PanelImg.fromProto(style.imgs)
        }
        if (style.hasButtons()) {
            val button = RecommendPanelTypes.PanelButton()
            button.updateFromProto(style.buttons)
            alongHotelInfo.buttons = button
        }
        return alongHotelInfo
    }
}
