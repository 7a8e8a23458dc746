/*
 * Holds metadata that Gson reads from snake_case JSON keys, including nested lists of styles and
 * colors.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-arg constructor and absent keys stay null, or
 * 0 for supportLaneNavi.
 */
@Keep
data class Extra(
    @SerializedName("used_style_id")
    var usedStyleId: String? = null,
    @SerializedName("support_lane_navi")
    var supportLaneNavi: Int = 0,
    @SerializedName("zip_url")
    var zipUrl: String? = null,
    @SerializedName("git_url")
    var gitUrl: String? = null,
    @SerializedName("night_gif_url")
    var nightGifUrl: String? = null,
    @SerializedName("style_list")
    var styleList: ArrayList<CarStyle>? = null,
    @SerializedName("default_color_id")
    var defaultColorId: String? = null,
    @SerializedName("size")
    var size: String? = null,
    @SerializedName("color_list")
    var colorList: ArrayList<CarColor>? = null
)
