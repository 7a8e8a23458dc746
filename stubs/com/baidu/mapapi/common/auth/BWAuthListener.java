// Stand-in for the bike/walk navigation SDK's licence listener (com.baidu.mapapi.common.auth),
// which is not served.
package com.baidu.mapapi.common.auth;

/** Receives the outcome of a licence check on the main thread. */
public interface BWAuthListener {
    void onAuthResult(BWAuthResult result);
}
