/*
 * Keeps a bounded, oldest-first history of timestamped texts and renders it as a JSON array.
 */
package com.baidu.navisdk.asr

import org.json.JSONArray

class VoiceCategory(
    private val infoCapacity: Int = 5
) {

    private val mInfoList = mutableListOf<VoiceInfo>()

    fun clear() {
        mInfoList.clear()
    }

    /**
     * With the default capacity 5, the sixth add evicts the oldest entry, leaving the last five;
     * null text is stored as empty, stamped with epoch milliseconds as a string.
     */
    fun addInfo(text: String?) {
        if (mInfoList.size >= infoCapacity) {
            mInfoList.removeFirst()
        }
        val safeText = text ?: ""
        val timeStamp = System.currentTimeMillis().toString()
        mInfoList.add(VoiceInfo(safeText, timeStamp))
    }

    fun toJsonArray(): JSONArray {
        return JSONArray().apply {
            mInfoList.forEach { put(it.toJson()) }
        }
    }

    /**
     * Compares capacity only; the stored entries are ignored, and hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceCategory) return false
        if (infoCapacity != other.infoCapacity) return false
        return true
    }

    override fun hashCode(): Int {
        return infoCapacity
    }

    override fun toString(): String {
        return "VoiceCategory(infoCapacity=$infoCapacity)"
    }
}
