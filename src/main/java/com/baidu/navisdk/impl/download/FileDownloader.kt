/*
 * Downloads a URL into a file on a background worker and flattens zip archives into a single
 * directory. pendingUrls is shared between the caller and the worker. Adding a URL marks it in
 * flight and makes later requests for it be ignored. Removing a URL works as cancellation: the
 * worker checks for it after connecting, before each read and after the flush. The listener gets
 * onProgress calls and then either onProgress(100) with onSuccess, or onFailure. A cancelled
 * download triggers no callback.
 */
package com.baidu.navisdk.impl.download

import android.text.TextUtils

import com.baidu.navisdk.api.download.DownloadClient
import com.baidu.navisdk.api.download.interfaces.DownloadListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ZipUtils
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.zip.ZipFile

@Instance
class FileDownloader : DownloadClient {
    /**
     * Holds the URLs currently in flight. The synchronized wrapper lets the caller and the worker
     * thread add, check and remove entries concurrently.
     */
    private val pendingUrls: MutableList<String> = Collections.synchronizedList(ArrayList(6))

    override fun downloadFile(
        url: String?,
        saveFile: File,
        listener: DownloadListener?
    ) {
        // An empty or null URL fails at once and nothing is queued.
        if (TextUtils.isEmpty(url)) {
            listener?.onFailure(url, saveFile, "url is empty")
            return
        }
        // A repeated request for a URL already in flight is dropped with no callback to its
        // listener.
        if (pendingUrls.contains(url)) {
            LogModule.FILE_DOWNLOAD.log("BNFileDownloadImpl", "return, $url is downloading!!! ")
            return
        }
        LogModule.FILE_DOWNLOAD.takeIf { it.isEnabled }?.log(
            "BNFileDownloadImpl",
            "downloadFile: $url, savePath:${saveFile.absolutePath}"
        )
        pendingUrls.add(url.orEmpty())
        WorkerCenter.postTask(object : LiteWorkerTask("BNWorkerCenter") {
            override fun run() {
                var conn: HttpURLConnection? = null
                var inputStream: InputStream? = null
                var fos: FileOutputStream? = null
                var success = false
                var failureMessage: String? = null
                try {
                    // Each attempt starts from a freshly created empty file and reports 0% before
                    // connecting.
                    deleteFile(saveFile)
                    saveFile.createNewFile()
                    listener?.onProgress(url, 0)
                    conn = URL(url).openConnection() as HttpURLConnection
                    conn?.apply {
                        // Connecting and each read time out after 10 seconds.
                        connectTimeout = 10 * 1000
                        readTimeout = 10 * 1000
                        connect()
                        // If the URL was removed while connecting, the file is deleted. The bare
                        // return leaves run() itself, because apply is inline, so no listener call
                        // follows.
                        if (isNotDownloading(url)) {
                            deleteFile(saveFile)
                            LogModule.FILE_DOWNLOAD.takeIf { it.isEnabled }?.log(
                                "BNWorkerCenter",
                                "downloadFile: cancel 1：$url"
                            )
                            pendingUrls.remove(url)
                            disconnect()
                            return
                        }
                        val responseCode = responseCode
                        // A non-200 status is reported as, for example, "responseCode:404". The
                        // return then leaves run(), so the final listener block does not report a
                        // second failure.
                        if (responseCode != HttpURLConnection.HTTP_OK) {
                            pendingUrls.remove(url)
                            listener?.onFailure(url, saveFile, "responseCode:$responseCode")
                            pendingUrls.remove(url)
                            disconnect()
                            return
                        }
                        inputStream = getInputStream()
                        val contentLength = contentLength
                        // If no stream comes back, the trailing throw goes to the catch block,
                        // which reports "stream is null" as the failure.
                        inputStream?.let { stream ->
                            fos = FileOutputStream(saveFile)
                            val byteArray = ByteArray(1024 * 4)
                            var byteReaded = 0 //已经读取的字节数
                            var temp = 0 //每次读取到的字节数
                            var cancelled = false
                            while (true) {
                                // Cancellation is checked before every 4 KB read, so a removal
                                // takes effect within one buffer.
                                if (isNotDownloading(url)) {
                                    deleteFile(saveFile)
                                    LogModule.FILE_DOWNLOAD.takeIf { it.isEnabled }?.log(
                                        "BNWorkerCenter",
                                        "downloadFile: cancel 2：$url"
                                    )
                                    cancelled = true
                                    break
                                }
                                // read returns -1 at the end of the stream, which ends the loop.
                                temp = stream.read(byteArray)
                                if (temp == -1) {
                                    break
                                }
                                fos?.write(byteArray, 0, temp)
                                byteReaded += temp
                                // Progress is bytes read over contentLength as a percentage,
                                // truncated to an Int. For example, 8192 of 16384 bytes gives 50.
                                listener?.onProgress(
                                    url,
                                    (byteReaded * 1f / contentLength * 100).toInt()
                                )
                            }
                            if (!cancelled) {
                                fos?.flush()
                                // A removal that lands between the last read and this point still
                                // cancels the download and deletes the finished file.
                                if (isNotDownloading(url)) {
                                    deleteFile(saveFile)
                                    LogModule.FILE_DOWNLOAD.takeIf { it.isEnabled }?.log(
                                        "BNWorkerCenter",
                                        "downloadFile: cancel 3：$url"
                                    )
                                    cancelled = true
                                }
                            }
                            // The URL is cleared before cleanup, so the same URL can be requested
                            // again as soon as this worker is done with it.
                            pendingUrls.remove(url)
                            try {
                                stream.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            disconnect()
                            // A cancelled download returns from run() here without any listener
                            // callback.
                            if (cancelled) {
                                return
                            }
                            success = true
                        } ?: throw RuntimeException("stream is null")
                    }
                } catch (e: Throwable) {
                    // Any Throwable, including IO errors, timeouts and the null-stream throw,
                    // becomes the failure message, which may be null.
                    failureMessage = e.message
                    LogModule.FILE_DOWNLOAD.takeIf { it.isEnabled }?.log(
                        "BNWorkerCenter",
                        "downloadFile exception: $failureMessage"
                    )
                    // The URL is cleared so it can be retried, and whichever of the stream, the
                    // file and the connection were opened get closed.
                    pendingUrls.remove(url)
                    if (inputStream != null) {
                        try {
                            inputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    if (fos != null) {
                        try {
                            fos?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    conn?.disconnect()
                }
                // This point is reached only after a complete download or after the catch block.
                // Success reports 100% before onSuccess.
                listener?.apply {
                    if (success) {
                        onProgress(url, 100)
                        onSuccess(url, saveFile)
                    } else {
                        onFailure(url, saveFile, failureMessage)
                    }
                }
            }
        }, 20001)
    }

    /**
     * Runs on the caller's thread. Directory entries are skipped, and each file is written under
     * unzipPath using only its last path segment.
     */
    override fun unzip(filePath: String, unzipPath: String) {
        LogModule.FILE_DOWNLOAD.takeIf { it.isEnabled }
            ?.log("BNFileDownloadImpl", "unzip $filePath $unzipPath")
        ZipFile(filePath).run {
            try {
            entries().iterator().forEach { zipEntry ->
                if (!zipEntry.isDirectory) {
                    // Entries whose name contains "../" are skipped.
                    if (zipEntry.name.contains("../")) {
                        return@forEach
                    }
                    var fileName = zipEntry.name
                    if (fileName.contains("__MACOSX")) {
                        return@forEach
                    }
                    if (fileName.contains(".DS_Store")) {
                        return@forEach
                    }
                    // Only the last path segment is kept, so "res/img/a.png" is written as
                    // unzipPath/a.png.
                    if (fileName.contains("/")) {
                        val fileNames = fileName.split("/").toTypedArray()
                        fileName = fileNames[fileNames.size - 1]
                    }
                    // 跳过以"."开头的文件
                    if (fileName.startsWith(".")) {
                        return@forEach
                    }
                    ZipUtils.writeToFile(File(unzipPath, fileName), getInputStream(zipEntry))
                }
            }
            } finally {
                // The archive is closed even when writing an entry throws.
                close()
            }
        }
        // The archive is deleted only after every entry is written; an exception during extraction
        // skips this and keeps the zip.
        deleteFile(File(filePath))
    }

    /**
     * A missing or null file is ignored, and the result of delete is not checked.
     */
    private fun deleteFile(file: File?) {
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    /**
     * A null URL is checked as the empty string.
     */
    private fun isNotDownloading(url: String?): Boolean {
        return !pendingUrls.contains(url.orEmpty())
    }
}
