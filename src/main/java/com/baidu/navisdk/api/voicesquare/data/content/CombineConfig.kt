/*
 * Holds display settings for one bundle, keyed by goods_id. The same key appears in Combine, so
 * the two can be matched by that id.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Colors and banner ids are stored as raw strings: nothing here parses a color or splits
 * activityBannerIds. All fields default to "" when the JSON leaves them out.
 */
@Keep
data class CombineConfig(
    @SerializedName("goods_id")
    var goodsId: String? = "",       //goods_id

    @SerializedName("name_text")
    var nameText: String? = "",          //套装name_text

    @SerializedName("name_url")
    var nameUrl: String? = "",          //套装name_url

    @SerializedName("big_head_img_url")
    var bigHeadImgUrl: String? = "",    //大头图地址

    @SerializedName("small_head_img_url")
    var smallHeadImgUrl: String? = "",    //小头图地址

    @SerializedName("landing_bg_color")
    var landingBgColor: String? = "",    //落地背景色

    @SerializedName("custom_tag")
    var customTag: String? = "",     //标签

    @SerializedName("activity_banner_ids")
    var activityBannerIds: String? = "",     //活动banner ids

    @SerializedName("landing_listen_color")
    var landingListenColor: String? = "",     //落地页listen颜色

)
