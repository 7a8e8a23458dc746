package wifi.p2p;

import android.net.wifi.p2p.WifiP2pManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The channel that Robolectric's Wi-Fi P2P shadow hands out has no link to a framework service;
 * closing it has nothing to release.
 */
@Implements(WifiP2pManager.Channel.class)
public class P2pChannelShadow {
    @Implementation
    protected void close() {
    }
}
