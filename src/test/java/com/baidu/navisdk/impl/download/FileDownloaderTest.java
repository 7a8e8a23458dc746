/*
 * Tests the download client end to end against a JDK HttpServer on the loopback address. A zip
 * archive is built in memory and served at one path. It is then downloaded to a temporary file
 * with a listener that records progress and outcome, and unpacked into a fresh folder. The
 * listener may be called on another thread, so the test waits on a latch before it reads the
 * results held in one-element arrays. The server is stopped in finally, so a failed assertion does
 * not leave it bound to its port.
 */
package com.baidu.navisdk.impl.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.navisdk.api.download.DownloadClient;
import com.baidu.navisdk.api.download.DownloadManager;
import com.baidu.navisdk.api.download.interfaces.DownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A skin archive is fetched from a local server, then unpacked flat without its "../" entry. */
    @Test
    public void downloadsThenUnzips() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // There are two entries: a nested file whose contents are later read from the top of the
        // unzip folder, and one whose name climbs out of the target with "../".
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("skin/icon.txt"));
            out.write("car".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = zip.toByteArray();
        // Port 0 lets the system pick a free port, and the URL reads it back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/skin.zip", ex -> {
            // A positive length makes HttpServer send a fixed Content-Length rather than chunked
            // encoding.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            DownloadClient client = DownloadManager.getClient();
            File saved = new File(tmp.getRoot(), "skin.zip");
            CountDownLatch done = new CountDownLatch(1);
            // One-element arrays let the anonymous listener store results that the test method
            // reads after the latch opens.
            int[] last = {-1};
            boolean[] ok = {false};
            client.download("http://127.0.0.1:" + server.getAddress().getPort() + "/skin.zip", saved,
                    new DownloadListener() {
                        @Override public void onDownloadProgress(String url, int progress) { last[0] = progress; }
                        @Override public void onSuccess(String url, File file) { ok[0] = true; done.countDown(); }
                        @Override public void onFailed(String url, File file, String msg) { done.countDown(); }
                    });
            // Success and failure both count the latch down, so the wait ends either way and ok
            // tells them apart. The 10-second limit keeps a stalled download from hanging the
            // test.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertTrue(ok[0]);
            // The last progress reported must be 100, so the listener saw the download reach its
            // end.
            assertEquals(100, last[0]);

            File dir = tmp.newFolder("unzip");
            client.unzip(saved.getAbsolutePath(), dir.getAbsolutePath());
            assertEquals("car", new String(Files.readAllBytes(new File(dir, "icon.txt").toPath()), StandardCharsets.UTF_8));
            // The "../" entry would resolve to the temporary root, one level above the unzip
            // folder, so its absence there shows it was not written outside the target.
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
            // Unzipping is expected to delete the downloaded archive.
            assertFalse(saved.exists());
        } finally {
            server.stop(0);
        }
    }
}
