/*
 * Describes a recommended topic with a pack count, text, image and link fields, an id and a
 * status; Gson fills it from JSON, and it can be sent through an Android Parcel. The parcel
 * constructor and writeToParcel must handle the same eight fields in the same order, count first,
 * or values land in the wrong properties.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RcmdTopic() : Parcelable {
    @SerializedName("count")
    var count: Int = 0//适用语音包数量
    @SerializedName("description")
    var description: String? = ""
    @SerializedName("detail_url")
    var detailUrl: String? = "" //打开跳转文口
    @SerializedName("id")
    var id: String? = ""
    @SerializedName("image_url")
    var imageUrl: String? = "" //标签图片
    @SerializedName("listen_url")
    var listenUrl: String? = "" //试听文口
    @SerializedName("name")
    var name: String? = "" //主题语音包
    @SerializedName("status")
    var status: String? = ""

    /**
     * Reads fields in the exact order writeToParcel wrote them; a null string that was written
     * comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        count = parcel.readInt()
        description = parcel.readString()
        detailUrl = parcel.readString()
        id = parcel.readString()
        imageUrl = parcel.readString()
        listenUrl = parcel.readString()
        name = parcel.readString()
        status = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeString(description)
        parcel.writeString(detailUrl)
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        parcel.writeString(listenUrl)
        parcel.writeString(name)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when it rebuilds a RcmdTopic from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RcmdTopic> {
        override fun createFromParcel(parcel: Parcel): RcmdTopic {
            return RcmdTopic(parcel)
        }

        override fun newArray(size: Int): Array<RcmdTopic?> {
            return arrayOfNulls(size)
        }
    }


}
