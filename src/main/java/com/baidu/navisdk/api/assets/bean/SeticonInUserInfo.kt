/*
 * Gson-mapped reply with an integer success flag plus the skin and car icon records, each possibly
 * null.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SeticonInUserInfo(
    @SerializedName("is_success")
    var isSuccess: Int = 0,
    @SerializedName("skin_info")
    var skinInfo: SkinInfo?,
    @SerializedName("car_icon_info")
    var carIconInfo: CarIconInfo?
)
