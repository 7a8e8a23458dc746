// Stand-in for the X5 web view SDK's WebResourceResponse (com.tencent.smtt.export.external.interfaces), which is not served.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/** A response that the app gives a page instead of the network's. */
public class WebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    /** The system web view's form of this response. */
    public android.webkit.WebResourceResponse toSystem() {
        return new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }
}
