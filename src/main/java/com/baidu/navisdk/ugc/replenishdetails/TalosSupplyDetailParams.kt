/*
 * Holds an id, an event id and upload content as an immutable value whose equality covers all
 * three fields.
 */
package com.baidu.navisdk.ugc.replenishdetails

class TalosSupplyDetailParams(private val id: Int, private val eventId: String, private val uploadContent: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TalosSupplyDetailParams) return false

        if (id != other.id) return false
        if (eventId != other.eventId) return false
        if (uploadContent != other.uploadContent) return false

        return true
    }

    /**
     * Folds the fields with the multiplier 31, starting from id itself, so objects that are equal
     * under equals share a hash code.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + eventId.hashCode()
        result = 31 * result + uploadContent.hashCode()
        return result
    }

    fun getId(): Int = id
    fun getEventId(): String = eventId
    fun getUploadContent(): String = uploadContent

    /**
     * output string : "BNUgcTalosSupplyDetailParams(id=123, eventId=eventId, uploadContent=uploadContent)"
     * @return Returns a string describing this object.
     */
    override fun toString(): String {
        // The prefix differs from the class name, so log lines show the BNUgc name.
        return "BNUgcTalosSupplyDetailParams(id=$id, eventId=$eventId, uploadContent=$uploadContent)"
    }
}
