/*
 * Carries a goods id, its total and current price, and whether payment is needed and already made,
 * all parsed from JSON by Gson.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PayInfo(
    @SerializedName("goods_id")
    var goodsId: String? = "",
    @SerializedName("total_price")
    var totalPrice: Int = 0,
    @SerializedName("real_price")
    var realPrice: Int = 0, //现价
    @SerializedName("is_need_pay")
    var isNeedPay: Int = 0, //是否需要付费
    @SerializedName("is_payed")
    var isPayed: Int = 0 //是否已经付费
)
