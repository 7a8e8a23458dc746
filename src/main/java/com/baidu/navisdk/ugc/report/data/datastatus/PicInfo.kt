package com.baidu.navisdk.ugc.report.data.datastatus

import android.net.Uri

/** A photo of a road event report: where it comes from and the file it is kept in. */
class PicInfo {
    /** 4 taken in guidance. */
    var sourceType = 0
    /** 1 a photo. */
    var mode = 0
    var defaultPath: String? = null
    var uri: Uri? = null
    var picPath: String? = null
    var displayPath: String? = null

    override fun toString(): String = "PicInfo(sourceType=$sourceType, mode=$mode, picPath=$picPath, uri=$uri)"
}
