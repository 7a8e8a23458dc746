/*
 * Describes one car icon entry that Gson reads from JSON, with each property bound to the key in
 * its annotation. Because cornerColor has no default, no no-argument constructor exists. Gson then
 * builds instances without running a constructor, so the defaults here apply only to Kotlin
 * callers. Keys missing from JSON leave fields null or 0.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CarIcon(
    @SerializedName("car_icon_id")
    var carIconId: Int = 0,
    @SerializedName("corner_color")
    var cornerColor: List<String?>?,
    @SerializedName("corner_text")
    var cornerText: String? = "",
    @SerializedName("default_style_id")
    var defaultStyleId: String? = "",
    @SerializedName("extra")
    var extra: Extra? = null,
    @SerializedName("lane_navi_skin")
    var laneNaviSkin: LaneCarIconSkin? = null,
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("icon_type")
    var iconType: Int = 0,
    @SerializedName("landing_page_url")
    var landingPageUrl: String? = "",
    @SerializedName("lock_type")
    var lockType: Int = 0,
    @SerializedName("price")
    var price: String? = "",
    @SerializedName("sub_title")
    var subTitle: String? = "",
    @SerializedName("support_lane_navi")
    var supportLaneNavi: Int = 0,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("unlocked")
    var unlocked: Int = 0,
    @SerializedName("used")
    var used: Int = 0,
    @SerializedName("used_color_id")
    var usedColorId: String? = ""
)
