// Stand-in for the X5 web view SDK's WebChromeClient (com.tencent.smtt.sdk), which is not served:
// WebView hands the system web view's chrome callbacks on to it.
package com.tencent.smtt.sdk;

import android.net.Uri;

/** Hears a page's progress and title and its requests for files. */
public class WebChromeClient {

    /** What a page's file input asks for. */
    public abstract static class FileChooserParams {
        public abstract String[] getAcceptTypes();
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** True when the app shows a chooser and answers the callback. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /** The single-file form that older pages' inputs use. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }
}
