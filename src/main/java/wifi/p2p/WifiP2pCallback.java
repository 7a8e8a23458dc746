package wifi.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;

import java.util.List;

/**
 * 功能/用途 WifiP2P管理工具回调接口，用于接收P2P各类事件和操作结果
 */
public interface WifiP2pCallback {
    /**
     * 功能/用途 回调P2P操作结果
     */
    void onResult(int ACTION_CODE, boolean success, String message);

    /**
     * 功能/用途 回调P2P可用设备列表变化
     */
    void onPeersAvailable(List<WifiP2pDevice> peers);

    /**
     * 功能/用途 回调P2P连接状态变化
     */
    void onConnectionInfo(WifiP2pInfo info);

    /**
     * 功能/用途 回调P2P系统开关状态变化
     */
    void onP2pStateChanged(boolean enabled);
}
