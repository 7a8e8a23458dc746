/*
 * Drives a phone-to-device session as a chain of callbacks. It finds the Wi-Fi P2P peer named by
 * the intent extra (minus its last character), opens the projection socket to the group owner, and
 * lets the user pick start and end points. It then fetches projection settings from the device,
 * authorizes multi-instance bike navigation, starts the engine, plans the route and opens
 * BikeNaviMultiActivity. Each stage starts from the previous stage's callback, and those callbacks
 * share the loading dialog, the matched peer and the projection settings. onCreate starts the
 * background service, bus registration and P2P helper, and onDestroy tears them down.
 */
package com.zy.elecyc.module.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.common.auth.BWAuthFuncResult;
import com.baidu.mapapi.common.auth.BWAuthLicenseType;
import com.baidu.mapapi.common.auth.BWAuthResult;
import com.baidu.mapapi.map.MapRenderType;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.wnplatform.mulitmap.MultiNaviViewProvider;
import com.sy.elecyc.R;
import com.zy.elecyc.AppContext;
import com.zy.elecyc.common.rxbus.util.EventThread;
import com.zy.elecyc.common.wifi.event.AccessStateEvent;
import com.zy.elecyc.common.wifi.service.CommunicationService;
import com.zy.elecyc.module.home.entity.NaviServiceEvent;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import base.BaseActivity2;

import callback.IntResponseCallback;

import command.ProjectionCommand;

import connection.DeviceConnectionManager;

import dialog.LoadingDialog;

import bus.EventBus2;

import message.ConnectMessage;

import projection.ProjectionParam;

import annotation.BusSubscribe;

import dialog.DialogUtil;

import wifi.p2p.WifiP2pCallback;

import wifi.p2p.WifiP2pHelper;

/**
 * Wifi连接界面
 */
public class P2pConnectActivity extends BaseActivity2 {

    /**
     * Created in onCreate and shown across the connect and navigation chain; the timeout, the
     * access-state event and the failure callbacks hide it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Filled by the device's reply in sendProjectionRequest and handed to the navigation screen
     * when route planning succeeds.
     */
    private final ProjectionParam projectionParam = new ProjectionParam();
    /**
     * The peer whose name matched; null means no match yet for the current attempt, and a non-null
     * value makes onPeersAvailable ignore further lists.
     */
    private WifiP2pDevice targetDevice;

    @Override
    public boolean useDefaultConfig() {
        return false;
    }

    /**
     * Any access-state event closes the loading dialog; only DEV_GRANTED offers the location
     * picker, whose result returns through onActivityResult under request code 101.
     */
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void dispatchAccessStateEvent(AccessStateEvent event) {
        loadingDialog.hide();
        if (event == AccessStateEvent.DEV_GRANTED) {
            DialogUtil.showConfirmDialog(this, "提示", "设备已连接，是否跳转位置选择", "跳转", "暂时不跳转", new DialogUtil.OnDialogClickListener() {
                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onPositiveClick() {
                    startActivityForResult(new Intent(P2pConnectActivity.this, MapSelectPositionActivity.class), 101);
                }
            });
        }
    }

    /**
     * A QUIT navigation event finishes this screen, which leads to the teardown in onDestroy.
     */
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void dispatchNaviServiceEvent(NaviServiceEvent event) {
        if (event == NaviServiceEvent.QUIT) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 位置选择结果回调
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // RESULT_OK is taken to carry both positions. The device request waits 2000 ms, and
            // the loading dialog is shown right after scheduling it so it covers that wait.
            requestProjectionParamDelayed((LatLng) data.getParcelableExtra("EXTRA_CURRENT_POSITION"), (LatLng) data.getParcelableExtra("EXTRA_TARGET_POSITION"));
            showLoading();
        }
    }

    /**
     * 开始连接Wifi
     */
    @SuppressLint("MissingPermission")
    public void onClickStartConnectWifi(View view) {
        Log.i("HYY", getIntent().getStringExtra("extra_connect_wifi_name"));
        loadingDialog.show("连接中");
        // A 20000 ms timeout: if nothing has hidden the dialog by then (access event, failed
        // search or failed connect), it is hidden with a timeout toast; if it is already hidden
        // the runnable does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.hide();
                    showToast("连接超时");
                }
            }
        }, 20000L);
        // Clearing the match lets the next peer list pick a device again for this new attempt.
        targetDevice = null;
        WifiP2pHelper.getInstance().resetConnection();
        // Discovery is posted 1000 ms after resetConnection rather than started in the same step.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiP2pHelper.getInstance().discoverPeers();
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);

        loadingDialog = new LoadingDialog(this);
        // The extra always loses its last character, so a scanned name such as "ABC0" is matched
        // against peer names as "ABC"; a null or empty extra makes stripLastChar throw here.
        String wifiName = stripLastChar(getIntent().getStringExtra("extra_connect_wifi_name"));

        TextView tv_deivces = findViewById(R.id.tv_devices);
        ((TextView) findViewById(R.id.tv_target_wifi)).setText("目标Wifi：" + wifiName);
        // 启动后台服务
        Intent serviceIntent = new Intent(getApplicationContext(), CommunicationService.class);
        // startForegroundService exists only from API 26 (O), so older versions fall back to
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(serviceIntent);
        else
            startService(serviceIntent);

        // Registration lets the two @BusSubscribe methods receive events; onDestroy unregisters.
        EventBus2.getDefault().register(this);
        // Wifi-P2P帮助类
        WifiP2pHelper.init(this);
        // Peer lists lead to a connect call, connection info leads to the projection socket, and
        // failed results end the wait.
        WifiP2pHelper.getInstance().setCallback(new WifiP2pCallback() {

            /**
             * P2P连接信息回调，组建成功后连接投屏服务
             */
            @Override
            public void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
                if (wifiP2pInfo != null) {
                    Log.i("HYY", wifiP2pInfo.groupFormed ? "连接成功" : "连接失败");
                }
                // Only a formed group proceeds; an existing device connection is closed first so
                // the new connect does not run over it, then the socket goes to the group owner's
                // address on port 3333.
                if (wifiP2pInfo != null && wifiP2pInfo.groupFormed) {
                    // 如果已经连接，关闭
                    if (DeviceConnectionManager.getInstance().isConnected()) {
                        DeviceConnectionManager.getInstance().close();
                    }
                    InetAddress groupOwnerAddress = wifiP2pInfo.groupOwnerAddress;
                    String ip = groupOwnerAddress.getHostAddress();
                    // 连接投屏Socket
                    DeviceConnectionManager.getInstance().connect(ip, 3333);
                }
            }

            /**
             * 设备搜索结果回调
             */
            @Override
            public void onPeersAvailable(List<WifiP2pDevice> list) {
                // The first match wins. Later peer lists are ignored once targetDevice is set, so
                // connect is issued at most once per connect attempt. Nothing here clears targetDevice.
                if (targetDevice != null) {
                    return;
                }
                // The device text lists names up to and including the match, since the loop stops
                // there: for peers A, B, C and wifiName B it shows "A\nB\n". connect is called for
                // the matching peer only.
                if (list != null && list.size() > 0) {
                    String name = "";
                    for (int i = 0; i < list.size(); i++) {
                        name += list.get(i).deviceName + "\n";
                        if (TextUtils.equals(wifiName, list.get(i).deviceName)) {
                            targetDevice = list.get(i);
                            WifiP2pHelper.getInstance().connect(targetDevice);
                            break;
                        }
                    }
                    tv_deivces.setText(name);
                }
            }

            @Override
            public void onP2pStateChanged(boolean b) {
                Log.i("HYY", b ? "P2P打开" : "P2P关闭");
            }

            @Override
            public void onResult(int code, boolean success, String message) {
                // Code 1 failures end the wait with a search-failed toast and code 2 failures with
                // a connect-failed toast; successful results and other codes are ignored here.
                if (code == 1 && !success) {
                    loadingDialog.hide();
                    showToast("搜索失败");
                }
                if (code == 2 && !success) {
                    loadingDialog.hide();
                    showToast("连接失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消连接 P2P服务
        try {
            WifiP2pHelper.getInstance();
            WifiP2pHelper.release();
        } catch (Exception e) {
        }

        try {
            if (DeviceConnectionManager.getInstance().isConnected()) {
                DeviceConnectionManager.getInstance().close();
            }
        } catch (Exception e) {
        }

        // 销毁后台服务
        try {
            stopService(new Intent(getApplicationContext(), CommunicationService.class));
        } catch (Exception e) {
        }
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Maps an authorization error code to a toast and a log entry. Code 0 is the success case and
     * logs at info level; every other code, unknown ones included via default, logs as an error.
     * Codes 1, 100, 101 and 102 report that the navigation sync is not affected.
     */
    private void showAuthResult(int reason) {
        String desc = null;
        switch (reason) {
            case 0:
                desc = "授权成功！多实例同步显示导航信息";
                Toast.makeText(P2pConnectActivity.this, desc, Toast.LENGTH_SHORT).show();
                Log.i("HYY", desc);
                break;
            case 2:
            case 3:
                desc = "授权失败！参数异常，多实例同步显示导航信息自动断开";
                Toast.makeText(P2pConnectActivity.this, desc, Toast.LENGTH_SHORT).show();
                Log.e("HYY", desc);
                break;
            case 200:
                desc = "授权失败！无相关高级权限,请联系商务或PM开通，多实例同步显示导航信息自动断开";
                Toast.makeText(P2pConnectActivity.this, desc, Toast.LENGTH_SHORT).show();
                Log.e("HYY", desc);
                break;
            case 4:
            case 5:
            case 6:
                desc = "授权失败！设备lincese配额异常，多实例同步显示导航信息自动断开";
                Toast.makeText(P2pConnectActivity.this, desc, Toast.LENGTH_SHORT).show();
                Log.e("HYY", desc);
                break;
            case 1:
            case 100:
            case 101:
            case 102:
                desc = "网络和服务内部相关错误将不影响本次多实例同步显示导航信息";
                Toast.makeText(P2pConnectActivity.this, desc, Toast.LENGTH_SHORT).show();
                Log.e("HYY", desc);
                break;
            case 201:
                desc = "授权失败！lincese验签失败，多实例同步显示导航信息自动断开";
                Toast.makeText(P2pConnectActivity.this, desc, Toast.LENGTH_SHORT).show();
                Log.e("HYY", desc);
                break;
            default:
                desc = "未知异常，多实例同步显示导航信息自动断开";
                Toast.makeText(P2pConnectActivity.this, desc, Toast.LENGTH_SHORT).show();
                Log.e("HYY", desc);
                break;
        }
    }

    /**
     * Start and end are captured by the runnable and carried through the device request,
     * authorization and route planning callbacks.
     */
    private void requestProjectionParamDelayed(LatLng start, LatLng end) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendProjectionRequest(start, end);
            }
        }, 2000);
    }

    /**
     * Returns the input minus its final character, e.g. "ABC0" gives "ABC"; throws on null and on
     * an empty string, where substring(0, -1) is out of range.
     */
    public static String stripLastChar(String input) {
        return input.substring(0, input.length() - 1);
    }

    /**
     * 授权回调
     */
    private void onAuthResult(LatLng start, LatLng end, BWAuthResult mAuthResult) {
        String text = "auth: " + mAuthResult;
        Log.i("HYY", text);
        // The toast appears for every code, but the engine starts only on 0; on any other code the
        // chain to navigation stops here.
        showAuthResult(mAuthResult.getErrorCode());
        // 授权成功后初始化骑行引擎
        if (mAuthResult.getErrorCode() == 0) {
            BikeNavigateHelper.getInstance().initNaviEngine(getApplicationContext(), new IBEngineInitListener() {
                @Override
                public void engineInitFail() {
                    // On failure the loading dialog closes, a toast is shown and the engine is
                    // uninitialized.
                    Log.e("HYY", "BikeNavi engineInitFail");
                    hideLoading();
                    showToast("初始化导航失败");
                    BikeNavigateHelper.getInstance().unInitNaviEngine();
                }

                @Override
                public void engineInitSuccess() {
                    // The multi-instance view is created before route planning starts, and the
                    // route callback then opens the navigation screen.
                    Log.d("HYY", "BikeNavi engineInitSuccess");
                    // 创建多实例导航视图后发起算路
                    MultiNaviViewProvider.getInstance().createMultiNaviView(P2pConnectActivity.this, MapRenderType.TextureView);
                    planRouteAfterInit(start, end);
                }
            });
        }

        String funcText = null;
        // Per-function results are checked whatever the overall code: type 0 (multi-instance) and
        // type 1 (guidance output) count as granted when activeStatus is 0, a missing grant shows
        // a toast, and other function types are ignored.
        for (BWAuthFuncResult functionAuth : mAuthResult.getBWAuthFuncResults()) {
            switch (functionAuth.getFuncType()) {
                case 0:
                    if (functionAuth.getActiveStatus() != 0) {
                        funcText = "无多实例有权限";
                        Log.e("HYY", funcText);
                        showToast(funcText);
                    } else {
                        funcText = "有多实例有权限";
                        Log.i("HYY", funcText);
                    }
                    break;
                case 1:
                    if (functionAuth.getActiveStatus() != 0) {
                        funcText = "无诱导信息透出权限";
                        showToast(funcText);
                        Log.e("HYY", funcText);
                    } else {
                        funcText = "有诱导信息透出权限";
                        Log.i("HYY", funcText);
                    }
                    break;
            }
        }
    }

    /**
     * 骑行引擎初始化成功后，发起路线规划
     */
    private void planRouteAfterInit(LatLng start, LatLng end) {
        // 构造 BikeNavi线路规划起终点信息
        LatLng startLocation1 = new LatLng(start.latitude, start.longitude);
        // Coordinates are copied into new LatLng objects, so the node infos do not share the
        // caller's instances.
        LatLng naviPoint1 = new LatLng(end.latitude, end.longitude);
        BikeRouteNodeInfo bikeRouteNodeInfo1 = new BikeRouteNodeInfo();
        bikeRouteNodeInfo1.setLocation(startLocation1);
        // 创建终点信息对象
        BikeRouteNodeInfo bikeRouteNodeInfo2 = new BikeRouteNodeInfo();
        bikeRouteNodeInfo2.setLocation(naviPoint1);

        // 开始算路
        BikeNaviLaunchParam param = new BikeNaviLaunchParam().startNodeInfo(bikeRouteNodeInfo1).endNodeInfo(bikeRouteNodeInfo2);
        // Plan failure ends the wait with a toast; success hides the dialog and starts the
        // navigation screen with the projection settings.
        BikeNavigateHelper.getInstance().routePlanWithRouteNode(param, new IBRoutePlanListener() {
            @Override
            public void onRoutePlanFail(BikeRoutePlanError error) {
                Log.i("HYY", "BikeNavi onRoutePlanFail");
                hideLoading();
                showToast("路径规划失败");
            }

            @Override
            public void onRoutePlanStart() {
                Log.i("HYY", "BikeNavi onRoutePlanStart");
            }

            @Override
            public void onRoutePlanSuccess() {
                hideLoading();
                // projectionParam was filled from the device reply before authorization, so it
                // holds the device's values here. real_navi is true: the ride follows the real position.
                Log.i("HYY", "Multi Bike Navi：param=" + projectionParam);
                Intent intent = new Intent(P2pConnectActivity.this, BikeNaviMultiActivity.class);
                intent.putExtra("projection_param", projectionParam);
                intent.putExtra("real_navi", true);
                startActivity(intent);
            }
        });
    }

    private void authorizeMultiNavi(LatLng start, LatLng end) {
        Log.d("HYY", "start Multi BikeNavi");
        try {
            // 授权的接口：每次尝试的监听只处理一次结果，之前尝试留下的监听不再重复初始化和算路
            AtomicBoolean handled = new AtomicBoolean();
            // Each call registers a new listener with its own flag; compareAndSet lets that
            // listener run onAuthResult at most once even if the auth manager reports several
            // results.
            BikeNavigateHelper.getInstance().getAuthManager().addAuthListener(mAuthResult -> {
                if (handled.compareAndSet(false, true)) this.onAuthResult(start, end, mAuthResult);
            });
            // loadAuth produces the result the listener receives; an exception from registering or
            // loading is only logged and printed.
            BikeNavigateHelper.getInstance().getAuthManager().loadAuth(AppContext.getContext(), BWAuthLicenseType.AUTH_TYPE_MULTI_MAP, true);
        } catch (Exception e) {
            Log.d("HYY", "startBikeNavi Exception");
            e.printStackTrace();
        }
    }

    /**
     * 请求投屏参数
     */
    private void sendProjectionRequest(LatLng start, LatLng end) {
        ProjectionCommand request = new ProjectionCommand();
        request.setRequest(true);
        // 发送消息
        DeviceConnectionManager.getInstance().send(request, new IntResponseCallback() {
            @Override
            public void onResponse(Integer integer) {
                if (integer != 1) {
                    Log.e("HYY", "Send failed!!!");
                }
            }

            @Override
            public void onDeviceRespond(ConnectMessage connectMessage) {
                // 回调通信参数
                ProjectionCommand result = (ProjectionCommand) connectMessage;
                projectionParam.setDensity(result.getDensity());
                projectionParam.setBitRate(result.getBitRate());
                projectionParam.setWidth(result.getWidth());
                projectionParam.setHeight(result.getHeight());
                projectionParam.setFrameRate(result.getFrameRate());
                projectionParam.setIFrameInterval(result.getIFrameInterval());
                Log.i("HYY", "onDeviceRespond=" + connectMessage);
                authorizeMultiNavi(start, end);
            }
        });
    }
}
