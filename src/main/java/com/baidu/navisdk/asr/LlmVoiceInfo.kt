/*
 * Groups four voice categories and serializes them into one JSON object, each category as an array
 * under its own key; clearing and equality delegate to each category, so they follow
 * VoiceCategory's rules.
 */
package com.baidu.navisdk.asr

import org.json.JSONObject

class LlmVoiceInfo(
    val recommendedVoice: VoiceCategory = VoiceCategory(),
    val ugcVoice: VoiceCategory = VoiceCategory(),
    val scenicVoice: VoiceCategory = VoiceCategory(),
    val guideVoice: VoiceCategory = VoiceCategory()

) {

    /**
     * 清除所有缓存的语音信息
     */
    fun clear() {
        recommendedVoice.clear()
        ugcVoice.clear()
        scenicVoice.clear()
        guideVoice.clear()
    }


    /**
     * Each key maps to a possibly empty array of text and timestamp objects in insertion order,
     * oldest first.
     */
    fun toJson(): JSONObject{
        return JSONObject().apply {
            put("recommended_voice", recommendedVoice.toJsonArray())
            put("ugc_voice", ugcVoice.toJsonArray())
            put("scenic_voice", scenicVoice.toJsonArray())
            put("guide_voice", guideVoice.toJsonArray())
        }
    }

    /**
     * Because VoiceCategory equality compares only capacity, two instances with default categories
     * are equal whatever texts they hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LlmVoiceInfo) return false
        if (recommendedVoice != other.recommendedVoice) return false
        if (ugcVoice != other.ugcVoice) return false
        if (scenicVoice != other.scenicVoice) return false
        if (guideVoice != other.guideVoice) return false
        return true
    }

    /**
     * Folds the four category hashes with factor 31, matching the fields equals compares.
     */
    override fun hashCode(): Int {
        var result = recommendedVoice.hashCode()
        result = 31 * result + ugcVoice.hashCode()
        result = 31 * result + scenicVoice.hashCode()
        result = 31 * result + guideVoice.hashCode()
        return result
    }

    override fun toString(): String {
        return "BNAsrLlmVoiceInfo(recommendedVoice=$recommendedVoice, ugcVoice=$ugcVoice, scenicVoice=$scenicVoice, guideVoice=$guideVoice)"
    }
}
