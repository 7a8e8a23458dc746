/*
 * Wraps the platform Wi-Fi P2P manager in a process-wide singleton. init creates it once, gets a
 * manager and channel bound to the main looper, and registers a receiver for state, peer,
 * connection and discovery broadcasts. Public operations call the manager asynchronously and
 * report through a single WifiP2pCallback, using code 1 for discovery, 2 for connect, 4 for group
 * removal or cancel, and 5 for stop. The receiver keeps discovering, groupFormed and peers in step
 * with the system, and connect uses groupFormed with pendingDevice to leave a current group before
 * joining another. destroy tears everything down and clears the instance.
 */
package wifi.p2p;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能/用途 单例模式的WifiP2P工具类，封装搜索、连接、群组管理等功能，提供回调接口
 */
public class WifiP2pHelper {
    /**
     * Set by init and cleared by destroy; getInstance throws while it is null.
     */
    private static WifiP2pHelper instance;
    private Context context;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    private WifiP2pCallback callback;
    private P2pReceiver receiver;
    /**
     * Replaced wholesale on every peer broadcast; callers only ever receive copies.
     */
    private final List<WifiP2pDevice> peers = new ArrayList<>();
    /**
     * Set on discoverPeers success, cleared on stop success, and overwritten by each discovery
     * broadcast; it makes a second startDiscovery report failure instead of scanning again.
     */
    private boolean discovering = false;
    /**
     * Mirrors groupFormed from the latest connection info; a successful cancelConnect also clears
     * it.
     */
    private boolean groupFormed = false;
    /**
     * A device waiting to be connected once removeGroup or cancelConnect succeeds; it is cleared
     * when used or when either of those fails.
     */
    private WifiP2pDevice pendingDevice = null;

    /**
    * 功能/用途 私有构造函数，防止外部实例化（单例模式）
    */
    private WifiP2pHelper() {}

    /**
    * 功能/用途 初始化WifiP2pHelper单例，须先在Application中调用
    */
    public static void init(Context context) {
        // The outer check skips locking once the instance exists, and the inner check keeps two
        // racing threads from both creating one. A later init with another context is ignored.
        if (instance == null) {
            synchronized (WifiP2pHelper.class) {
                if (instance == null) {
                    instance = new WifiP2pHelper();
                    // The application context is kept so the singleton does not pin an activity.
                    instance.context = context.getApplicationContext();
                    // The manager must exist before the receiver is registered, because onReceive
                    // calls it.
                    instance.initManager();
                    instance.registerReceiver();
                }
            }
        }
    }

    /**
    * 功能/用途 获取WifiP2pHelper单例实例
    * @return WifiP2pHelper
    */
    public static WifiP2pHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("请先在Application调用WifiP2PHelper.init(Context)初始化！");
        }
        return instance;
    }

    /**
    * 功能/用途 初始化WifiP2pManager和Channel
    */
    private void initManager() {
        manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // Because the channel uses the main looper, the listener callbacks run on the main thread.
        // A null channel listener means channel loss is not reported.
        channel = manager.initialize(context, Looper.getMainLooper(), null);
    }

    /**
    * 功能/用途 注册P2P相关广播接收器
    */
    private void registerReceiver() {
        receiver = new wifi.p2p.WifiP2pHelper.P2pReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        // The receiver stays registered until unregister() or cleanup().
        context.registerReceiver(receiver, filter);
    }

    /**
    * 功能/用途 设置P2P事件回调接口
    */
    public void setCallback(WifiP2pCallback callback) {
        // May be null, and each call site checks it; setting a new callback replaces the previous
        // one.
        this.callback = callback;
    }

    /**
    * 功能/用途 开始搜索附近的P2P设备，如未开启热点则执行
    */
    public void startDiscovery() {
        // 检查热点是否开启，热点开启时暂不允许开启p2p相关操作
        if (!checkHotspotOff(1))
            return;

        if (manager == null || channel == null) return;

        // 检查是否已经在搜索
        if (discovering) {
            if (callback != null) {
                callback.onResult(1, false, "正在扫描中，无需重复开启");
            }
            return;
        }

        // discovering only flips in onSuccess, so two calls made before the first succeeds both
        // reach discoverPeers.
        manager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
            /**
            * 功能/用途 成功开启搜索/启动扫描的回调
            */
            @Override public void onSuccess() {
                Log.i("HYY", "开启搜索成功");
                discovering = true;
                if (callback != null) {
                    callback.onResult(1, true, "开始扫描");
                }
            }

            /**
            * 功能/用途 开启搜索失败的回调
            */
            @Override public void onFailure(int reason) {
                Log.i("HYY", "开启搜索失败");
                if (callback != null) {
                    callback.onResult(1, false, "扫描失败:" + reason);
                }
            }
        });
    }

    /**
    * 功能/用途 停止搜索P2P设备
    */
    public void stopDiscovery() {
        // There is no discovering check, so a stop request is sent even when no scan is running.
        if (manager == null || channel == null) return;

        manager.stopPeerDiscovery(channel, new WifiP2pManager.ActionListener() {
            /**
            * 功能/用途 成功停止搜索的回调
            */
            @Override public void onSuccess() {
                Log.i("HYY", "已停止P2P搜索");
                discovering = false;
                if (callback != null) callback.onResult(5, true, "已停止P2P搜索");
            }

            /**
            * 功能/用途 停止搜索失败的回调
            */
            @Override public void onFailure(int reason) {
                Log.i("HYY", "停止搜索失败");
                if (callback != null) callback.onResult(5, false, "停止搜索失败:" + reason);
            }
        });
    }

    @SuppressLint("MissingPermission")

    /**
    * 功能/用途 连接指定的P2P设备，如未开启热点则执行
    */
    public void connect(WifiP2pDevice device) {
        // A null device returns without any callback.
        if (device == null)
            return;

        // 检查热点是否开启，热点开启时暂不允许开启p2p相关操作
        if (!checkHotspotOff(2))
            return;

        // 已在群组时先退出原有群组，退出成功后再自动连接新设备
        if (groupFormed) {
            // The device is stored before removeGroup so its success listener can connect to it.
            // The result below reports that switching has started, not that a connection exists.
            pendingDevice = device;
            removeGroup();
            if (callback != null) callback.onResult(2, true, "已在群组，正在退出原有群组，退出后自动连接新设备");
            return;
        }
        // When not in a group, the connection is requested directly with no prior teardown.
        connectToDevice(device);
    }

    @SuppressLint("MissingPermission")

    /**
    * 功能/用途 实际发起P2P连接请求
    */
    private void connectToDevice(WifiP2pDevice device) {
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        // Push-button WPS, so no PIN is exchanged.
        config.wps.setup = WpsInfo.PBC;
        // onSuccess only means the request was accepted; the formed group shows up later through
        // the connection broadcast and handleConnectionInfo.
        manager.connect(channel, config, new WifiP2pManager.ActionListener() {
            /**
            * 功能/用途 成功发起连接的回调
            */
            @Override public void onSuccess() {
                Log.i("HYY", "开启连接成功");

                if (callback != null) callback.onResult(2, true, "已发起连接，等待组网");
            }

            /**
            * 功能/用途 发起连接失败的回调
            */
            @Override public void onFailure(int reason) {
                Log.i("HYY", "开启连接失败");
                if (callback != null) callback.onResult(2, false, "连接失败:" + reason);
                // This also drops any device that a later connect queued while this request was
                // pending.
                pendingDevice = null;
            }
        });
    }

    /**
    * 功能/用途 取消当前P2P连接请求
    */
    public void cancelConnect() {
        if (manager == null || channel == null) return;
        manager.cancelConnect(channel, new WifiP2pManager.ActionListener() {
            /**
            * 功能/用途 成功取消连接的回调
            */
            @Override public void onSuccess() {
                Log.i("HYY", "取消连接成功");

                // Cancellation is reported with code 4, so onResult routes it to
                // onRemoveGroupResult.
                if (callback != null) callback.onResult(4, true, "取消连接成功");
                groupFormed = false;
                // When resetConnection runs both calls, whichever success arrives first connects
                // the queued device and clears the field, so the other finds null and the device
                // is connected only once.
                if (pendingDevice != null) {
                    connectToDevice(pendingDevice);
                    pendingDevice = null;
                }
            }

            /**
            * 功能/用途 取消连接失败的回调
            */
            @Override public void onFailure(int reason) {
                Log.i("HYY", "取消连接失败");
                if (callback != null) callback.onResult(4, false, "取消连接失败:" + reason);
                pendingDevice = null;
            }
        });
    }

    /**
    * 功能/用途 退出当前P2P群组
    */
    public void removeGroup() {
        if (manager == null || channel == null) return;
        manager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            /**
            * 功能/用途 成功退出群组的回调
            */
            @Override public void onSuccess() {
                Log.i("HYY", "退出群组成功");
                if (callback != null) callback.onResult(4, true, "退出群组成功");
                if (pendingDevice != null) {
                    // The field is cleared before connecting, so the queued device is used only
                    // once and the field is free for a new request.
                    WifiP2pDevice device = pendingDevice;
                    pendingDevice = null;
                    connectToDevice(device);
                }
            }

            /**
            * 功能/用途 退出群组失败的回调
            */
            @Override public void onFailure(int reason) {
                Log.i("HYY", "退出群组失败");
                if (callback != null) callback.onResult(4, false, "退出群组失败:" + reason);
                pendingDevice = null;
            }
        });
    }

    /**
    * 功能/用途 热点未开启时返回true，否则回调失败结果并返回false
    */
    public boolean checkHotspotOff(int ACTION_CODE){
        // 检查热点是否开启，热点开启时暂不允许开启p2p相关操作
        if (isHotspotEnabled()) {
            // The caller's action code is used, so the matching per-action handler receives the
            // failure.
            if (callback != null) callback.onResult(ACTION_CODE, false, "热点已开启，请关闭热点再使用P2P");
            return false;
        }
        return true;
    }

    /**
    * 功能/用途 判断热点是否开启
    * @return boolean
    */
    public boolean isHotspotEnabled() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // Looked up by reflection; any exception, such as the method being absent or
            // inaccessible, falls through to false, which lets P2P operations proceed.
            java.lang.reflect.Method method = WifiManager.class.getDeclaredMethod("isWifiApEnabled");
            boolean result = (Boolean) method.invoke(wm);
            if (result) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
    * 功能/用途 内部广播接收器，处理P2P相关系统广播
    */
    private class P2pReceiver extends BroadcastReceiver {
        /**
        * 功能/用途 处理P2P相关系统广播事件
        */
        @SuppressLint("MissingPermission")
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            // P2P开关状态变化
            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra is treated as disabled.
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
                boolean enabled = state == WifiP2pManager.WIFI_P2P_STATE_ENABLED;
                if (callback != null) {
                    callback.onP2pStateChanged(enabled);
                }
            }
            // 可用设备列表变化
            else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
                // The peer list is fetched asynchronously; handlePeers runs when the manager
                // answers.
                manager.requestPeers(channel, this::handlePeers);
            }

            // 搜索状态变化：系统停止搜索时也清除 discovering
            else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
                // A missing extra counts as stopped, so discovering is cleared.
                discovering = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE,
                        WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED) == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED;
            }

            // 连接状态变化
            else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                manager.requestConnectionInfo(channel, this::handleConnectionInfo);
            }
        }
        /**
        * 功能/用途 处理可用设备列表变化，并回调给上层
        */
        private void handlePeers(WifiP2pDeviceList peers) {
            // 用最新的设备列表替换 peers 列表并回调
            wifi.p2p.WifiP2pHelper.this.peers.clear();
            // Clearing first drops devices that have vanished: for example, an old list [A, B]
            // followed by a new list [B, C] leaves [B, C].
            wifi.p2p.WifiP2pHelper.this.peers.addAll(peers.getDeviceList());
            if (callback != null) {
                // A copy is handed over so the callback cannot alter the helper's list.
                callback.onPeersAvailable(new ArrayList<>(wifi.p2p.WifiP2pHelper.this.peers));
            }
        }

        /**
        * 功能/用途 处理P2P连接信息变化，并回调给上层
        */
        private void handleConnectionInfo(WifiP2pInfo info) {
            // connect reads this value to decide whether it must leave a group first.
            groupFormed = info.groupFormed;
            if (callback != null) {
                callback.onConnectionInfoAvailable(info);
            }
        }
    }

    /**
    * 功能/用途 释放资源，注销广播等操作
    */
    private void cleanup() {
        // These calls return immediately; their listeners check callback, which is set to null
        // below, so their results are normally not reported.
        stopDiscovery();
        cancelConnect();
        removeGroup(); // 退出群组
        try {
            // Errors are ignored, so a receiver already removed by unregister does not stop the
            // rest of cleanup.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {}
        peers.clear();
        pendingDevice = null;
        callback = null;
        // Channel.close only exists from API level 27 (O_MR1), so older devices skip it.
        if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            channel.close();
        }
    }

    /**
     * Registers the receiver again after unregister(); init() registers it once.
     */
    public void register() {
        if (receiver == null) {
            registerReceiver();
        }
    }

    public void unregister() {
        if (receiver != null) {
            // Nulling the receiver lets register create a fresh one and makes a second unregister
            // do nothing.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    // Other spellings of the calls above, as the screens make them.
    public void discoverPeers() {
        startDiscovery();
    }

    public void connectDevice(WifiP2pDevice device) {
        connect(device);
    }

    public void disconnect() {
        removeGroup();
    }

    /**
     * Cancels a pending connect and leaves the current group.
     */
    public void resetConnection() {
        // Both requests are issued at once, and both results arrive with code 4.
        cancelConnect();
        removeGroup();
    }

    public static void release() {
        destroy();
    }

    public static void destroy() {
        if (instance != null) {
            // Once destroyed, getInstance throws until init runs again.
            instance.cleanup();
            instance = null;
        }
    }
}
