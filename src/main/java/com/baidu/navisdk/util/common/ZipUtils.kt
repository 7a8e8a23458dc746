/*
 * Copies an input stream into a file, replacing its contents; both streams are closed when done,
 * even on failure.
 */
package com.baidu.navisdk.util.common

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 压缩包工具
 */
object ZipUtils {

    /** 把输入流写入文件（覆盖原文件），写完关闭输入流 */
    @JvmStatic
    fun writeToFile(file: File, input: InputStream) {
        input.use { stream ->
            FileOutputStream(file).use { out -> stream.copyTo(out) }
        }
    }
}
