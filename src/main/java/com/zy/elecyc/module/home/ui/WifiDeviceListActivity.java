/*
 * Finds nearby Wi-Fi P2P devices, connects to the one the user taps, and can then start a
 * simulated bike navigation that projects to that device. Discovery starts only once location
 * permission, and on API 33+ nearby-Wi-Fi permission, is granted. The P2P callbacks and the tap
 * handler share the fields connectState and scanning, and several delayed Handler tasks read them
 * too. Once the peer is linked and the user confirms the dialog, the chain runs in order: wait two
 * seconds, ask the device for its projection settings, authorise the bike-navigation SDK, start
 * its engine, plan a route, then open BikeNaviMultiActivity.
 */
package com.zy.elecyc.module.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.common.auth.BWAuthFuncResult;
import com.baidu.mapapi.common.auth.BWAuthLicenseType;
import com.baidu.mapapi.model.LatLng;
import com.sy.elecyc.R;
import com.zy.elecyc.AppContext;
import com.zy.elecyc.common.rxbus.util.EventThread;
import com.zy.elecyc.common.wifi.event.AccessStateEvent;
import com.zy.elecyc.common.wifi.service.CommunicationService;
import com.zy.elecyc.common.wifi2.util.WifiHelper;

import adapter.DeviceListAdapter;
import annotation.BusSubscribe;
import app.helper.PermissionUtil;
import base.BaseActivity2;
import bus.EventBus2;
import callback.IntResponseCallback;
import connection.DeviceConnectionManager;
import dialog.DialogUtil;
import listener.DataListener;
import navi.NaviSettingManager;
import wifi.p2p.WifiP2pCallback;
import wifi.p2p.WifiP2pHelper;
import server.GroupOwnerServer;
import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import projection.ProjectionParam;

import camera.command.DeviceInfoMessage;

import message.ConnectMessage;

public class WifiDeviceListActivity extends BaseActivity2 {

    /**
     * Created in setupDeviceList. onPeersAvailable only ever appends to it, so the list keeps
     * growing for as long as the activity lives.
     */
    private DeviceListAdapter deviceAdapter;

    /**
     * Set to true in startDiscovery. The first of three events clears it and hides the spinner: a
     * non-empty peer list, a discovery failure, or the 10-second timeout. Any event that comes
     * later sees false and does nothing.
     */
    private boolean scanning = false;
    /**
     * onItemClick reads this value. State 3 offers navigation, state 2 refuses the tap, and any
     * other value starts a new connection.
     */
    private int /*连接状态 1：已断开 2：正在连接 3：已连接*/ connectState = 1;

    private LoadingDialog deviceStatusView;


    /**
     * Created the first time this phone reports itself as group owner. Later connection-info
     * callbacks then skip creating a second server. onDestroy shuts it down and clears it.
     */
    private GroupOwnerServer groupOwnerServer;

    /**
     * One shared instance. Each device-info reply overwrites its fields, and it is then sent as
     * the "projection_param" extra.
     */
    private final ProjectionParam naviParam = new ProjectionParam();

    /**
     * Installed on WifiP2pHelper in startDiscovery, before register is called.
     */
    private final WifiP2pCallback p2pListener = new WifiP2pCallback() {
        @Override
        public void onConnectionInfoAvailable(WifiP2pInfo p2pInfo) {
            // There are three cases. If this phone is group owner, it serves. If it is a client
            // with a formed group and a readable owner address, it connects to that address.
            // Anything else counts as a failed or lost link.
            if (p2pInfo != null && p2pInfo.isGroupOwner) {//服务端
                if (groupOwnerServer == null) {
                    groupOwnerServer = new GroupOwnerServer(addressListener);
                    groupOwnerServer.start();
                }
                // Later connection-info callbacks while already connected only make sure the
                // server exists. The success toast shows once, on the move from connecting to
                // connected.
                if (connectState == 2) {
                    deviceStatusView.dismissLoading();
                    showToast("设备连接成功");
                    connectState = 3;
                }
            } else if (p2pInfo != null && p2pInfo.groupFormed && p2pInfo.groupOwnerAddress != null && p2pInfo.groupOwnerAddress.getHostAddress() != null) {//客户端
                String serverIp = p2pInfo.groupOwnerAddress.getHostAddress();
                deviceStatusView.dismissLoading();
                Log.i("HYY", "设备连接成功");
                showToast("设备连接成功");
                connectState = 3;
                // A client already knows the peer's address, so it connects straight to it without
                // the group-owner server.
                connectWifiDevice(serverIp);
            } else {
                // For example, null info while connectState is 2 shows the failure toast and
                // resets to 1. While it is 3, it resets to 1 silently, so the next tap reconnects.
                if (connectState == 2) {
                    deviceStatusView.dismissLoading();
                    showToast("设备连接失败");
                    connectState = 1;
                } else if (connectState == 3) {
                    connectState = 1;
                }
            }
        }

        @Override
        public void onDiscoverPeersResult(boolean success) {
            if (!success) {
                showToast("扫描设备失败");
                if (scanning) {
                    deviceStatusView.dismissLoading();
                    scanning = false;
                }
            }
        }

        @Override
        public void onConnectResult(boolean success) {
            Log.i("HYY", success ? "开启连接成功" : "开启连接失败");
            if (!success) {
                deviceStatusView.dismissLoading();
                showToast("设备连接失败");
                connectState = 1;
            }
        }

        @Override
        public void onP2pEnableResult(boolean success) {
            Log.i("HYY", success ? "p2p开启成功" : "p2p开启失败");
        }

        @Override
        public void onPeersAvailable(Collection<WifiP2pDevice> wifiP2pDeviceList) {
            // An empty list leaves the spinner running until the 10-second timeout.
            if (wifiP2pDeviceList.size() > 0 && scanning) {
                //到这里说明扫描到设备，停止动画
                deviceStatusView.dismissLoading();
                scanning = false;
            }

            List<WifiP2pDevice> source = deviceAdapter.getDevices();
            List<WifiP2pDevice> process = new ArrayList<>();
            // Devices are compared by deviceAddress against the rows already shown. For example,
            // if A and B are shown and B and C arrive, only C is appended. Only the shown rows are
            // checked, not the incoming list itself.
            for (WifiP2pDevice device : wifiP2pDeviceList) {//已经显示的设备不需要再次显示
                boolean isExists = false;
                for (int i = 0; i < source.size(); i++) {
                    if (TextUtils.equals(source.get(i).deviceAddress, device.deviceAddress)) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists) {
                    process.add(device);
                }
            }
            deviceAdapter.addDevices(process);

        }

        @Override
        public void onThisDeviceChanged(WifiP2pDevice wifiP2pDevice) {

        }

        @Override
        public void onStopDiscoveryResult(boolean success) {
            Log.i("HYY", success ? "停止搜索成功" : "停止搜索失败");
        }

        @Override
        public void onRemoveGroupResult(boolean success) {
            Log.i("HYY", success ? "群组移除成功" : "群组移除失败");
        }

        @Override
        public void onDisconnectResult(boolean success) {
            Log.i("HYY", success ? "断开连接成功" : "断开连接失败");
        }
    };

    /**
     * GroupOwnerServer reports the peer's address here. An empty address is ignored, and failures
     * are dropped.
     */
    private final DataListener<String> addressListener = new DataListener<String>() {
        @Override
        public void onFailure(String message) {

        }

        @Override
        public void onSuccess(String address) {
            if (!TextUtils.isEmpty(address)) {
                connectWifiDevice(address);
            }
        }
    };

    @Override
    protected void setupDeviceList() {
        ListView listView = findViewById(R.id.lv);
        listView.setAdapter(deviceAdapter = new DeviceListAdapter());
        deviceAdapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onItemClick(WifiP2pDevice wifiP2pDevice, int position) {
                // The action depends on connectState. When connected, the tapped row is ignored
                // and only the navigation prompt is shown.
                if (connectState == 3){
                    DialogUtil.showConfirmDialog(WifiDeviceListActivity.this, "提示", "设备已连接，是否跳转模拟导航", "跳转", "暂时不跳转", new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // The device info request waits two seconds, while the progress view
                            // shows at once. It is hidden when route planning ends or engine init fails.
                            requestDeviceInfoLater();
                           showProgress();
                        }
                    });
                }else if (connectState == 2) {
                    showToast("设备正在连接中");
                } else {
                    if (wifiP2pDevice != null) {
                        if (!TextUtils.isEmpty(wifiP2pDevice.deviceAddress)) {
                            deviceStatusView.showLoading("设备连接中");
                            // State is set to 2 before the one-second delay. A second tap inside
                            // that window therefore gets the "connecting" toast and does not start
                            // a second connect.
                            connectState = 2;
                            new Handler().postDelayed(() -> WifiP2pHelper.getInstance().connectDevice(wifiP2pDevice), 1000);
                        } else {
                            showToast("设备地址错误，无法连接");
                        }
                    } else {
                        showToast("设备错误，无法连接");
                    }
                }

            }
        });
    }

    @Override
    public boolean useEventBus() {
        return false;
    }


    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_wifi_device);

        deviceStatusView = new LoadingDialog(this);

        // Registering here lets dispatchAccessStateEvent receive events. onDestroy removes the
        // registration.
        EventBus2.getDefault().register(this);

        // 开启后台task服务
        Intent intent = new Intent(getApplicationContext(), CommunicationService.class);
        // From API 26 onward, a background app must start the service with startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        // If the permissions are already held, discovery starts right away. Otherwise it starts
        // from onRequestPermissionsResult after the user grants them.
        checkPermissions();
    }


    @Override
    protected void onDestroy() {
        // Teardown stops discovery and unregisters the P2P helper, then shuts down the server,
        // leaves the P2P group and drops the bus registration.
        super.onDestroy();
        WifiP2pHelper.getInstance().stopDiscovery();
        WifiP2pHelper.getInstance().unregister();
        if (groupOwnerServer != null) {
            groupOwnerServer.shutdown();
            groupOwnerServer = null;
        }
        WifiP2pHelper.getInstance().disconnect();
        EventBus2.getDefault().unregister(WifiDeviceListActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested permission must be granted. A single denial leaves discovery off with no
        // retry.
        if (PermissionUtil.isAllGranted(grantResults)) {
            startDiscovery();
        } else {
            showToast("您拒绝了权限，无法搜索到设备");
        }
    }

    @SuppressLint("MissingPermission")
    private void startDiscovery() {
        // Init, callback and register run again on each call. The callback is set before register
        // so no early result is lost.
        WifiP2pHelper.init(AppContext.getContext());
        //设置回调
        WifiP2pHelper.getInstance().setCallback(p2pListener);
        WifiP2pHelper.getInstance().register();
        //判断wifi是否打开
        if (WifiHelper.getInstance(this).isWifiOff()) {
            showToast("请打开wifi");
            return;
        }
        //停止已有的搜索
        WifiP2pHelper.getInstance().stopDiscovery();
        deviceStatusView.showLoading("设备搜索中");
        scanning = true;
        //进行搜索
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiP2pHelper.getInstance().discoverPeers();
            }
        }, 1000);

        //10s后没有返回结果停止动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanning) {
                    deviceStatusView.dismissLoading();
                    scanning = false;
                    showToast("未搜索到设备");
                }
            }
        }, 10000);

    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void dispatchAccessStateEvent(AccessStateEvent event) {
        if (event == AccessStateEvent.DEV_GRANTED) {
            DialogUtil.showConfirmDialog(WifiDeviceListActivity.this, "提示", "设备已连接，是否跳转模拟导航", "跳转", "暂时不跳转", new DialogUtil.OnDialogClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    requestDeviceInfoLater();
                    showProgress();
                }
            });
        }
    }

    /**
     * The reply is cast to DeviceInfoMessage. Its protocol, fps, size, quality and ack flag are
     * copied into naviParam before navigation starts. In onResponse, any status other than 1 is
     * only logged.
     */
    private void requestDeviceInfo() {
        DeviceInfoMessage message = new DeviceInfoMessage();
        message.setRequest(true);
        DeviceConnectionManager.getInstance().sendMessage(message, new IntResponseCallback() {
            @Override
            public void onDeviceRespond(ConnectMessage msg) {
                DeviceInfoMessage receive = (DeviceInfoMessage) msg;



                naviParam.setProtocol(receive.getProtocol());
                naviParam.setFps(receive.getFps());
                naviParam.setWidth(receive.getWidth());
                naviParam.setHeight(receive.getHeight());
                naviParam.setQuality(receive.getQuality());
                naviParam.setNeedAck(receive.isNeedAck());

                Log.i("HYY", "onDeviceRespond=" + msg);
                startBikeNavi();
            }

            @Override
            public void onResponse(Integer Integer) {
                if (Integer != 1) {
                    Log.e("HYY", "Send failed!!!");
                }
            }
        });
    }

    /**
     * Only the missing permissions are requested. For example, on API 33 with location held but
     * nearby-Wi-Fi missing, only NEARBY_WIFI_DEVICES is requested. Below API 33, nearby-Wi-Fi
     * counts as granted. The result handler does not check code 1001.
     */
    private void checkPermissions() {
        // Android 13检查权限
        int targetSdkVersion = Build.VERSION.SDK_INT;
        boolean ret = PermissionUtil.hasPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        boolean nearbyWifiDeviceGranted = true;
        if (targetSdkVersion >= 33) {
            nearbyWifiDeviceGranted = PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.NEARBY_WIFI_DEVICES});
        }
        String[] permissions = null;
        if (!ret && !nearbyWifiDeviceGranted) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.NEARBY_WIFI_DEVICES
            };
        } else if (!ret) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else if (!nearbyWifiDeviceGranted) {
            permissions = new String[]{Manifest.permission.NEARBY_WIFI_DEVICES};
        }
        if (permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, 1001);
        } else {
            startDiscovery();
        }
    }

    /**
     * Plans between two fixed coordinates. Both outcomes hide the progress view that onConfirm
     * showed. Success launches BikeNaviMultiActivity with real_navi set to false.
     */
    private void planBikeRoute() {
        LatLng startLatLng = new LatLng(22.201299, 113.468326);
        LatLng endLatLng = new LatLng(22.261948, 113.588194);

        BikeRouteNodeInfo startNode = new BikeRouteNodeInfo();
        startNode.setLocation(startLatLng);
        BikeRouteNodeInfo endNode = new BikeRouteNodeInfo();
        endNode.setLocation(endLatLng);

        BikeNaviLaunchParam param = new BikeNaviLaunchParam().startNodeInfo(startNode).endNodeInfo(endNode);

        BikeNavigateHelper.getInstance().routePlanWithRouteNode(param, new IBRoutePlanListener() {
            @Override
            public void onRoutePlanFail(BikeRoutePlanError bikeRoutePlanError) {
                Log.i("HYY", "BikeNavi onRoutePlanFail");
                hideProgress();
                showToast("路径规划失败");
            }

            @Override
            public void onRoutePlanSuccess() {
                hideProgress();

                Log.i("HYY","Multi Bike Navi：param="+naviParam);
                Intent intent = new Intent(WifiDeviceListActivity.this, BikeNaviMultiActivity.class);
                intent.putExtra("projection_param", naviParam);
                intent.putExtra("real_navi", false);
                WifiDeviceListActivity.this.startActivity(intent);
            }

            @Override
            public void onRoutePlanStart() {
                Log.i("HYY", "BikeNavi onRoutePlanStart");
            }
        });
    }

    /**
     * Each call adds a new listener to the auth manager and then calls loadAuth, which delivers
     * the result to that listener.
     */
    private void startBikeNavi() {
        Log.d("HYY", "start Multi BikeNavi");
        try {

            // Each try's listener takes one result, so listeners left by earlier tries do not run
            // init, planning and navigation again.
            AtomicBoolean handled = new AtomicBoolean();
            BikeNavigateHelper.getInstance().getAuthManager().addAuthListener((result) -> {
                // The flag belongs to this call's listener, so the listener acts on its first
                // result only and ignores any later one.
                if (!handled.compareAndSet(false, true)) {
                    return;
                }

                Log.i("HYY", "auth: " + result);
                showAuthError(result.getErrorCode());

                // Only error code 0 moves on to engine init. Every code still passes through
                // showAuthError and the function-result loop below.
                if(0 == result.getErrorCode()){
                    //获取初始化导航引擎
                    BikeNavigateHelper.getInstance().initNaviEngine(getApplicationContext(), new IBEngineInitListener() {
                        @Override
                        public void engineInitSuccess() {
                            Log.d("HYY", "BikeNavi engineInitSuccess");
                            // Navigation settings are applied after the engine is ready and before
                            // the route is planned.
                            NaviSettingManager.getInstance().getNaviSetting(WifiDeviceListActivity.this).setNaviType(1, 0);
                            planBikeRoute();
                        }

                        @Override
                        public void engineInitFail() {
                            Log.e("HYY", "BikeNavi engineInitFail");
                            hideProgress();
                            showToast("初始化导航失败");
                            // The engine is uninitialised after a failure, so the next attempt
                            // inits it from scratch.
                            BikeNavigateHelper.getInstance().unInitNaviEngine();
                        }
                    });
                }

                // Only function types 0 and 1 are reported. Other types fall through the switch
                // silently.
                for (BWAuthFuncResult authFuncResult : result.getBWAuthFuncResults()) {
                    switch (authFuncResult.getFuncType()) {
                        case 0:
                            if (authFuncResult.getActiveStatus() == 0) {
                                Log.i("HYY", "有多实例有权限");
                            } else {
                                Log.e("HYY", "无多实例有权限");
                                showToast("无多实例有权限");
                            }
                            break;
                        case 1:
                            if (authFuncResult.getActiveStatus() == 0) {
                                Log.i("HYY","有诱导信息透出权限");
                            } else {
                                showToast("无诱导信息透出权限");
                                Log.e("HYY", "无诱导信息透出权限");
                            }
                            break;
                    }
                }
            });
            BikeNavigateHelper.getInstance().getAuthManager().loadAuth(AppContext.getContext(),  BWAuthLicenseType.AUTH_TYPE_MULTI_MAP, true);
        }catch (Exception e){
            Log.d("HYY", "startBikeNavi Exception");
            e.printStackTrace();
        }
    }

    /**
     * A new network request is made when the target IP differs from the current server IP, or when
     * nothing is connected. For example, if connected to X and given Y, it closes X and requests
     * Y. If connected to Y and given Y, it shows the failure toast.
     */
    private void connectWifiDevice(String serverIp) {

        boolean isConnect = DeviceConnectionManager.getInstance().isConnected();
        if ((!TextUtils.isEmpty(serverIp)
                && !serverIp.equals(DeviceConnectionManager.getInstance().getServerIp()))
                || !isConnect) {

            if (DeviceConnectionManager.getInstance().isConnected()) {
                DeviceConnectionManager.getInstance().close();
            }
            WifiHelper.getInstance(AppContext.getContext()).requestWifiNetwork(AppContext.getInstance(), serverIp, 1);
        } else {
            showToast("设备连接失败");
        }
    }

    /**
     * Maps an auth error code to a toast. Code 0 shows success, logs at info level and returns
     * early. Every other code is logged as an error, and codes not listed get the generic message.
     */
    private void showAuthError(int errCode) {
        String msg = "";
        switch (errCode) {
            case 1:
            case 100:
            case 101:
            case 102:
                msg = "网络和服务内部相关错误将不影响本次多实例同步显示导航信息";
                break;
            case 2:
            case 3:
                msg = "授权失败！参数异常，多实例同步显示导航信息自动断开";
                break;
            case 201:
                msg = "授权失败！lincese验签失败，多实例同步显示导航信息自动断开";
                break;
            case 4:
            case 5:
            case 6:
                msg = "授权失败！设备lincese配额异常，多实例同步显示导航信息自动断开";
                break;
            case 200:
                msg = "授权失败！无相关高级权限,请联系商务或PM开通，多实例同步显示导航信息自动断开";
                break;
            case 0:
                msg = "授权成功！多实例同步显示导航信息";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                Log.i("HYY", msg);
                return;
            default:
                msg = "未知异常，多实例同步显示导航信息自动断开";
                break;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        Log.e("HYY", msg);
    }

    /**
     * The Handler is built on the calling thread's looper. Each confirm queues its own request, so
     * confirming twice sends two requests.
     */
    private void requestDeviceInfoLater(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDeviceInfo();
            }
        }, 2000); // 2 seconds delay
    }
}
