/*
 * Serves one small zip from a local HttpServer and downloads two skins through AssetsApi. Each
 * download has its own listener, which counts into its own slot and adds itself back as a skin
 * listener when called. A latch blocks the test thread until each download's callback has run. The
 * final counts of one each show that the first listener does not hear the second download.
 */
package com.baidu.navisdk.impl.assets

import com.baidu.navisdk.api.assets.AssetsApi
import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.api.assets.interfaces.SkinChangeListener
import com.baidu.navisdk.framework.AppContextHolder
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class PersonalAssetsImplTest {

    /** A skin's listener, dropped once its download ends (as the skin settings do), hears no later download. */
    @Test
    fun aFinishedSkinListenerHearsNoLaterDownload() {
        // The assets API is used only after the application context is set.
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
        val zip = ByteArrayOutputStream()
        // A zip with one one-byte entry, enough to form a valid archive.
        ZipOutputStream(zip).use { it.putNextEntry(ZipEntry("skin.txt")); it.write(1) }
        // Port 0 binds any free port; URLs read it back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets the same zip, so both skin URLs succeed.
        server.createContext("/") { ex ->
            ex.sendResponseHeaders(200, zip.size().toLong())
            ex.responseBody.use { it.write(zip.toByteArray()) }
        }
        server.start()
        try {
            // One call counter per download index.
            val calls = IntArray(2)
            fun download(index: Int) {
                val done = CountDownLatch(1)
                // Trace: index 0 gives skin id 1, graph id "1" and path "/1.zip"; index 1 gives 2,
                // "2" and "/2.zip".
                val skin = SkinInfo(naviSkinId = index + 1, graphId = "${index + 1}",
                    resourceUrl = "http://127.0.0.1:${server.address.port}/${index + 1}.zip")
                AssetsApi.INSTANCE.api.useSkinWithListener(skin, object : SkinChangeListener {
                    // A download is counted the same way as an update.
                    override fun onSkinDownloaded(model: SkinInfo) = onSkinUpdated(model)
                    override fun onSkinUpdated(model: SkinInfo) {
                        calls[index]++
                        AssetsApi.INSTANCE.api.addSkinListener(this)
                        done.countDown()
                    }
                })
                // Fails after ten seconds instead of hanging if no callback arrives.
                assertTrue(done.await(10, TimeUnit.SECONDS))
            }
            download(0)
            download(1)
            assertEquals(listOf(1, 1), calls.toList())
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop(0)
        }
    }
}
