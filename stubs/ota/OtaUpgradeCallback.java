// Stand-in for the upgrade callback of the vendor BLE OTA SDK (not served): start, progress by
// stage (0 checking, 1 transfer; percent 0-100), reconnect, success or error.
package ota;

import otaerror.OtaError;

public interface OtaUpgradeCallback {
    void onStart();

    void onReconnect(String address, boolean isNewDevice);

    void onProgress(int type, float progress);

    void onSuccess();

    void onError(OtaError error);
}
