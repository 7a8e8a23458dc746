/*
 * onProgress and onFailure are default methods that forward to onDownloadProgress and onFailed, so
 * an implementer need supply only onDownloadProgress, onSuccess and onFailed.
 */
package com.baidu.navisdk.api.download.interfaces

import java.io.File

/**
 * 文件下载回调
 */
interface DownloadListener {

    /** progress：已下载的百分比 */
    fun onDownloadProgress(url: String?, progress: Int)

    fun onSuccess(url: String?, file: File)

    fun onFailed(url: String?, file: File, msg: String?)

    fun onProgress(url: String?, progress: Int) = onDownloadProgress(url, progress)

    fun onFailure(url: String?, file: File, msg: String?) = onFailed(url, file, msg)
}
