package com.baidu.navisdk.util.common

import java.io.File

/** File helpers. */
object FileUtils {

    /** Deletes the file at the path; false when there is none or it can't be deleted. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).delete()
}
