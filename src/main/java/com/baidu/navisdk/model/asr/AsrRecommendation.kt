package com.baidu.navisdk.model.asr

/**
 * A sentence the voice assistant suggests the user may say next.
 */
class AsrRecommendation {
    var content: String? = null

    override fun toString(): String = "AsrRecommendation($content)"
}
