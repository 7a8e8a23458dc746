/*
 * Keeps the device link running as an Android service. On creation it registers itself as message
 * receiver and a connection-state listener with the DeviceConnectionManager singleton, then builds
 * a WifiConnection. On its first real start it moves into the foreground. Incoming messages go
 * into the WifiConnection and then to ConnectionEventHub, while state changes either send the
 * device id or stop the heartbeat. Both onDestroy and onTaskRemoved call release, which
 * unregisters from the manager, closes the connection and manager, destroys the manager singleton
 * and leaves the foreground state.
 */
package com.zy.elecyc.common.wifi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import receiver.MessageReceiver;

import com.sy.elecyc.R;

import threading.ConnectStateUtil;

import connection.DeviceConnectionManager;

import app.util.DeviceIds;

import event.ConnectionEventHub;
import transport.WifiConnection;

import listener.ConnectStateListener;

import callback.IntResponseCallback;

import message.ConnectMessage;

public class CommunicationService extends Service implements MessageReceiver {
    private static final String TAG = "CommunicationService";
    /**
     * Guards the foreground promotion so it happens on the first start command with a non-null
     * intent only; later starts skip it.
     */
    private boolean serviceStarted = false;
    private WifiConnection connection;

    /**
     * State 0 sends the device id as a message. States 3 and 4 log, then fall through into the -1
     * and 1 branch, so all four stop the WifiConnection heartbeat; any other state is only logged.
     */
    private final ConnectStateListener connectStateListener = new ConnectStateListener() {

        @Override
        public void onStateChanged(Integer state) {
            Log.e(TAG, "ConnectState=" + ConnectStateUtil.getStateName(state));
            switch (state) {
                case 0:
                    // A response code other than 1 is logged as a failure and not retried.
                    DeviceConnectionManager.getInstance().sendMessage(String.valueOf(DeviceIds.getDeviceId()), new IntResponseCallback(){
                        @Override
                        public void onResponse(Integer code) {
                            if (code != 1) {
                                Log.e(TAG, "Send failed!!!");
                            }
                        }
                    });
                    break;
                case 3:
                case 4:
                    Log.i(TAG, "连接超时");
                    // 超时后同样停止心跳
                case -1:
                case 1:
                    Log.e(TAG, "stop mHeartbeatTask:state=" + state);
                    if (null != connection) {
                        connection.stopHeartbeat();
                    }
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceConnectionManager.getInstance().addMessageReceiver(this);
        DeviceConnectionManager.getInstance().addConnectStateListener(connectStateListener);
        // onMessage also creates the connection itself if it is still null when a message arrives.
        connection = new WifiConnection(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service; it returns START_STICKY
        // without entering the foreground.
        if (intent == null) {
            return START_STICKY;
        }

        if (!serviceStarted) {
            serviceStarted = true;
            // 启动前台服务
            startForegroundNotification(this, 1023, getPackageName() + "_cmd_service");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory level=" + level);
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy=============");
        release();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.w(TAG, "onTaskRemoved=============");
        release();
        super.onTaskRemoved(rootIntent);
    }

    private void clearResource() {
        Log.w(TAG, "clearResource");
        if (null != connection) {
            connection.close();
        }
        DeviceConnectionManager.getInstance().close();
    }

    /**
     * Runs from both onDestroy and onTaskRemoved. On Android 8.0 and later it calls
     * stopForeground(true) and not stopSelf; below 8.0 it calls stopSelf instead.
     */
    private void release() {
        Log.e(TAG, ">>>release");
        DeviceConnectionManager.getInstance().removeMessageReceiver(this);
        DeviceConnectionManager.getInstance().removeConnectStateListener(connectStateListener);
        clearResource();
        DeviceConnectionManager.destroyInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0或以上使用STOP_FOREGROUND_REMOVE去除通知栏
            stopForeground(true);
        } else {
            stopSelf();
        }
    }

    /**
     * 在前台启动改服务
     *
     * @param context   服务实例
     * @param id        通知id
     * @param channelId 通知渠道id
     */
    public static void startForegroundNotification(Service context, int id, String channelId) {
        // Below Android 8.0 nothing happens. Otherwise it creates a high-importance channel named
        // after the app, builds a notification on it and starts foreground; any exception is
        // logged and swallowed, leaving the service in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0或以上启动前台服务
            try {
                Notification notification;
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
                Notification.Builder builder = new Notification.Builder(context, channelId);
                notification = builder.build();
                // On Android 10 the type passed stays 0; from Android 11 it is the
                // connected-device and location types combined.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // android 10以上添加前台服务类型
                    int type = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // android 11及以上添加前台服务类型
                        type = ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                                | ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION;
                    }
                    context.startForeground(id, notification, type);
                } else {
                    context.startForeground(id, notification);
                }
            } catch (Exception e) {
                Log.e(TAG, "start foreground err:" + e);
            }
        }
    }

    @Override
    public void onMessage(ConnectMessage message) {
        // Messages of type 0 go to handleDefaultMessage and all others to handleMessage. Every
        // non-null message is then dispatched to ConnectionEventHub after the connection has
        // handled it.
        if (message == null) {
            return;
        }
        if (connection == null) {
            connection = new WifiConnection(this);
        }
        if (message.getType() != 0) {
            connection.handleMessage(message);
        } else {
            connection.handleDefaultMessage(message);
        }
        ConnectionEventHub.getInstance().dispatch(message);
    }
}
