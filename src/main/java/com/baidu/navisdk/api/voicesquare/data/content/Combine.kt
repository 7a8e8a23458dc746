/*
 * Describes one purchasable bundle as Gson reads it from JSON. It carries the bundle's display
 * fields, the ids of the voice, skin, avatar and car icon it links to, and its integer pricing and
 * refund terms. Every field is a mutable var.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Combine(
    @SerializedName("goods_id")
    var goodsId: String? = "",       //商品id

    @SerializedName("name")
    var name: String? = "",          //套装名称

    @SerializedName("head_img_url")
    var headImgUrl: String? = "",    //头图地址

    @SerializedName("custom_tag")
    var customTag: String? = "",     //价签角标

    @SerializedName("relation_voice_id")
    var relationVoiceId: String? = "",   //关联语音id

    @SerializedName("relation_skin_id")
    var relationSkinId: String? = "",    //关联皮肤id

    @SerializedName("relation_avatar_id")
    var relationAvatarId: String? = "",   //关联Avatarid

    @SerializedName("relation_caricon_id")
    var relationCariconId: String? = "",  //关联车标icon id

    @SerializedName("is_pay")
    var isPay: Int = 0,                 //是否需要付费

    @SerializedName("sale_type")
    var saleType: Int = 0,              //购买付费类型

    @SerializedName("total_price")
    var totalPrice: Int = 0,            //总价格

    @SerializedName("real_price")
    var realPrice: Int = 0,             //实际价格

    @SerializedName("version")
    var version: Int = 0,               //版本号

    @SerializedName("iap_product_id")
    var iapProductId: String? = "",      //iap商品ID

    @SerializedName("refund_period")
    var refundPeriod: Int = 0,          //退款期限

)
