// Stand-in for the X5 web view SDK's ValueCallback (com.tencent.smtt.sdk), which is not served.
package com.tencent.smtt.sdk;

/** Receives a value that the web view hands back later. */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
