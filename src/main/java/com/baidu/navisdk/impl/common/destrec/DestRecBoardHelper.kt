/*
 * Builds recommendation-board models from two kinds of input: a protobuf parking-space message
 * becomes a ParkingSpaceData2 with UTF-8 text and a converted coordinate, and a JSON string
 * becomes a BoardData. The JSON parser fills an explanation list, up to six text blocks that share
 * one shape (summary, type, tag) and a jump target, logging each block when PRO_NAV logging is on.
 * The object holds no state, so calls may come in any order. A parse failure is caught inside, so
 * callers always get a BoardData back.
 */
package com.baidu.navisdk.impl.common.destrec

import android.text.TextUtils
import com.baidu.entity.pb.RecParkingSpace
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.destrec.BoardData
import com.baidu.navisdk.api.common.data.destrec.DestRecJumpInfo
import com.baidu.navisdk.api.common.data.destrec.ExprData
import com.baidu.navisdk.api.common.data.destrec.ParkingSpaceData2
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONException
import org.json.JSONObject

/**
 * 推荐板块数据构建与解析辅助类
 */
object DestRecBoardHelper {

    /**
     * 构建停车点数据
     */
    fun buildParkingSpaceData(parkingSpace: RecParkingSpace?, recUid: String?): ParkingSpaceData2? {
        // A null message yields null, not an empty ParkingSpaceData2, so callers must null-check.
        if (parkingSpace == null) return null
        return ParkingSpaceData2().apply {
            // Byte-string fields are decoded as UTF-8, and the safe call leaves a field null when
            // the message returns null for it.
            this.name = parkingSpace.name?.toStringUtf8()
            this.uid = parkingSpace.uid?.toStringUtf8()
            this.bid = parkingSpace.bid?.toStringUtf8()
            // point keeps the raw x/y from the message. The next line derives geoPoint from it, so
            // point must be assigned first.
            this.point = GeoPoint2(parkingSpace.x, parkingSpace.y)
            this.geoPoint = CoordinateConverter.mcToGeoPoint(this.point)
            // recUid comes from the caller, not from the parking-space message.
            this.recUid = recUid
        }
    }

    /**
     * 解析板块 JSON 数据
     */
    fun parseBoardData(jsonStr: String?): BoardData {
        // The result is never null. Null or empty input returns this freshly built BoardData
        // untouched.
        val boardData = BoardData()
        if (TextUtils.isEmpty(jsonStr)) return boardData
        try {
            // Malformed JSON throws JSONException here, which the catch at the end swallows.
            val jsonObject = JSONObject(jsonStr)
            // optString yields an empty string, not null, when the key is missing.
            boardData.recUid = jsonObject.optString("rec_uid")
            boardData.curUid = jsonObject.optString("cur_uid")
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("DestRecBoardDataHelper", " recUid=${boardData.recUid}")
            }
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("DestRecBoardDataHelper", " curUid=${boardData.curUid}")
            }

            if (jsonObject.optString("dest_explain") != null) {
                // optJSONArray gives null when the key is absent or not an array, and the null
                // check skips both cases.
                val jsonArray = jsonObject.optJSONArray("dest_explain")
                if (jsonArray != null && jsonArray.length() > 0) {
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        // Each entry is stringified and empty results are dropped, e.g.
                        // ["a","","b"] adds "a" and "b". Numbers are added in their string form.
                        if (jsonArray.get(i).toString().isNotEmpty()) {
                            boardData.destExplain.add(jsonArray.get(i).toString())
                        }
                    }
                }
            }
            // Each text block below follows one pattern: an absent or non-object key leaves the
            // matching BoardData field as it was, and a present one gets a new ExprData.
            if (jsonObject.optJSONObject("dest_expr") != null) {
                val json = jsonObject.optJSONObject("dest_expr")!!
                // Sub-keys missing from the block become empty strings via optString.
                boardData.destExpr = ExprData().apply {
                    this.summaryText = json.optString("summary_text")
                    this.textType = json.optString("text_type")
                    this.tagText = json.optString("tag_text")
                }
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("DestRecBoardDataHelper", " destExpr=${boardData.destExpr}")
                }
            }
            // Same parsing as dest_expr, stored in destReason.
            if (jsonObject.optJSONObject("dest_reason") != null) {
                val json = jsonObject.optJSONObject("dest_reason")!!
                boardData.destReason = ExprData().apply {
                    this.summaryText = json.optString("summary_text")
                    this.textType = json.optString("text_type")
                    this.tagText = json.optString("tag_text")
                }
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("DestRecBoardDataHelper", " destReason=${boardData.destReason}")
                }
            }
            // Same three-field parsing, stored in destReason2.
            if (jsonObject.optJSONObject("dest_reason2") != null) {
                val json = jsonObject.optJSONObject("dest_reason2")!!
                boardData.destReason2 = ExprData().apply {
                    this.summaryText = json.optString("summary_text")
                    this.textType = json.optString("text_type")
                    this.tagText = json.optString("tag_text")
                }
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("DestRecBoardDataHelper", " destReason2=${boardData.destReason2}")
                }
            }
            // Same three-field parsing, stored in destReason3.
            if (jsonObject.optJSONObject("dest_reason3") != null) {
                val json = jsonObject.optJSONObject("dest_reason3")!!
                boardData.destReason3 = ExprData().apply {
                    this.summaryText = json.optString("summary_text")
                    this.textType = json.optString("text_type")
                    this.tagText = json.optString("tag_text")
                }
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("DestRecBoardDataHelper", " destReason3=${boardData.destReason3}")
                }
            }
            // Same three-field parsing, stored in recReason.
            if (jsonObject.optJSONObject("rec_reason") != null) {
                val json = jsonObject.optJSONObject("rec_reason")!!
                boardData.recReason = ExprData().apply {
                    this.summaryText = json.optString("summary_text")
                    this.textType = json.optString("text_type")
                    this.tagText = json.optString("tag_text")
                }
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("DestRecBoardDataHelper", " recReason=${boardData.recReason}")
                }
            }
            // Same three-field parsing, stored in recContent.
            if (jsonObject.optJSONObject("rec_content") != null) {
                val json = jsonObject.optJSONObject("rec_content")!!
                boardData.recContent = ExprData().apply {
                    this.summaryText = json.optString("summary_text")
                    this.textType = json.optString("text_type")
                    this.tagText = json.optString("tag_text")
                }
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("DestRecBoardDataHelper", " recContent=${boardData.recContent}")
                }
            }
            if (jsonObject.optJSONObject("jump_info") != null) {
                val json = jsonObject.optJSONObject("jump_info")!!
                // optInt returns 0 when jump_type is missing or not numeric, and jump_content
                // defaults to an empty string.
                boardData.jumpInfo = DestRecJumpInfo(
                    json.optInt("jump_type"),
                    json.optString("jump_content")
                )
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("DestRecBoardDataHelper", " jumpInfo=${boardData.jumpInfo}")
                }
            }
        } catch (e: JSONException) {
            // Only the error is logged. Fields assigned before the failing step stay set, so the
            // caller can receive a partly filled BoardData.
            LogModule.ASR.log("DestRecParkingSpaceHelper", "jsonObject parse error")
        }
        return boardData
    }
}
