/*
 * One immutable text entry with its timestamp string, serialized as a JSON object with text and
 * timestamp keys; equality and hash use both fields.
 */
package com.baidu.navisdk.asr

import org.json.JSONObject

class VoiceInfo(
    private val text: String,
    private val timeStamp: String,
) {

    fun toJson(): JSONObject{
        return JSONObject().apply {
            put("text", text)
            put("timestamp", timeStamp)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceInfo) return false
        if (text != other.text) return false
        if (timeStamp != other.timeStamp) return false
        return true
    }

    /**
     * Folds the text and timestamp hashes with factor 31, so entries that differ in either field
     * usually hash differently.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + timeStamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "VoiceInfo(text=$text, timeStamp=$timeStamp)"
    }
}
