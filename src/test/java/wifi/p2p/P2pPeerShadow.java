/*
 * Each overridden action calls its listener's onSuccess at once, and discovery, connect and group
 * removal then send the matching system broadcast. One static WifiP2pInfo holds the group state:
 * connect fills it, removeGroup clears groupFormed, and requestConnectionInfo hands out a copy.
 * requestPeers builds the same single peer on every call.
 */
package wifi.p2p;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Robolectric's Wi-Fi P2P shadow with one peer, the dashboard: discovery finds it, and a connect
 * forms a group whose owner is it, at the loopback address where the stand-in device listens.
 */
@Implements(WifiP2pManager.class)
public class P2pPeerShadow extends ShadowWifiP2pManager {
    public static final String PEER_NAME = "Dash";
    /**
     * Static, so every manager instance shares one group state; before any connect it holds a new
     * WifiP2pInfo's defaults.
     */
    private static final WifiP2pInfo info = new WifiP2pInfo();

    private static void answer(WifiP2pManager.ActionListener listener, String broadcast) {
        // The listener hears success synchronously, before the broadcast is sent.
        listener.onSuccess();
        // stopPeerDiscovery and cancelConnect pass null, so they only report success.
        if (broadcast != null) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(broadcast));
        }
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        answer(listener, WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        answer(listener, null);
    }

    @Implementation
    protected void cancelConnect(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        answer(listener, null);
    }

    @Implementation
    protected void removeGroup(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        // Only groupFormed is reset; isGroupOwner and the owner address from the last connect stay
        // in the shared info.
        info.groupFormed = false;
        answer(listener, WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        WifiP2pDevice peer = new WifiP2pDevice();
        peer.deviceName = PEER_NAME;
        peer.deviceAddress = "02:00:00:00:00:01";
        ArrayList<WifiP2pDevice> peers = new ArrayList<>();
        peers.add(peer);
        listener.onPeersAvailable(new WifiP2pDeviceList(peers));
    }

    @Implementation
    protected void connect(WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pConfig config,
                           WifiP2pManager.ActionListener listener) {
        // The channel and config are ignored, so any connect joins this one group, with the app as
        // client and the owner at 127.0.0.1.
        info.groupFormed = true;
        info.isGroupOwner = false;
        info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        answer(listener, WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
    }

    @Implementation
    protected void requestConnectionInfo(WifiP2pManager.Channel channel, WifiP2pManager.ConnectionInfoListener listener) {
        // A copy made by WifiP2pInfo's copy constructor, so listeners cannot change the shared
        // state through it.
        listener.onConnectionInfoAvailable(new WifiP2pInfo(info));
    }
}
