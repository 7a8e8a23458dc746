/*
 * Describes one navigation skin as Gson reads it from snake_case JSON keys, plus a download status
 * kept alongside it.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys absent from the
 * JSON leave these defaults in place; status has no SerializedName, so it maps to a key named
 * status and otherwise starts as UnDownloaded.
 */
@Keep
data class SkinInfo(
    @SerializedName("navi_skin_id")
    var naviSkinId: Int = 0,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("price")
    var price: String? = "",
    @SerializedName("is_default")
    var isDefault: Int = 0,
    @SerializedName("lock_type")
    var lockType: Int = 0,
    @SerializedName("used")
    var used: Int = 0,
    @SerializedName("resource_url")
    var resourceUrl: String? = "",
    @SerializedName("graph_id")
    var graphId: String? = "",
    @SerializedName("car_icon_id")
    var carIconId: Int = 0,
    @SerializedName("set_page_icon")
    var setPageIcon: String? = "",
    @SerializedName("square_page_icon")
    var squarePageIcon: String? = "",
    @SerializedName("car_icon_name")
    var carIconName: String? = "",
    @SerializedName("goods_id")
    var goodsId: String? = "",
    @SerializedName("md5")
    var md5: String? = "",
    /**
     * 状态
     */
    var status: SkinStatus = SkinStatus.UnDownloaded
)
