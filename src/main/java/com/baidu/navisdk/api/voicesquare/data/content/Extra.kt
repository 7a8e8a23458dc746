/*
 * Holds extra content attributes that Gson maps from snake_case JSON keys: colour and style lists
 * with their default or used ids, day and night GIF links, a size, a zip link and a lane flag.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.baidu.navisdk.api.assets.bean.CarStyle
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, which Gson reads by reflection.
 */
@Keep
data class Extra(
    @SerializedName("color_list")
    var colorList: List<Color>? = null,
    @SerializedName("default_color_id")
    var defaultColorId: String? = "",
    @SerializedName("gif_url")
    var gifUrl: String? = "",
    @SerializedName("night_gif_url")
    var nightGifUrl: String? = "",
    //导航
    @SerializedName("size")
    var size: String? = "",
    @SerializedName("style_list")
    var styleList: List<CarStyle>? = null,
    @SerializedName("support_lane_navi")
    var supportLaneNavi: Int = 0,
    @SerializedName("used_style_id")
    var usedStyleId: String? = "",
    @SerializedName("zip_url")
    var zipUrl: String? = "",
)
