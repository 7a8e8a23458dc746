/*
 * Holds audio addresses for one voice in three formats, parsed by Gson and passed between
 * components as a Parcelable. The JSON key for ogg is uppercase "OGG" while the others are
 * lowercase. Parcel reads and writes use the same ogg, mp3, wav order.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ChildVoices(): Parcelable {
    /**
     * .ogg地址
     */
    @SerializedName("OGG")
    var ogg: String? = ""
    /**
     * .mp3地址
     */

    @SerializedName("mp3")
    var mp3: String? = ""
    /**
     * .wav地址
     */
    @SerializedName("wav")
    var wav: String? = ""

    /**
     * The read order must stay identical to writeToParcel. A null address written as null reads
     * back as null, not as the empty default.
     */
    constructor(parcel: Parcel) : this() {
        ogg = parcel.readString()
        mp3 = parcel.readString()
        wav = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ogg)
        parcel.writeString(mp3)
        parcel.writeString(wav)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the framework finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<ChildVoices> {
        override fun createFromParcel(parcel: Parcel): ChildVoices {
            return ChildVoices(parcel)
        }

        override fun newArray(size: Int): Array<ChildVoices?> {
            return arrayOfNulls(size)
        }
    }


}
