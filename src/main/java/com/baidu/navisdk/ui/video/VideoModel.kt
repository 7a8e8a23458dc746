/*
 * Holds a video url with mutable title and state flags; equality and hashing use only the url, so
 * models sharing a url count as duplicates in sets and maps.
 */
package com.baidu.navisdk.ui.video

class VideoModel(val url: String) {

    var title = ""
    var visible = true
    var loaded = false
    var ready = false

    fun setProgress(progress: Int) {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoModel) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "BNVideoModel(url=$url)"
    }

}
