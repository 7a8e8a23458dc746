/*
 * Immutable record of when a given event was last inquired about for a user, which can be carried
 * in a Parcel. writeToParcel writes the four strings and then the time, and the Parcel constructor
 * reads them back in the same order, so the two must change together. CREATOR rebuilds instances
 * from a Parcel.
 */
package com.baidu.navisdk.util.db.`object`

import android.os.Parcel
import android.os.Parcelable

/**
 * 询问事件记录Object
 * 用于记录每个事件询问的时间节点
 */
data class InquiryEventsDBObject(
    val cuid: String, // 用户身份ID
    val eventType: String, // 父事件类型
    val eventSubType: String, // 子事件类型
    val eventId: String, // 拉取的事件类型
    val lastInquiryTimeMs: Long // 该次事件的询问时间
) : EventsDBObject, Parcelable {

    // 序列化反序列化对象
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readLong()
    )

    /**
     * eventId is a val, so this override leaves the object unchanged.
     */
    override fun setEventId(eventId: String?) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cuid)
        parcel.writeString(eventType)
        parcel.writeString(eventSubType)
        parcel.writeString(eventId)
        parcel.writeLong(lastInquiryTimeMs)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "UgcInquiryEventsDBObject(cuid=$cuid, eventType=$eventType, eventSubType=$eventSubType, eventId=$eventId, lastInquiryTimeMs=$lastInquiryTimeMs)"
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds it as a static field of the class.
     */
    companion object CREATOR : Parcelable.Creator<InquiryEventsDBObject> {
        override fun createFromParcel(parcel: Parcel): InquiryEventsDBObject {
            return InquiryEventsDBObject(parcel)
        }

        override fun newArray(size: Int): Array<InquiryEventsDBObject?> {
            return arrayOfNulls(size)
        }
    }
}
