// Stand-in for the X5 web view SDK's SslError (com.tencent.smtt.export.external.interfaces), which is not served.
package com.tencent.smtt.export.external.interfaces;

/** The certificate fault of a page load, taken from the system web view's. */
public class SslError {
    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public int getPrimaryError() {
        return error.getPrimaryError();
    }

    public String getUrl() {
        return error.getUrl();
    }
}
