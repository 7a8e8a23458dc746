/*
 * Groups recommendation lists parsed by Gson. Because list_info and more are List<Any?>, Gson
 * fills them with generic maps or primitives, not typed objects.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BNVoicePopRecommendInfo(
    @SerializedName("list_info")
    val listInfo: List<Any?>? = null,
    @SerializedName("more")
    val more: List<Any?>? = null,
    @SerializedName("rcmd_topic")
    val rcmdTopic: List<RcmdTopic>? = null,
    @SerializedName("top")
    val top: List<BNVoiceInfo>? = null
)
