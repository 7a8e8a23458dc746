package com.baidu.navisdk.api.download

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.download.interfaces.DownloadListener
import java.io.File

/**
 * 文件下载与解压
 */
interface DownloadClient : ApiModule {

    /** 把 url 的内容下载到 saveFile，结果交给 listener */
    fun downloadFile(url: String?, saveFile: File, listener: DownloadListener?)

    /** 把 zip 文件 filePath 的条目解压到 unzipPath */
    fun unzip(filePath: String, unzipPath: String)

    fun download(url: String?, saveFile: File, listener: DownloadListener?) = downloadFile(url, saveFile, listener)
}
