package com.baidu.navisdk.ugc.https

import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.ugc.report.data.datastatus.PicInfo
import java.io.File

/** Where the photos of road event reports are kept, and the last one taken. */
object UgcPicHelper {

    @Volatile
    private var lastPic: PicInfo? = null

    private fun dir(): File = File(AppContextHolder.getInstance().getContext().cacheDir, "ugc_pic").apply { mkdirs() }

    /** A new file path for a photo. */
    @JvmStatic
    fun createPicPath(): String = File(dir(), "ugc_${System.currentTimeMillis()}.jpg").absolutePath

    /** The path of the last photo kept; [create] makes a new path when there is none. */
    @JvmStatic
    fun getPicPath(create: Boolean): String? = lastPic?.picPath ?: if (create) createPicPath() else null

    @JvmStatic
    fun savePicInfo(picInfo: PicInfo?) {
        lastPic = picInfo
    }
}
