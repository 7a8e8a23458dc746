/*
 * Drives WifiP2pHelper against P2pPeerShadow and records each callback as a string in one list.
 * The assertion compares the whole list, so it checks both which callbacks fire and their order.
 * Each test calls init and sets its own callback, and tearDown calls destroy after every test.
 */
package wifi.p2p;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Discovery and connect through the P2P shadows, with the per-action results the screens take. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = P2pPeerShadow.class)
public class WifiP2pHelperTest {
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        WifiP2pHelper.destroy();
    }

    @Test
    public void discoverAndConnect() {
        WifiP2pHelper.init(RuntimeEnvironment.getApplication());
        WifiP2pHelper.getInstance().setCallback(new WifiP2pCallback() {
            @Override
            public void onConnectionInfoAvailable(WifiP2pInfo info) {
                events.add("group " + info.groupFormed + " " + info.groupOwnerAddress.getHostAddress());
            }

            @Override
            public void onPeersAvailable(Collection<WifiP2pDevice> peers) {
                for (WifiP2pDevice peer : peers) {
                    events.add("peer " + peer.deviceName);
                    // Connecting from inside the peer callback chains the steps, so one
                    // discoverPeers call yields all four events.
                    WifiP2pHelper.getInstance().connectDevice(peer);
                }
            }

            @Override
            public void onDiscoverPeersResult(boolean success) {
                events.add("discover " + success);
            }

            @Override
            public void onConnectResult(boolean success) {
                events.add("connect " + success);
            }
        });
        WifiP2pHelper.getInstance().discoverPeers();
        // One idle delivers the posted broadcasts and whatever the helper does with them, in the
        // order the expected string fixes.
        ShadowLooper.idleMainLooper();
        assertEquals("[discover true, peer Dash, connect true, group true 127.0.0.1]", events.toString());
    }

    /** Once the system ends a discovery, a new one is started rather than refused as running. */
    @Test
    public void discoveryRestartsAfterTheSystemStopsIt() {
        WifiP2pHelper.init(RuntimeEnvironment.getApplication());
        WifiP2pHelper.getInstance().setCallback(new WifiP2pCallback() {
            @Override
            public void onConnectionInfoAvailable(WifiP2pInfo info) {
            }

            @Override
            public void onResult(int code, boolean success, String message) {
                // Only onResult is recorded here, as "code success"; both discoveries must report
                // code 1 with success.
                events.add(code + " " + success);
            }
        });
        WifiP2pHelper.getInstance().discoverPeers();
        ShadowLooper.idleMainLooper();
        // Sends the discovery-stopped broadcast, as the framework does when it ends a discovery on
        // its own.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED));
        // Delivers the broadcast before the second request.
        ShadowLooper.idleMainLooper();
        WifiP2pHelper.getInstance().discoverPeers();
        ShadowLooper.idleMainLooper();
        assertEquals("[1 true, 1 true]", events.toString());
    }
}
