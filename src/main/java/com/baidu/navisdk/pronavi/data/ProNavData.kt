package com.baidu.navisdk.pronavi.data

import com.baidu.entity.pb.TransCloudExplainInfo

/**
 * Plain guidance-page data converted from the engine's and the cloud's messages.
 */
object ProNavData {

    /** A route change explanation as the yaw notification shows it. */
    class ExplainInfo(
        private val style: Int,
        private val title: String,
        private val content: String,
        private val ttsText: String,
        private val showSeconds: Int
    ) {
        fun style() = style
        fun title() = title
        fun content() = content
        fun ttsText() = ttsText
        fun showSeconds() = showSeconds

        override fun toString() = "ExplainInfo(style=$style, title=$title, content=$content, ttsText=$ttsText, showSeconds=$showSeconds)"
    }

    /** The explanation the page holds now, with its type (1 = for the yaw panel). */
    class ExplainInfoState(private val type: Int, private val info: ExplainInfo) {
        fun type() = type
        fun info() = info

        override fun toString() = "ExplainInfoState(type=$type, $info)"
    }

    @JvmStatic
    fun convert(pb: TransCloudExplainInfo): ExplainInfoState {
        return ExplainInfoState(pb.type, ExplainInfo(pb.style, pb.title, pb.content, pb.ttsText, pb.showSeconds))
    }
}
