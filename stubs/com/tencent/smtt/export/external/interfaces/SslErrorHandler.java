// Stand-in for the X5 web view SDK's SslErrorHandler (com.tencent.smtt.export.external.interfaces), which is not served.
package com.tencent.smtt.export.external.interfaces;

/** Goes on with or stops a load that hit a certificate fault, through the system web view's handler. */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
