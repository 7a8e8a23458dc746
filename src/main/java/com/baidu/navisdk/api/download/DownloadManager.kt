/*
 * createApi builds a FileDownloader; getClient is a static entry point for Java that returns
 * whatever the inherited getApi supplies.
 */
package com.baidu.navisdk.api.download

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.download.FileDownloader

/**
 * 下载 Api 的持有者
 */
object DownloadManager : LazyApiHolder<DownloadClient>() {

    @Inject
    override fun createApi(): DownloadClient = FileDownloader()

    @JvmStatic
    fun getClient(): DownloadClient = getApi()
}
