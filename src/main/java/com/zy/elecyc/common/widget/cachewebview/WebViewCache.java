/*
 * Serves accepted GET requests from files in a web_cache folder under the app's cache directory.
 * get checks the request and names a file after the URL. It downloads over HttpURLConnection when
 * the strategy or a missing file requires it, then stores the body and the content type side by
 * side. It answers with a stream over the stored body.
 */
package com.zy.elecyc.common.widget.cachewebview;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Disk cache of the responses that a page's GET requests get, one file per URL. FORCE answers
 * from the cache whenever the URL is there; NORMAL fetches again and keeps the newer copy.
 */
public class WebViewCache {

    public enum CacheStrategy {
        NORMAL, FORCE
    }

    private final File dir;
    private CacheStrategy strategy = CacheStrategy.NORMAL;
    private CacheInterceptor interceptor;

    public WebViewCache(Context context) {
        dir = new File(context.getCacheDir(), "web_cache");
    }

    public void setStrategy(CacheStrategy strategy) {
        this.strategy = strategy;
    }

    public void setInterceptor(CacheInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** The response for the request, or null to let the web view load it. */
    public WebResourceResponse get(WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Returns null, so the web view loads the request itself, when no interceptor is set, the
        // method is not GET (case ignored) or the interceptor refuses the URL. Non-GET requests
        // never reach the interceptor.
        if (interceptor == null || !"GET".equalsIgnoreCase(request.getMethod()) || !interceptor.accept(url)) {
            return null;
        }
        // The file name is the URL's hash in hex plus its length; for example, hash 255 and length
        // 20 give ff_20. The type file gets the same name with .type appended.
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
        File type = new File(dir, file.getName() + ".type");
        try {
            // NORMAL downloads and overwrites on every request; FORCE downloads only when no body
            // file exists yet.
            if (strategy != CacheStrategy.FORCE || !file.exists()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return null;
                }
                dir.mkdirs();
                // Copying into a temporary file and renaming it means a failed copy never leaves a
                // partial body under the final name. On a copy error, the temp file is deleted and
                // the exception goes on to the outer catch.
                File tmp = File.createTempFile(file.getName(), ".tmp", dir);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    copy(in, out);
                } catch (IOException e) {
                    tmp.delete();
                    throw e;
                }
                if (!tmp.renameTo(file)) {
                    tmp.delete();
                }
                String contentType = connection.getContentType() == null ? "text/html" : connection.getContentType();
                try (OutputStream out = new FileOutputStream(type)) {
                    out.write(contentType.getBytes("UTF-8"));
                }
            }
            String contentType = type.exists() ? new String(readAll(type), "UTF-8") : "text/html";
            // A stored type of "text/html; charset=gbk" gives mime text/html and charset gbk. With
            // no type file, the values fall back to text/html and UTF-8.
            String mime = contentType.split(";")[0].trim();
            String charset = contentType.contains("charset=") ? contentType.substring(contentType.indexOf("charset=") + 8).trim() : "UTF-8";
            return new WebResourceResponse(mime, charset, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
