package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 皮肤
 */
@Keep
data class MySkinBean(
    @SerializedName("car_icon_id")
    var carIconId: Int = 0,
    @SerializedName("car_icon_name")
    var carIconName: String? = "",
    @SerializedName("navilane_skin_id")
    var navilaneSkinId: Int = 0,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("sub_title")
    var subTitle: String? = "",
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("set_page_icon")
    val setPageIcon: String,
    @SerializedName("square_page_icon")
    val squarePageIcon: String,
    @SerializedName("used")
    var used: Int = 0
)
