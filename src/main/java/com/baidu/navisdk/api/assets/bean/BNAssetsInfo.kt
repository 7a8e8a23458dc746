package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 资源业务相关的model
 */
@Keep
data class BNAssetsInfo(
        /**皮肤包*/
        @SerializedName("skin_info")
        var skinInfo: SkinInfo? = null,
        /**车标*/
        @SerializedName("car_icon_info")
        var carIconInfo: CarIconInfo? = null
)
