/*
 * Holds one voice category parsed by Gson from the JSON keys named in the annotations and passes
 * it between Android components as a Parcelable. Every field is a nullable String. The Parcel
 * constructor must read fields in the same order that writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class BNVoiceCategoryInfo() : Parcelable {
    /**
     * 语音分类 id
     */
    @SerializedName("id")
    var id: String? = null

    /**
     * 语音分类名称
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * 语音分类图像
     */
    @SerializedName("image_url")
    var imageUrl: String? = null

    /**
     * 语音分类简要描述
     */
    @SerializedName("description")
    var description: String? = null

    /**
     * 语音分类详情页面地址
     */
    @SerializedName("detail_url")
    var detailUrl: String? = null

    /**
     * 语音分类详情
     */
    @SerializedName("detail_description")
    var detailDescription: String? = null

    /**
     * 是否可发布语音
     */
    @SerializedName("is_can_publish")
    var isCanPublish: String? = null

    /**
     * Fields are read in declaration order, matching writeToParcel one to one. Reordering either
     * side alone would put, for example, the name value into id. A null field written as null
     * reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
        description = parcel.readString()
        detailUrl = parcel.readString()
        detailDescription = parcel.readString()
        isCanPublish = parcel.readString()
    }

    /**
     * The flags argument is ignored because every field is written as a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(description)
        parcel.writeString(detailUrl)
        parcel.writeString(detailDescription)
        parcel.writeString(isCanPublish)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it compiles to the static CREATOR field that the
     * Parcelable framework looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<BNVoiceCategoryInfo> {
        override fun createFromParcel(parcel: Parcel): BNVoiceCategoryInfo {
            return BNVoiceCategoryInfo(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the caller fills.
         */
        override fun newArray(size: Int): Array<BNVoiceCategoryInfo?> {
            return arrayOfNulls(size)
        }
    }

}
