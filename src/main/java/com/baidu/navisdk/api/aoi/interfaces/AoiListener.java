/*
 * Callback pair for Aoi: a bare update signal and raw bytes.
 */
package com.baidu.navisdk.api.aoi.interfaces;

public interface AoiListener {

    void onUpdate();

    void onData(byte[] data);
}
