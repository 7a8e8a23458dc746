/*
 * Lazily built singleton that wraps WifiManager to report the Wi-Fi state and starts the device
 * connection on port 3333. When the connection is not yet up, requestWifiNetwork either connects
 * at once or first waits for a Wi-Fi network, binds the whole process to it and then connects.
 */
package com.zy.elecyc.common.wifi2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;

import com.zy.elecyc.AppContext;

import java.util.HashSet;
import java.util.Set;

import connection.DeviceConnectionManager;

public class WifiHelper {

    private static WifiHelper instance = null;
    private WifiManager wifiManager;

    private Set<Object> pendingCallbacks;

    /**
     * With a null context both the WifiManager and the callback set stay null.
     */
    private WifiHelper(Context context) {
        if (null != context) {
            wifiManager = (WifiManager) context
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            pendingCallbacks = new HashSet<>();
        }
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static WifiHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiHelper.class) {
                if (instance == null) {
                    instance = new WifiHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Without a WifiManager it reports WIFI_STATE_DISABLING, which makes isWifiOff return true.
     */
    public int getWifiState() {
        if (null != wifiManager) {
            return wifiManager.getWifiState();
        }
        return WifiManager.WIFI_STATE_DISABLING;
    }

    public boolean isWifiOff() {
        int wifiState = getWifiState();
        if (wifiState == WifiManager.WIFI_STATE_DISABLED || wifiState == WifiManager.WIFI_STATE_DISABLING) {
            return true;
        }
        return false;
    }

    public enum NetState {
        NET_NO, //没有网络
        NET_2G, //2g网络
        NET_3G, //3g网络
        NET_4G, //4g网络
        NET_WIFI, //wifi
        NET_UNKNOWN //未知网络
    }

    public enum WifiCipherType {
        NONE, IEEE8021XEAP, WEP, WPA, WPA2, WPAWPA2
    }

    /**
     * Does nothing while DeviceConnectionManager reports connected. fromAccess 1 connects to
     * normalIp directly. Any other value registers a callback for a Wi-Fi transport network, and
     * the connect happens only inside onAvailable.
     */
    public void requestWifiNetwork(AppContext appContext, String normalIp, int fromAccess) {
        if (!DeviceConnectionManager.getInstance().isConnected()) {
            if (1 == fromAccess) {
                DeviceConnectionManager.getInstance().connect(normalIp, 3333);
            } else {
                ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest req = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
                ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                    // Unregisters itself on the first available network so it acts once, and binds
                    // the process to that network so later sockets use it. It then connects. The
                    // else branch sets the process default network through the older static call.
                    @Override
                    public void onAvailable(Network network) {
                        if (cm != null) {
                            cm.unregisterNetworkCallback(this);
                            // 将整个进程绑定到当前网络
                            cm.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        DeviceConnectionManager.getInstance().connect(normalIp, 3333);
                    }
                };

                if (cm != null) {
                    cm.registerNetworkCallback(req, callback);
                }
            }
        }
    }
}
