/*
 * Carries the id and name of the car skin drawn at the head of the lane lines, as read from JSON.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LaneCarIconSkin(
    @SerializedName("skin_id")
    var skinId: Int = 0,//车道线头部车皮肤id
    @SerializedName("skin_name")
    var skinName: String? = ""//车道线头部车皮肤名
)
