/*
 * Turns the helper's coded results into per-action calls. onResult maps codes 1, 2, 4 and 5 to the
 * discovery, connect, group-removal and stop-discovery handlers. The List peer overload forwards
 * to the Collection overload, and state changes forward to onP2pEnableResult. Only
 * onConnectionInfoAvailable must be implemented, so implementers override just the events they
 * need.
 */
package wifi.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;

import java.util.Collection;
import java.util.List;

/**
 * 功能/用途 WifiP2P管理工具回调接口，用于接收P2P各类事件和操作结果
 */
public interface WifiP2pCallback {
    /**
     * 功能/用途 回调P2P操作结果
     */
    default void onResult(int ACTION_CODE, boolean success, String message) {
        // The message text is not passed on, and any code other than 1, 2, 4 or 5 reaches no
        // handler.
        switch (ACTION_CODE) {
            case 1:
                onDiscoverPeersResult(success);
                break;
            case 2:
                onConnectResult(success);
                break;
            case 4:
                onRemoveGroupResult(success);
                break;
            case 5:
                onStopDiscoveryResult(success);
                break;
        }
    }

    /**
     * 功能/用途 回调P2P可用设备列表变化
     */
    default void onPeersAvailable(List<WifiP2pDevice> peers) {
        // The cast selects the Collection overload; without it the call would resolve to this List
        // method again and recurse.
        onPeersAvailable((Collection<WifiP2pDevice>) peers);
    }

    /**
     * 功能/用途 回调P2P连接状态变化
     */
    void onConnectionInfoAvailable(WifiP2pInfo info);

    /**
     * 功能/用途 回调P2P系统开关状态变化
     */
    default void onP2pStateChanged(boolean enabled) {
        onP2pEnableResult(enabled);
    }

    // The per-action results that onResult hands on, for callers that take them one by one.
    default void onPeersAvailable(Collection<WifiP2pDevice> peers) {
    }

    default void onDiscoverPeersResult(boolean success) {
    }

    default void onConnectResult(boolean success) {
    }

    default void onRemoveGroupResult(boolean success) {
    }

    default void onStopDiscoveryResult(boolean success) {
    }

    default void onP2pEnableResult(boolean success) {
    }

    default void onDisconnectResult(boolean success) {
    }

    default void onThisDeviceChanged(WifiP2pDevice device) {
    }
}
