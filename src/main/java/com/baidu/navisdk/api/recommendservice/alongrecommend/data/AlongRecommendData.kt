/*
 * Holds the along-route recommendation result: a list of POIs plus a map of display styles keyed
 * by style id, which a POI refers to through its styleId. hasData needs both collections to be
 * non-empty. findPoi looks POIs up by uid. The nested validity checks decide whether a single POI,
 * style or bubble carries enough fields to use.
 */
package com.baidu.navisdk.api.recommendservice.alongrecommend.data

import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * 沿途推荐数据类
 */
class AlongRecommendData {
    var carAddDist: Int = 0
    var poiList: ArrayList<Poi>? = null

    // styleId -> style
    var styleList: HashMap<Int, AlongRecStyle>? = null

    constructor()

    /**
     * Linear scan that returns the first POI whose uid equals the argument; gives null when
     * poiList is null or nothing matches, and POIs with a null uid never match.
     */
    fun findPoi(uid: String): Poi? {
        return poiList?.find { it.uid == uid }
    }

    /**
     * Both are required because a POI's styleId is only useful if the style map can resolve it.
     */
    fun hasData(): Boolean {
        return !poiList.isNullOrEmpty() && !styleList.isNullOrEmpty()
    }

    override fun toString(): String {
        return "BNAlongRecommendData(carAddDist=$carAddDist, poiList=$poiList, styleList=$styleList)"
    }

    class Poi {
        var type: Int = 0
        var position: GeoPoint2? = null
        var alternatePosition: GeoPoint2? = null
        var uid: String? = null
        var name: String? = null
        var addDistance: Int = 0
        var recTag: ArrayList<String>? = null
        var boardTitle: String? = null
        var voiceContent: String? = null
        var styleId: Int = 0
        var poiBubble: PoiBubble? = null

        /**
         * A POI counts as valid only if uid, boardTitle and recTag are non-empty, name has a
         * non-whitespace character, position is set and addDistance is strictly positive (0
         * fails); type, voiceContent, styleId and poiBubble are not checked.
         */
        fun isValid(): Boolean {
            return !uid.isNullOrEmpty() && !name.isNullOrBlank() && (position != null)
                    && addDistance > 0 && boardTitle.isNullOrEmpty().not() && recTag.isNullOrEmpty().not()
        }

        override fun toString(): String {
            return "Poi(type=$type, position=$position, uid=$uid, name=$name, addDistance=$addDistance," + " recTag=$recTag, boardTitle=$boardTitle, voiceContent=$voiceContent," + " styleId=$styleId, poiBubble=$poiBubble)"
        }
    }

    class AlongRecStyle {
        /**
         * -1 is the unset marker.
         */
        var id: Int = -1
        var outBgColor: RecommendPanelTypes.GradientColor2? = null
        var inBgColor: RecommendPanelTypes.GradientColor2? = null
        var titleColor: Int = 0
        var subTitleColor: Int = 0
        var distDigitColor: Int = 0
        var distUnitColor: Int = 0
        var labelTextColor: Int = 0
        var imgUrl: RecommendPanelTypes.PanelImg? = null

        /**
         * 0 is the field default, so it is read as "no colour"; a parsed fully transparent black
         * (0x00000000) is also reported as unset.
         */
        fun hasTitleColor(): Boolean {
            return titleColor != 0
        }

        override fun toString(): String {
            return "AlongRecStyle(id=$id, outBgColor=$outBgColor, inBgColor=$inBgColor, " +
                    "titleColor=$titleColor, subTitleColor=$subTitleColor, distDigitColor=$distDigitColor," +
                    " distUnitColor=$distUnitColor, labelTextColor=$labelTextColor, imgUrl=$imgUrl)"
        }
    }

    class PoiBubble {
        var patternId: Int = -1
        var contents: Array<String>? = null

        fun hasContents(): Boolean {
            // Elvis binds tighter than '>', so this compares (contents size or 0) with 0; for
            // example patternId 3 with an empty array gives false, as does any content with
            // patternId -1.
            return patternId != -1 && contents?.size ?: 0 > 0
        }

        override fun toString(): String {
            return "PoiBubble(patternId=$patternId, contents=$contents)"
        }
    }
}
