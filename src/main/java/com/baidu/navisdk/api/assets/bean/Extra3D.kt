/*
 * Holds fields read by Gson from keys such as 3d_zip, which can't be Kotlin names because they
 * start with a digit.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * colorList and styleInfo lack defaults, so there is no no-arg constructor; Gson then skips it and
 * absent strings end up null, not empty.
 */
@Keep
data class Extra3D(
    @SerializedName("3d_zip")
    var zip3d: String? = "",
    @SerializedName("3d_gif")
    var gif3d: String? = "",
    @SerializedName("3d_night_gif")
    var nightGif3d: String? = "",
    @SerializedName("default_color_id")
    var defaultColorId: String? = "",
    @SerializedName("size")
    var size: String? = "",
    @SerializedName("color_list")
    var colorList: ColorList?,
    @SerializedName("support_lane_navi")
    var supportLaneNavi: Int = 0,
    @SerializedName("style_info")
    var styleInfo: StyleInfo?
)
