package com.baidu.navisdk.module.newguide.settings.voice

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A voice pack of the voice square: its id, name and picture, whether it must be downloaded
 * before use, and its download state. As JSON: {"id", "name", "image", "need_download"}.
 */
class VoiceItem(val voiceId: String?, val name: String, val image: String, val needDownload: Boolean) {

    /** A download's status (6 downloaded) and progress in percent. */
    class DownloadInfo {
        private var status = 0
        private var progress = 0

        fun getStatus(): Int = status

        fun setStatus(status: Int) {
            this.status = status
        }

        fun getProgress(): Int = progress

        fun setProgress(progress: Int) {
            this.progress = progress
        }
    }

    private val downloadInfo = DownloadInfo()

    fun getId(): String? = voiceId

    fun getDownloadInfo(): DownloadInfo = downloadInfo

    override fun equals(other: Any?): Boolean = other is VoiceItem && other.voiceId == voiceId &&
        other.name == name && other.downloadInfo.getStatus() == downloadInfo.getStatus() &&
        other.downloadInfo.getProgress() == downloadInfo.getProgress()

    override fun hashCode(): Int = voiceId.hashCode()

    override fun toString(): String = "VoiceItem($voiceId, $name, status=${downloadInfo.getStatus()})"

    companion object {
        /** The built-in voice, which needs no download. */
        const val DEFAULT_ID = "putonghua99"

        @JvmStatic
        fun createDefault(): VoiceItem = VoiceItem(DEFAULT_ID, "普通话", "", false)

        @JvmStatic
        fun fromJson(json: String?): VoiceItem? = try {
            if (json.isNullOrEmpty()) null else fromJson(JSONObject(json))
        } catch (e: JSONException) {
            null
        }

        private fun fromJson(obj: JSONObject): VoiceItem? {
            val id = obj.optString("id")
            if (id.isEmpty()) return null
            return VoiceItem(id, obj.optString("name"), obj.optString("image"), obj.optBoolean("need_download", true))
        }

        /** The voices of a JSON array; entries without an id are left out, bad JSON gives null. */
        @JvmStatic
        fun parseList(json: String?): ArrayList<VoiceItem>? = try {
            val array = JSONArray(json ?: return null)
            val list = ArrayList<VoiceItem>()
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { fromJson(it) }?.let { list.add(it) }
            }
            list
        } catch (e: JSONException) {
            null
        }

        @JvmStatic
        fun findById(list: List<VoiceItem>?, id: String?): VoiceItem? = list?.firstOrNull { it.voiceId == id }
    }
}
