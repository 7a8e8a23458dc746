/*
 * Gson model pairing a voice category's info with its list of voices, both nullable.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BNVoiceCategoryDetailInfo(
    @SerializedName("category_info")
    val categoryInfo: BNVoiceCategoryInfo? = null,
    @SerializedName("voices_info")
    val voicesInfo: List<BNVoiceInfo>? = null
)
