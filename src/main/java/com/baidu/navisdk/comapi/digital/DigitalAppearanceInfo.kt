/*
 * Holds a digital appearance's ids, size, gender, image URL, name and type, each defaulting to an
 * empty string or zero.
 */
package com.baidu.navisdk.comapi.digital

data class DigitalAppearanceInfo(
    val appearanceId: String? = "",
    val voiceId : String? = "",
    private val size: Int = 0,
    private val gender: String? = "",
    private val imageUrl: String? = "",
    val name: String? = "",
    val type: String? = ""
    ){
    /**
     * Prints the private fields too, under m-prefixed labels; a null field prints as null.
     */
    override fun toString(): String {
        return "BNDigitalAppearanceInfo(" +
                "mAppearanceID=" + appearanceId +
                ", mVoiceId=" + voiceId +
                ", mSize=" + size +
                ", mGender=" + gender +
                ", mImageUrl=" + imageUrl +
                ", mName=" + name +
                ", mType=" + type +
                ")"
    }
}
