/*
 * Gson-mapped skin_id and skin_name pair; a missing skin_id reads as 0.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LaneNaviSkin(
    @SerializedName("skin_id")
    var skinId: Int = 0,
    @SerializedName("skin_name")
    var skinName: String? = ""
)
