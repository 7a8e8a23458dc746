/*
 * Holds one route-guidance explanation entry: display texts, tag and tag background, event and
 * style ids, a sequence number, association type and progress state. Its only logic picks the
 * effective id from the dynamic and static ids.
 */
package com.baidu.navisdk.api.routeguide.roadexplain.data

data class RouteGuideExplainData(// next text
    val nextText: String?,
                                 // minibar text
                                 val minibarText: String?,
                                 // 标签文本
                                 val tag: String?,
                                 // 标签背景url
                                 val usTagBgURL: String?,
                                 // 事件类型
                                 val eventType: Int,
                                 // 动态type
                                 val dyId: Long,
                                 // 静态/动态的type
                                 val stId: Long,
                                 // 样式
                                 val styleId: Int,
                                 // 抽稀ID
                                 val lSeq: Long,
                                 // 关联类型
                                 val nAssociateType: Int,
                                 // 是否显示进度
                                 val bShowProgress: Boolean,
                                 // 进度
                                 val nProgress: Int) {
    /**
     * Prefers dyId when it is positive and otherwise falls back to stId; for example, dyId 0 with
     * stId 12 gives 12, while dyId 7 gives 7 whatever stId is.
     */
    fun getEffectId(): Long {
        return if (dyId > 0) dyId else stId
    }
}
