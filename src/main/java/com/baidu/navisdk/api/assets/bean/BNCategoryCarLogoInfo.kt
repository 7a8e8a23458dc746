package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * 车标-商城列表对应的单条对象
 */
@Keep
data class BNCategoryCarLogoInfo(
        @SerializedName("tag")
        var tag: String? = "",
        @SerializedName("tag_img")
        var tagImg: String? = "",
        @SerializedName("list")
        var list: ArrayList<CarIcon>? = null
)
