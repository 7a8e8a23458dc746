/*
 * A mutable holder for what one route recommendation card shows: a uid, a type code, title texts,
 * an added distance with its display number and unit, recommendation tags, two style objects,
 * discounted and original prices, voice text, a destination-change flag and two jump targets.
 * copyFrom fills this instance from another one by plain assignment, and toString renders every
 * field for logging.
 */
package com.baidu.navisdk.pronavi.ui.recommend

import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData.AlongRecStyle
import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem.AlongHotelInfo
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.RecommendPanelTypes.PanelJump
import java.util.ArrayList

/**
 * 路线推荐卡片信息
 */
class AlongDestRecommendShowModel {
    var uid: String? = null
    //类型
    var type = 0


    //POI原始播报文案
    var poiOriginVoiceContent: String? = null

    //面板标题
    var boardTitle: String? = null

    //面板副标题
    var boardSubtitle: String? = null

    //增加的距离
    var addDist = 0

    //展示距离文本
    var showDistStr: String? = null

    //展示距离单位
    var showDistUnit: String? = null

    //推荐标签list
    var recTag: ArrayList<String>? = null

    //导航沿途推荐卡片样式
    var alongRecommendStyle: AlongRecStyle? = null

    //优惠价
    var discountPrice = 0f

    //原价
    var originPrice = 0f

    //目的地推荐卡片样式
    var destRecommendStyle: AlongHotelInfo? = null

    //播报
    var voice: String? = null

    //目的地是否有变 true为变更
    var isDestNodeChanged = false

    /**
     * copyFrom never writes jump or jumpQr, so each keeps the value this instance already held
     * until the caller sets it directly.
     */
    var jump: PanelJump? = null
    var jumpQr: PanelJump? = null


    /**
     * 手动拷贝各字段，不含jump与jumpQr
     */
    fun copyFrom(source: AlongDestRecommendShowModel) {
        // Each field is assigned directly, so recTag, alongRecommendStyle, destRecommendStyle,
        // jump-free style data and the other object fields end up shared with source rather than
        // duplicated; a later change to source's tag list shows through this model as well.
        uid = source.uid
        type = source.type
        boardTitle = source.boardTitle
        boardSubtitle = source.boardSubtitle
        addDist = source.addDist
        recTag= source.recTag
        alongRecommendStyle = source.alongRecommendStyle
        discountPrice = source.discountPrice
        originPrice = source.originPrice
        destRecommendStyle = source.destRecommendStyle
        showDistStr = source.showDistStr
        showDistUnit = source.showDistUnit
        voice = source.voice
        isDestNodeChanged = source.isDestNodeChanged
        poiOriginVoiceContent = source.poiOriginVoiceContent
    }

    /**
     * Lists both jump fields as well, even though copyFrom leaves them untouched, so a logged copy
     * still shows the jump targets it had before the copy.
     */
    override fun toString(): String {
        return "RGAlongDestRecommendShowModel(" +
                "uid=" + uid +
                ", type=" + type +
                ", poiOriginVoiceContent=" + poiOriginVoiceContent +
                ", boardTitle=" + boardTitle +
                ", boardSubtitle=" + boardSubtitle +
                ", addDist=" + addDist +
                ", showDistStr=" + showDistStr +
                ", showDistUnit=" + showDistUnit +
                ", recTag=" + recTag +
                ", alongRecommendStyle=" + alongRecommendStyle +
                ", discountPrice=" + discountPrice +
                ", originPrice=" + originPrice +
                ", destRecommendStyle=" + destRecommendStyle +
                ", voice=" + voice +
                ", isDestNodeChanged=" + isDestNodeChanged +
                ", jumpQr=" +jumpQr+
                ",, jump=" + jump +
                ")"
    }
}
