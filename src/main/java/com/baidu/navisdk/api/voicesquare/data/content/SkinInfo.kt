package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * used and lockType arrive as Ints. used is 1 while the skin is applied and 0 otherwise.
 */
@Keep
data class SkinInfo(
    @SerializedName("assets_name")
    var assetsName: String? = "",//皮肤名字 assets_name
    @SerializedName("goods_id")
    var goodsId: String? = "",//商品id goods_id
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("lock_jump_url")
    var lockJumpUrl: String? = "",//购买url lock_jump_url
    @SerializedName("lock_type")
    var lockType: Int = 0,//解锁类型  lock_type
    @SerializedName("title")
    var title: String? = "",//皮肤名字 title
    @SerializedName("used")
    var used: Int = 0//0:没有使用  1:在使用 used
)
