package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 车标-我的 ；导航皮肤-我的 列表item数据类
 */
@Keep
data class BNMyRecordBean(
        @SerializedName("car_icon_id")
        var carIconId: Int = 0,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("sub_title")
        var subTitle: String? = null,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("used")
        var used: Int = 0,
        //车标使用的地址
        @SerializedName("landing_page_url")
        var landingPageUrl: String? = null,
        //导航皮肤使用的字段
        @SerializedName("lane_navi_skin")
        var laneNaviSkin: LaneNaviSkin? = null
)
