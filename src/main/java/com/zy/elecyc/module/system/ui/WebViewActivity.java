/*
 * Shows a web page inside a cached X5 WebView and lets that page drive native features: Bluetooth
 * device commands, firmware upgrade, sound-effect upload, camera and file picking, payment and
 * opening native screens. The page sends JSON through the "android" JavaScript interface, and
 * postMessage parses it on the UI thread and dispatches on its method name, but only while the
 * loaded page has the same scheme, host and port as the URL the activity was opened with. Replies
 * come back asynchronously through event-bus subscribers, onActivityResult and
 * onRequestPermissionsResult. They reach the page by loading javascript: URLs that call page
 * functions such as getOK, getError or getBluetoothConfigSuccess. A multi-step Bluetooth
 * configuration keeps its progress in bluetoothParams between device replies, and file choosers
 * keep their pending WebView callbacks until a result or a cancel answers them.
 */
package com.zy.elecyc.module.system.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.sy.elecyc.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.common.bluetooth.entity.BlueToothCommand;
import com.zy.elecyc.common.bluetooth.entity.BluetoothStatusEntity;
import com.zy.elecyc.common.bluetooth.entity.BluetoothType;
import com.zy.elecyc.common.bluetooth.event.AudioConfigEvent;
import com.zy.elecyc.common.bluetooth.event.InitEvent;
import com.zy.elecyc.common.bluetooth.event.OnOfflineEvent;
import com.zy.elecyc.common.bluetooth.event.ReceiveEvent;
import com.zy.elecyc.common.bluetooth.event.StatusEvent;
import com.zy.elecyc.common.bluetooth.event.UpgradeEvent;
import com.zy.elecyc.common.rxbus.util.EventThread;
import com.zy.elecyc.common.widget.TitleBar;
import com.zy.elecyc.common.widget.cachewebview.CacheInterceptor;
import com.zy.elecyc.common.widget.cachewebview.CacheWebView;
import com.zy.elecyc.common.widget.cachewebview.WebViewCache;
import com.zy.elecyc.module.home.ui.FenceActivity;
import com.zy.elecyc.module.home.ui.TrajectoryActivity;
import com.zy.elecyc.module.mine.ui.ScanActivity;
import com.zy.elecyc.module.system.entity.BaseWebMessageEntity;
import com.zy.elecyc.module.system.entity.BluetoothConfigMessageEntity;
import com.zy.elecyc.module.system.entity.CallMessageEntity;
import com.zy.elecyc.module.system.entity.ConfigAudioMessageEntity;
import com.zy.elecyc.module.system.entity.CreateOrderEntity;
import com.zy.elecyc.module.system.entity.OpenFencePageMessageEntity;
import com.zy.elecyc.module.system.entity.OpenTrackPageMessageEntity;
import com.zy.elecyc.module.system.entity.PayMessageEntity;
import com.zy.elecyc.module.system.entity.RefreshDeviceEvent;
import com.zy.elecyc.module.system.entity.TokenExpiredMessageEntity;
import com.zy.elecyc.module.system.entity.UnbindMessageEntity;
import com.zy.elecyc.module.system.entity.UpgradeInfoEntity;
import com.zy.elecyc.module.system.widget.AudioTrimmerView;
import com.zy.elecyc.wxapi.WxPayEntity;
import com.zy.elecyc.wxapi.WxPayResultEntity;

import app.helper.CameraLauncher;
import app.helper.DisplayUtil;
import app.helper.FileResultHandler;
import app.helper.PermissionUtil;
import app.helper.LocaleUtils;
import app.helper.ServerConfig;

import app.api.ApiRepository;
import app.bluetooth.BleManager;
import app.util.AudioFileUtil;
import app.util.MediaPathUtil;
import app.util.UrlUtil;
import app.util.WebPageInfo;

import api.AudioRepository;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dialog.DialogUtil;

import scan.ScanResultEvent;
import app.codec.BleCodec;
import session.AppSession;
import bus.EventBus2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import annotation.BusSubscribe;
import app.helper.PermissionUtil;
import user.UserSession;
import wechat.WeChatUtil;
import base.BaseActivity;
import rx.AppSchedulers;

public class WebViewActivity extends BaseActivity {

    /**
     * Hosts the page. Every answer this class sends to the page goes through loadUrl on this view
     * with a javascript: URL that names a page function.
     */
    private CacheWebView webView;                               //内核WebView
    private TitleBar titleBar;                                  //标题栏
    /**
     * Listens for the local login broadcast. It is created in registerLoginReceiver during
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Thin load-progress bar. onProgressChanged widens it as a share of screenWidth, and
     * onPageStarted and onPageFinished reset its width to 0.
     */
    private View progressView;
    /**
     * Layout params of progressView. They are changed in place and re-applied with setLayoutParams
     * after each change of width or top margin.
     */
    private FrameLayout.LayoutParams progressParams;
    /**
     * Screen width in pixels, used as the 100 percent width of the progress bar.
     */
    private int screenWidth;
    /**
     * Height of a 44dp title bar in pixels. It becomes the progress bar's top margin when the
     * title bar is hidden.
     */
    private int titleBarHeight;
    /**
     * Parsed in onCreate from the extra_url intent extra. Its URL is the fixed origin isAppPage
     * compares against, and hasTitleBar decides whether the title bar shows, so it must be set
     * before initViews runs.
     */
    private WebPageInfo webPageInfo = null;                           //网页信息
    /**
     * Maps a page URL to the last title received for it, already cut to 11 characters plus an
     * ellipsis. onPageStarted reads it so a revisited page shows its old title before the new one
     * arrives.
     */
    private Map<String, String> titleCache = new HashMap<>();         //标题缓存
    /**
     * Callback from the single-Uri openFileChooser path. onActivityResult answers it only when
     * filePathCallbacks is null.
     */
    private ValueCallback<Uri> fileCallback;                    //文件选择回调
    /**
     * Callback from onShowFileChooser. It must be answered once, with picked Uris or with null
     * through clearFileCallbacks, and is then set back to null.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * The scan request from the page. Its success field names the JavaScript function that
     * receives the scanned text when request 2001 returns.
     */
    private BaseWebMessageEntity pendingMessage;                      //扫码等待消息
    /**
     * Target file for camera capture. createImageFile makes a new one before each capture, and
     * onActivityResult reads it back for request 2002.
     */
    private File cameraFile;                                    //拍照临时文件
    /**
     * Set by the "upgrade" message and cleared by "getUpgradeInfo". Both send GET_VERSION, and the
     * GET_VERSION reply handler uses this flag to choose between reporting upgrade info and
     * downloading firmware.
     */
    private boolean upgrading = false;                          //是否正在升级
    /**
     * Set when a sound file download succeeds. handleAudioConfigEvent reads it on SUCCESS to
     * upload the sound record for the device.
     */
    private ConfigAudioMessageEntity audioConfigEntity;         //音效配置实体
    /**
     * Holds the media-type dialog made in showMediaTypeDialog. It is created once, shown again on
     * later calls, and dismissed when a choice moves on to picking or recording.
     */
    private Dialog progressDialog;
    /**
     * Bluetooth configuration in progress. It stays set across several device replies
     * (CONNECT_MAC, AUTO_MAC, AUTO) and is cleared when the sequence ends or fails.
     * onGetStatusEvent treats null as no configuration in progress.
     */
    private BluetoothConfigMessageEntity.Params bluetoothParams;//设备配置参数
    /**
     * Bottom margin last given to the WebView. It is 0 while no keyboard is up, and the layout
     * listener compares against it so layout is requested only on a change.
     */
    private int keyboardHeight = 0;                             //虚拟键盘高度
    /**
     * Order id of the latest created order. getPayOk and getPayError echo it back, and it keeps
     * the previous order's id until a new order replaces it.
     */
    private String payOrderId;                                  //支付订单id
    /**
     * Starts as the opening URL and follows each navigation through onPageStarted. isAppPage reads
     * it to decide whether bridge messages are honoured.
     */
    private String pageUrl;                                     //当前页面地址

    // ==================== JS 桥接 ====================

    private class JsInterface {
        /**
         * JsInterface is exposed to the page as window.android, so the page calls
         * android.postMessage with a JSON string holding at least a method field. The whole body
         * is posted to the WebView's queue so that dialogs, activities and the WebView itself are
         * touched on the UI thread.
         */
        @JavascriptInterface
        public void postMessage(String msg) {
            webView.post(() -> {
                // The origin check runs inside the posted task against pageUrl as onPageStarted
                // last set it. A message from another origin is dropped without any reply to the
                // page.
                if (!isAppPage()) return; // 只响应本应用来源的页面
                // This first parse reads only the shared fields: the method name, and the success
                // callback used by "scan". Branches that need parameters parse msg again into
                // their own entity type.
                BaseWebMessageEntity webMessageEntity = new Gson().fromJson(msg, BaseWebMessageEntity.class);
                if (webMessageEntity != null && !TextUtils.isEmpty(webMessageEntity.getMethod())) {
                    switch (webMessageEntity.getMethod()) {
                        case "back":
                            finish();
                            break;
                        // The scan is tied to request code 2003. If location permission is
                        // missing, requestLocationPermission returns false and asks;
                        // onRequestPermissionsResult then calls init with 2003, and onInitEvent
                        // starts the scan once an InitEvent for 2003 reports success. With
                        // Bluetooth off, the 2003 enable result in onActivityResult goes to
                        // BleManager.
                        case "startBtScan":
                            // 首先检查位置权限
                            if (!BleManager.getInstance().requestLocationPermission(WebViewActivity.this)) {
                                return; // 如果没有位置权限，等待权限授予
                            }

                            // 然后检查蓝牙是否开启
                            if (!BleManager.getInstance().isBluetoothEnabled()) {
                                BleManager.getInstance().init(WebViewActivity.this, 2003);
                            } else {
                                // 如果蓝牙已开启，直接开始扫描
                                BleManager.getInstance().startScanById(2003);
                            }
                            break;
                        // Stops the scan session opened with the same 2003 id.
                        case "stopBtScan":
                            BleManager.getInstance().stopScanById(2003);
                            break;
                        // requestScan keeps the message in pendingMessage. The scanned text comes
                        // back under request code 2001 in onActivityResult.
                        case "scan":
                            //通过摄像头扫描
                            requestScan(webMessageEntity);
                            break;
                        // The audio type is appended straight after the command code with no
                        // separator. If params or audioType is missing, the message is ignored
                        // with no reply.
                        case "deleteAudioConfig":
                            ConfigAudioMessageEntity deleteAudioConfigEntity = new Gson().fromJson(msg, ConfigAudioMessageEntity.class);
                            if (deleteAudioConfigEntity != null && deleteAudioConfigEntity.getParams() != null && deleteAudioConfigEntity.getParams().getAudioType() != null) {
                                //删除音效
                                BleCodec.send(AppSession.session().commandCode(BlueToothCommand.DELETE_AUDIO) + deleteAudioConfigEntity.getParams().getAudioType());
                            }
                            break;
                        case "getConfig":
                            AppSession.session().resetConfig();
                            break;
                        // Opens the media-type dialog. Its choices lead through picking or
                        // recording, then trimming, then conversion.
                        case "addAudio":
                            showMediaTypeDialog();
                            break;
                        // Same framing as deleteAudioConfig, but with TEST_AUDIO, so the device
                        // plays the given sound type.
                        case "playAudio":
                            ConfigAudioMessageEntity playAudioConfigEntity = new Gson().fromJson(msg, ConfigAudioMessageEntity.class);
                            if (playAudioConfigEntity != null && playAudioConfigEntity.getParams() != null && playAudioConfigEntity.getParams().getAudioType() != null) {
                                //测试音效
                                BleCodec.send(AppSession.session().commandCode(BlueToothCommand.TEST_AUDIO) + playAudioConfigEntity.getParams().getAudioType());
                            }
                            break;
                        // The flag is set before GET_VERSION goes out, so the reply in
                        // onGetReceiveEvent downloads firmware instead of only reporting versions.
                        case "upgrade":
                            upgrading = true;
                            BleManager.getInstance().sendCommand(AppSession.session().commandCode(BlueToothCommand.GET_VERSION));
                            break;
                        // Clearing the flag makes the same GET_VERSION reply go to
                        // getDeviceUpgradeInfo in the page.
                        case "getUpgradeInfo":
                            upgrading = false;
                            BleManager.getInstance().sendCommand(AppSession.session().commandCode(BlueToothCommand.GET_VERSION));
                            break;
                        // A null entity from parsing is reported to the page as an error inside
                        // applyBluetoothConfig.
                        case "config":
                            //解析配置参数
                            BluetoothConfigMessageEntity bluetoothEntity = new Gson().fromJson(msg, BluetoothConfigMessageEntity.class);
                            applyBluetoothConfig(bluetoothEntity);
                            break;
                        // Needs both an audio type and a non-empty URL. downloadAudioConfig
                        // fetches the file and then hands it to BleManager, and progress is
                        // reported through handleAudioConfigEvent.
                        case "configureAudio":
                            ConfigAudioMessageEntity configAudioMessageEntity = new Gson().fromJson(msg, ConfigAudioMessageEntity.class);
                            if (configAudioMessageEntity != null && configAudioMessageEntity.getParams() != null && configAudioMessageEntity.getParams().getAudioType() != null && !TextUtils.isEmpty(configAudioMessageEntity.getParams().getUrl())) {
                                //下载并配置音效
                                downloadAudioConfig(configAudioMessageEntity);
                            }
                            break;
                        // Posts a bus event for other screens. The page gets no reply.
                        case "refreshDeviceList":
                            //刷新设备列表
                            EventBus2.getInstance().post(new RefreshDeviceEvent());
                            break;
                        // Acts only when the did in the message equals the current session device
                        // and the Bluetooth link is up. It clears the device password with the
                        // stored one and then disconnects; for any other device nothing is sent.
                        case "unbind":
                            //删除设备
                            UnbindMessageEntity unbindMessageEntity = new Gson().fromJson(msg, UnbindMessageEntity.class);
                            if (unbindMessageEntity.getParams() != null && TextUtils.equals(AppSession.session().getDeviceId(), unbindMessageEntity.getParams().getDid())) {
                                if (AppSession.session().isConnected()) {
                                    BleCodec.send(AppSession.session().commandCode(BlueToothCommand.CLEAR_PASSWORD) + "," + AppSession.session().getPassword());
                                    BleManager.getInstance().disconnect();
                                }
                            }
                            break;
                        case "soundSettings":
                            BleManager.getInstance().sendCommand(AppSession.session().commandCode(BlueToothCommand.GET_VOICE));
                            break;
                        // Answers at once with 1 or 0. dispatchOnOffLineEvent pushes the same
                        // btOnlineStatus function when the state changes later.
                        case "getBtOnlineStatus":
                            webView.loadUrl("javascript:btOnlineStatus(" + (AppSession.session().isConnected() ? 1 : 0) + ")");
                            break;
                        // openFencePage accepts null params and then opens the fence screen with
                        // null ids.
                        case "openFencePage":
                            OpenFencePageMessageEntity openFencePageMessageEntity = new Gson().fromJson(msg, OpenFencePageMessageEntity.class);
                            openFencePage(openFencePageMessageEntity);
                            break;
                        // openTrackPage opens the trajectory screen only when a tid is present.
                        case "openTrajectoryPage":
                            OpenTrackPageMessageEntity openTrackPageMessageEntity = new Gson().fromJson(msg, OpenTrackPageMessageEntity.class);
                            openTrackPage(openTrackPageMessageEntity);
                            break;
                        // startWxPay creates the order. The outcome reaches the page later through
                        // handleWxPayResult or the order error callback.
                        case "pay":
                            PayMessageEntity payMessageEntity = new Gson().fromJson(msg, PayMessageEntity.class);
                            startWxPay(payMessageEntity);
                            break;
                        // handleTokenExpired shows the message, clears the session and opens
                        // login.
                        case "tokenExpired":
                            TokenExpiredMessageEntity tokenExpiredMessageEntity = new Gson().fromJson(msg, TokenExpiredMessageEntity.class);
                            handleTokenExpired(tokenExpiredMessageEntity.getParams().getMessage());
                            break;
                        // ACTION_DIAL opens the dialer with the number filled in. The user still
                        // has to place the call.
                        case "call":
                            CallMessageEntity callMessageEntity = new Gson().fromJson(msg, CallMessageEntity.class);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("" + callMessageEntity.getParams().getPhone());
                            intent.setData(data);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    // ==================== Activity 生命周期 ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: webPageInfo and pageUrl are set before initViews, which reads hasTitleBar
        // and installs the bridge, and before any bridge message can run isAppPage. The first load
        // starts only after the clients are installed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        webPageInfo = WebPageInfo.parse(getIntent().getStringExtra("extra_url"));
        pageUrl = webPageInfo.getUrl();
        initViews();
        loadInitialUrl();
        registerLoginReceiver();
        setupKeyboardListener();
    }

    @Override
    public boolean isTitleRequired() {
        return false;
    }

    @Override
    public void onResume() {
        // Each return to the foreground calls the page's webWillAppear. An exception is swallowed
        // so that resume is never interrupted by the page call.
        super.onResume();
        webView.onResume();
        try {
            webView.loadUrl("javascript:webWillAppear()");
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume resumes it.
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is removed first. The page is replaced with
        // about:blank before the WebView is destroyed, and the bus is unregistered only if
        // registered, matching the conditional register in initViews.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        webView.loadUrl("about:blank");
        webView.destroy();
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code in order: 2003 Bluetooth enable, 2001 scan, 2004 or
        // 2005 media pick, then the WebView file-chooser codes including camera capture 2002.
        super.onActivityResult(requestCode, resultCode, data);
        // The Bluetooth enable result goes only to BleManager; nothing else in this method handles
        // 2003.
        if (requestCode == 2003) {
            BleManager.getInstance().onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled scan sends nothing to the page. On success the result is escaped and passed
        // as one quoted argument; for example, a result of it's becomes success('it\'s').
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                if (pendingMessage != null) {
                    String success = pendingMessage.getSuccess();
                    webView.loadUrl("javascript:" + success + "('" + escapeJs(result) + "')");
                }
            }
            return;
        }
        // Only successful media picks land here. A cancelled 2004 or 2005 falls through to the
        // non-OK branch below, which answers no file callback for these codes.
        if ((requestCode == 2004 || requestCode == 2005) && resultCode == RESULT_OK) {
            // The media-type dialog can still be up when the picker returns, so it is closed
            // before processing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String realPath = MediaPathUtil.getRealPath(this, data.getData());
            File file = new File(realPath);
            String mediaType = MediaPathUtil.getMediaType(file);
            // Videos first go through an FFmpeg conversion whose output file is then trimmed. Any
            // other media type goes to the trimmer directly.
            if (TextUtils.equals(mediaType, "video")) {
                showLoading();
                String transOutputPath = AudioFileUtil.getTransOutputPath();
                String[] commands = new String[7];
                commands[0] = "";
                commands[1] = "";
                commands[2] = realPath;
                commands[3] = "";
                commands[4] = "";
                commands[5] = "";
                commands[6] = transOutputPath;
                // The conversion runs through RxFFmpeg with the loading view shown. onFinish hands
                // the converted file to trimAudio, while cancel and error only hide the loading
                // view, and error also shows the message.
                RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(commands)
                        .subscribe(new RxFFmpegSubscriber() {
                            @Override
                            public void onFinish() {
                                dismissLoading();
                                trimAudio(transOutputPath);
                            }

                            @Override
                            public void onProgress(int progress, long progressTime) {
                                Log.i("", ("" + progress));
                            }

                            @Override
                            public void onCancel() {
                                dismissLoading();
                            }

                            @Override
                            public void onError(String message) {
                                dismissLoading();
                                showToast(message);
                            }
                        });
            } else {
                trimAudio(realPath);
            }
            return;
        }
        // Below this point only WebView file-chooser results remain. On cancel the pending
        // callback is answered with null through clearFileCallbacks, so the page learns that
        // nothing was picked.
        if (resultCode != RESULT_OK) {
            // 如果取消文件执行回调
            if (FileResultHandler.isFileRequest(requestCode) || requestCode == 2002) {
                clearFileCallbacks();
            }
            return;
        }
        // Any other request code that reaches here is not ours to handle.
        if (!FileResultHandler.isFileRequest(requestCode) && requestCode != 2002) {
            return;
        }
        // Code 2002 is the camera capture started with cameraFile, so its Uri comes from that
        // file. Picker results take their Uri from the returned intent.
        Uri uri = requestCode == 2002 ?
                CameraLauncher.getCapturedUri(this, cameraFile) :
                FileResultHandler.getPickedUri(this, requestCode, data);
        // Nothing is waiting for a file, so the picked Uri is dropped.
        if (fileCallback == null && filePathCallbacks == null) return;
        // The array callback wins when both are set. Both fields are cleared afterwards so the
        // next chooser starts fresh.
        if (uri != null) {
            if (filePathCallbacks != null)
                filePathCallbacks.onReceiveValue(new Uri[]{uri});
            else fileCallback.onReceiveValue(uri);
        }
        fileCallback = null;
        filePathCallbacks = null;
    }

    // ==================== 权限回调 ====================

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // BleManager gets the first look; when it claims the result, Bluetooth init runs with 2003
        // and nothing else happens. A denial of 3001 to 3003 cancels the pending WebView chooser,
        // while denials of 3004 to 3007 need no cleanup. Grants resume the flow that asked: 3001
        // photo and 3002 video capture to result 2002, 3003 file picker, 3004 to 3007 the media
        // and audio flows.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理蓝牙权限回调
        if (BleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            // 权限已授予，开启蓝牙
            BleManager.getInstance().init(WebViewActivity.this, 2003);
            return;
        }
        boolean granted = PermissionUtil.isGranted(grantResults);
        if (!granted) {
            switch (requestCode) {
                case 3001:
                case 3002:
                case 3003:
                    clearFileCallbacks();
                    break;
            }
            return;
        }
        switch (requestCode) {
            //拍照权限
            case 3001:
                // A fresh cameraFile for each capture makes onActivityResult 2002 read the file
                // just taken.
                cameraFile = createImageFile();
                CameraLauncher.captureImage(this, cameraFile,3001, 2002);
                break;
            //录像权限
            case 3002:
                cameraFile = createImageFile();
                CameraLauncher.captureVideo(this, cameraFile,3002, 2002);
                break;
            //文件权限
            case 3003:
                // Opens the picker for the WebView chooser. Its result code is one that
                // FileResultHandler.isFileRequest recognises in onActivityResult.
                FileResultHandler.openFilePicker(this);
                break;
            case 3004:
                if (PermissionUtil.isGranted(grantResults)) {
                    pickMedia();
                }
                break;
            case 3005:
                if (PermissionUtil.isGranted(grantResults)) {
                    pickVideo();
                }
                break;
            case 3006:
                if (PermissionUtil.isGranted(grantResults)) {
                    requestAudioRecording();
                }
                break;
            case 3007:
                if (PermissionUtil.isGranted(grantResults)) {
                    pickAudioFile();
                }
                break;
        }
    }

    // ==================== 初始化 ====================

    private void initViews() {
        // Builds the page UI and wires the WebView clients, the JavaScript bridge and the event
        // bus. loadInitialUrl must run after this so the first navigation already goes through
        // these clients.
        setContentVisibility(View.GONE);
        webView = findViewById(R.id.common_web_view);
        titleBar = findViewById(R.id.title_bar);
        progressView = findViewById(R.id.progress);
        progressParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        screenWidth = DisplayUtil.getScreenWidth(this);
        // 小技巧：将progressbar的位置放到标题栏上面，加上0.5这个浮点数用于四舍五入，在转化为int
        titleBarHeight = (int) (DisplayUtil.dpToPx(this, 44.0f) + 0.5f);

        // Only pages that ask for it get the native title bar. Its back button walks the WebView
        // history first and finishes the activity when there is no history or the local failure
        // page is showing.
        if (webPageInfo.hasTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.findViewById(R.id.common_title_bar_back).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("file:///android_asset/html/web_load_failure.html".equals(webView.getUrl()) || !webView.canGoBack()) {
                                finish();
                            } else {
                                webView.goBack();
                            }
                        }
                    }
            );
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // JavaScript must stay enabled for the bridge. Zoom is off, mixed content is refused, DOM
        // storage, database and app cache are on, cache mode -1 is the default load mode, and text
        // zoom is pinned to 100 percent.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(-1);
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(100);
        //修改UserAgent
        try {
            String oldUa = webSettings.getUserAgentString();
            webSettings.setUserAgentString(oldUa + "/elecyc/android");
        } catch (Exception e) {
            // ignore
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The name "android" is the global the page uses to reach JsInterface.postMessage.
        webView.addJavascriptInterface(new JsInterface(), "android");

        WebChromeClient webChromeClient = new WebChromeClient() {
            // This is not an override. openFileChooser calls it to store the legacy single-Uri
            // callback and show the same chooser as onShowFileChooser.
            public void setFileChooser(ValueCallback<Uri> callback, String acceptType) {
                fileCallback = callback;
                showUploadChooser(acceptType);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressView.getVisibility() == View.VISIBLE) {
                    progressParams.width = (int) (screenWidth * newProgress / 100f + 0.5f);
                    // With the title bar hidden the bar is pushed down by titleBarHeight; with it
                    // shown the bar sits at the top.
                    progressParams.topMargin = titleBar.getVisibility() == View.GONE ? titleBarHeight : 0;
                    progressView.setLayoutParams(progressParams);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    if (title.length() > 11) {
                        title = title.substring(0, 11) + "...";
                    }
                    titleBar.setTitle(title);
                    titleCache.put(view.getUrl(), title);
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                filePathCallbacks = filePathCallback;
                String mimeType = "";
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
                    mimeType = fileChooserParams.getAcceptTypes()[0];
                }
                showUploadChooser(mimeType);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                setFileChooser(uploadMsg, acceptType);
            }
        };

        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (!"file:///android_asset/html/web_load_failure.html".equals(url)) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Decides whether a link stays in the WebView or goes to another app; see
            // handleUrlOverride.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrlOverride(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
                String cachedTitle = titleCache.get(url);
                if (cachedTitle != null) {
                    titleBar.setTitle(cachedTitle);
                }
                progressParams.width = 0;
                progressView.setLayoutParams(progressParams);
                boolean isProgressUrl = UrlUtil.isProgressUrl(url);
                progressView.setVisibility(isProgressUrl ? View.VISIBLE : View.GONE);
            }

            // A load error replaces the page with the local failure asset and forces the title bar
            // visible, so the back button can be reached even on pages without a title bar.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("file:///android_asset/html/web_load_failure.html");
                titleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressParams.width = 0;
                progressView.setLayoutParams(progressParams);
                progressView.setVisibility(View.GONE);
                if ("file:///android_asset/html/web_load_failure.html".equals(url)) {
                    titleBar.setTitle(getString(R.string.intl_webview_load_fail));
                    if (titleBar.getVisibility() != View.VISIBLE) {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    setTitle(webView.getTitle());
                }
            }

            // Returning null from both overloads lets every request load normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return null;
            }
        };
        webView.setWebViewClient(webViewClient);
        // Caching uses the FORCE strategy. The interceptor applies the same UrlUtil.isProgressUrl
        // test that decides whether the progress bar shows.
        webView.setCacheStrategy(WebViewCache.CacheStrategy.FORCE);
        webView.setCacheInterceptor(new CacheInterceptor() {
            @Override
            public boolean accept(String url) {
                return UrlUtil.isProgressUrl(url);
            }
        });

        // Registers once for the @BusSubscribe handlers below; onDestroy unregisters.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }

    private void loadInitialUrl() {
        // In web mode loads the URL parsed from the intent extra.
        webView.loadUrl(ServerConfig.getInstance().isWebMode() ? webPageInfo.getUrl() : "");
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        // The filter and the onReceive check use the same action string, so only login broadcasts
        // reach notifyLoginCallback.
        filter.addAction("com.zy.elecyc.intent.action.LOGIN");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.zy.elecyc.intent.action.LOGIN".equals(intent.getAction())) {
                    notifyLoginCallback();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
    }

    /**
     * Keeps the WebView above the soft keyboard by setting its bottom margin to the hidden part of
     * the window. A covered height above 100dp counts as a keyboard, anything smaller resets the
     * margin to 0. For example, with a 2340 pixel decor view, a visible bottom of 1500 and a
     * threshold of 300 pixels, the margin becomes 840. An unchanged height returns early, since
     * requestLayout itself triggers another global layout pass.
     */
    private void setupKeyboardListener() {
        // The params object is captured once and changed in place on each pass; requestLayout
        // applies the new margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 根据可见区域的变化调整WebView底部边距，避开软键盘
                Rect visibleBounds = new Rect();
                decorView.getWindowVisibleDisplayFrame(visibleBounds);
                int sys = DisplayUtil.dpToPx(webView.getContext(), 100.0f);
                int heightDiff = decorView.getHeight() - visibleBounds.bottom;
                // The first branch records a new keyboard height, the second clears it when the
                // covered area has shrunk below the threshold, and the else returns without
                // touching the layout.
                if (keyboardHeight != heightDiff && heightDiff > sys) {
                    keyboardHeight = heightDiff;
                } else if (keyboardHeight != heightDiff && heightDiff < sys) {
                    keyboardHeight = 0;
                } else {
                    return;
                }
                params.bottomMargin = keyboardHeight;
                webView.requestLayout();
            }
        });
    }

    // ==================== URL 处理 ====================

    private boolean handleUrlOverride(WebView view, String url) {
        // Returns true when the link was handed to another app and false to let the WebView load
        // it. Plain http and https links stay in the WebView unless they end with the
        // external-viewer marker.
        if (url == null) return false;
        if (url.toLowerCase().startsWith("")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse(url);
            intent.setData(data);
            startActivity(intent);
            return true;
        }
        // The marker suffix forces even http and https links out to an external viewer.
        boolean isExternalMode = url.endsWith("#externalviewer");
        if (!isExternalMode && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
            return false;
        }
        try {
            // 15 is the length of "#externalviewer", so a URL ending in the marker opens without
            // it.
            String targetUrl = isExternalMode ? url.substring(0, url.length() - 15) : url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // A failed start, for example when no app handles the link, falls through to false so
            // the WebView tries the URL itself.
            e.printStackTrace();
        }
        return false;
    }

    /** 当前页面是否与打开时的页面同源（协议、主机、端口） */
    private boolean isAppPage() {
        // Host, scheme and port must all match. A page with no host, such as the local failure
        // asset or about:blank, never matches, so it cannot use the bridge. Ports compare as
        // parsed, so a URL that writes 443 explicitly does not match one that leaves the port out,
        // which parses as -1.
        Uri page = Uri.parse(pageUrl);
        Uri app = Uri.parse(webPageInfo.getUrl());
        return page.getHost() != null && TextUtils.equals(page.getScheme(), app.getScheme())
                && TextUtils.equals(page.getHost(), app.getHost()) && page.getPort() == app.getPort();
    }

    /**
     * Sends the current token and user id to the page's appLoginCallback. If either is empty the
     * page gets nothing, and the call is posted so it runs on the WebView's thread.
     */
    private void notifyLoginCallback() {
        final String token = UserSession.getAccessToken();
        final String userId = UserSession.getUserId();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:appLoginCallback('" + token + "','" + userId + "')");
            }
        });
    }

    /**
     * Name and MAC are escaped separately and passed as two quoted arguments to scanResult.
     */
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onScanResultEvent(ScanResultEvent event) {
        if (event != null) {
            webView.loadUrl("javascript:scanResult('" + escapeJs(event.getName()) + "', '" + escapeJs(event.getMac()) + "')");
        }
    }

    /**
     * Only Bluetooth-type online changes are forwarded; other types are ignored.
     */
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void dispatchOnOffLineEvent(OnOfflineEvent event) {
        if (event.getType() == OnOfflineEvent.Type.TY_BT) {
            webView.loadUrl("javascript:btOnlineStatus(" + (event.isOnline() ? 1 : 0) + ")");
        }
    }

    /**
     * TYPE_B statuses are always handled; TYPE_8 statuses are handled only when the model code is
     * neither 1 nor 6. The page's onestart value is derived as 1 when isAuto is true and 0
     * otherwise.
     */
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onGetStatusEvent(StatusEvent event) {
        if (event.getStatusEntity() != null) {
            if ((event.getStatusType() == StatusEvent.StatusType.TYPE_8 && AppSession.session().getModelCode() != 1 && AppSession.session().getModelCode() != 6) || event.getStatusType() == StatusEvent.StatusType.TYPE_B) {
                BluetoothStatusEntity entity = event.getStatusEntity();
                entity.setOnestart(entity != null && entity.isAuto() ? 1 : 0);
                // When auto mode is on, or seamless is 1 while no configuration is in progress,
                // the device is first asked for its MAC. The CONNECT_MAC reply then reports the
                // status after comparing that MAC with the one the server holds.
                if (entity.isAuto() || (entity.isSeamless() != null && entity.isSeamless() == 1 && bluetoothParams == null)) {
                    BleManager.getInstance().sendCommand(AppSession.session().commandCode(BlueToothCommand.CONNECT_MAC));
                    return;
                }
                webView.loadUrl("javascript:getBluetoothConfigSuccess(" + new Gson().toJson(entity) + ")");
            }
        }
    }

    /**
     * Only successful inits tagged with 2003 start the scan, so inits started by other screens do
     * not start one here.
     */
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onInitEvent(InitEvent event) {
        if (event != null && event.getStatus() == InitEvent.Status.SUCCESS) {
            // 检查是否是来自WebViewActivity的请求（通过requestCode判断）
            if (event.getRequestCode() == 2003) {
                // 蓝牙初始化成功，开始扫描
                BleManager.getInstance().startScanById(2003);
            }
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onGetUpgradeEvent(UpgradeEvent event) {
        if (event.getStatus() == UpgradeEvent.Status.SUCCESS) {
            webView.loadUrl("javascript:upgradeSuccess()");
            // The restart is delayed by 100 ms after upgradeSuccess has been issued, and it
            // applies only to type Z sessions.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppSession.session().getType() == BluetoothType.Z) {
                        //重启蓝牙
                        AppSession.session().restartBluetooth();
                    }
                }
            }, 100);
        } else if (event.getStatus() == UpgradeEvent.Status.UPGRADING && event.getProgress() != null) {
            webView.loadUrl("" + event.getProgress() + ")");
        } else if (event.getStatus() == UpgradeEvent.Status.FAILED) {
            if (LocaleUtils.isIntl()) {
                webView.loadUrl("javascript:getError('" + getString(R.string.intl_webview_upgrade_fail) + "')");
            } else {
                webView.loadUrl("" + event.getMsg() + "')");
            }
        } else if (event.getStatus() == UpgradeEvent.Status.VERIFY_PASS) {
            // Once the firmware passes verification, the upgrade transfer is started.
            BleManager.getInstance().sendUpgradeBegin();
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onGetReceiveEvent(ReceiveEvent event) {
        String receivedMsg = event.getReceivedMsg();
        if (!TextUtils.isEmpty(receivedMsg)) {
            BlueToothCommand command = BlueToothCommand.getCommandFromString(AppSession.session().getType(), receivedMsg.substring(0, 1));
            if (command == null) {
                return;
            }
            switch (command) {
                case GET_VERSION:
                    Pattern pattern = Pattern.compile("");
                    Matcher matcher = pattern.matcher(receivedMsg);
                    // Group 1 is used as the firmware version code and group 2 as the hardware
                    // version. The upgrade lookup sends the product code "ECYC" for RH devices and
                    // otherwise the first two characters of the device id.
                    if (matcher.find()) {
                        String firmVerCode = matcher.group(1);
                        String hardVer = matcher.group(2);
                        // Both callbacks stamp the device's current versions onto the result. When
                        // not upgrading the page gets the info; when upgrading, onNext starts the
                        // firmware download and onError reports failure.
                        DisposableObserver<UpgradeInfoEntity> observer = new DisposableObserver<UpgradeInfoEntity>() {
                            @Override
                            public void onNext(UpgradeInfoEntity upgradeInfoEntity) {
                                removeDisposable(this);
                                upgradeInfoEntity.setCurrentHardVer(hardVer);
                                upgradeInfoEntity.setCurrentFirmVerCode(firmVerCode);
                                if (!upgrading) {
                                    webView.loadUrl("javascript:getDeviceUpgradeInfo(" + new Gson().toJson(upgradeInfoEntity) + ")");
                                } else {
                                    downloadFirmware(upgradeInfoEntity);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                removeDisposable(this);
                                UpgradeInfoEntity upgradeInfoEntity = new UpgradeInfoEntity();
                                upgradeInfoEntity.setCurrentHardVer(hardVer);
                                upgradeInfoEntity.setCurrentFirmVerCode(firmVerCode);
                                if (!upgrading) {
                                    webView.loadUrl("javascript:getDeviceUpgradeInfo(" + new Gson().toJson(upgradeInfoEntity) + ")");
                                } else {
                                    if (LocaleUtils.isIntl()) {
                                        webView.loadUrl("" + getString(R.string.intl_webview_upgrade_fail) + "')");
                                    } else {
                                        webView.loadUrl("");
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        };
                        //查询升级地址
                        new ApiRepository().getUpgradeInfo(AppSession.session().getType() == BluetoothType.RH ? "ECYC" : AppSession.session().getDeviceId().substring(0, 2), hardVer, firmVerCode)
                                .compose(AppSchedulers.ioToMain())
                                .subscribe(observer);
                        // Tracked with addDisposable and removed again from inside onNext or
                        // onError once a result arrives.
                        addDisposable(observer);
                    }
                    break;
                // These commands only need an acknowledgement. An ack becomes getOK and anything
                // else becomes getError with the localized failure text.
                case SENSIT:
                case HDC:
                case CLEAR_REMOTE:
                case TCS:
                case REMOTE:
                case ISSUE_CARD:
                case RESET_CARD:
                case SET_VOL:
                case SET_VOICE:
                case BOOTUP:
                case WHEEL:
                case CUR:
                case LIMIT:
                case UNDER:
                case OVER:
                    if (BleCodec.isAck(receivedMsg)) {
                        webView.loadUrl("javascript:getOK()");
                    } else {
                        webView.loadUrl("javascript:getError('" + getString(R.string.intl_bluetooth_operator_fail) + "')");
                    }
                    break;
                // CONNECT_MAC replies serve two flows: finishing a pending onestart or seamless
                // configuration, or reporting status after the auto-connect check in
                // onGetStatusEvent.
                case CONNECT_MAC:
                    String mac = BleCodec.parseMac(receivedMsg);
                    // A configuration is pending. enabled 0 sends AUTO_MAC with no MAC, enabled 1
                    // sends AUTO_MAC with the reported MAC, and any other value drops the
                    // configuration.
                    if (bluetoothParams != null && bluetoothParams.getEnabled() != null && (TextUtils.equals(bluetoothParams.getAction(), "onestart") || TextUtils.equals(bluetoothParams.getAction(), "seamless"))) {
                        Integer enabled = bluetoothParams.getEnabled();
                        if (enabled != null) {
                            String command_ = "";
                            if (enabled == 0) {
                                command_ = AppSession.session().commandCode(BlueToothCommand.AUTO_MAC) + "";
                            } else if (enabled == 1) {
                                // An all-zero MAC counts as not obtained: the user sees a toast
                                // and the pending configuration is dropped.
                                if (TextUtils.equals(mac, "000000000000")) {
                                    showToast("未获取到本机蓝牙信息，请详见说明书进行设备蓝牙配对");
                                    bluetoothParams = null;
                                    return;
                                }
                                command_ = AppSession.session().commandCode(BlueToothCommand.AUTO_MAC) + "," + mac;
                            } else {
                                bluetoothParams = null;
                            }
                            // The MAC is saved on the pending params so that the AUTO step can
                            // report the binding to the server.
                            if (bluetoothParams != null && !TextUtils.isEmpty(command_)) {
                                bluetoothParams.setMac(mac);
                                BleCodec.send(command_);
                            }
                            return;
                        }
                        bluetoothParams = null;
                        break;
                    }
                    // With a device id, the server's record of the MAC is fetched first. If the
                    // MACs match, or either is empty, onestart mirrors isAuto; if they differ,
                    // onestart and seamless are both reported as 0.
                    String deviceId = AppSession.session().getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        DisposableObserver<String> observer = new DisposableObserver<String>() {
                            @Override
                            public void onNext(String deviceMac) {
                                removeDisposable(this);
                                BluetoothStatusEntity bluetoothStatusEntity = BleManager.getInstance().getCurrentStatus();
                                if (bluetoothStatusEntity != null) {
                                    if (TextUtils.isEmpty(deviceMac) || TextUtils.isEmpty(mac) || TextUtils.equals(deviceMac, mac)) {
                                        bluetoothStatusEntity.setOnestart(bluetoothStatusEntity.isAuto() ? 1 : 0);
                                    } else {
                                        bluetoothStatusEntity.setOnestart(0);
                                        bluetoothStatusEntity.setSeamless(0);
                                    }
                                    webView.loadUrl("javascript:getBluetoothConfigSuccess(" + new Gson().toJson(bluetoothStatusEntity) + ")");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed lookup still reports the status, with onestart
                                // mirroring isAuto.
                                removeDisposable(this);
                                BluetoothStatusEntity bluetoothStatusEntity = BleManager.getInstance().getCurrentStatus();
                                if (bluetoothStatusEntity != null) {
                                    bluetoothStatusEntity.setOnestart(bluetoothStatusEntity.isAuto() ? 1 : 0);
                                    webView.loadUrl("javascript:getBluetoothConfigSuccess(" + new Gson().toJson(bluetoothStatusEntity) + ")");
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        };
                        new ApiRepository().getDeviceMac(deviceId)
                                .compose(AppSchedulers.ioToMain())
                                .subscribe(observer);
                        addDisposable(observer);
                    } else {
                        // Without a device id there is nothing to compare, so the status is
                        // reported as is.
                        BluetoothStatusEntity bluetoothStatusEntity = BleManager.getInstance().getCurrentStatus();
                        if (bluetoothStatusEntity != null) {
                            bluetoothStatusEntity.setOnestart(bluetoothStatusEntity.isAuto() ? 1 : 0);
                            webView.loadUrl("javascript:getBluetoothConfigSuccess(" + new Gson().toJson(bluetoothStatusEntity) + ")");
                        }
                    }
                    break;
                // An acknowledged AUTO_MAC moves on to sending the full AUTO flag set. A failure
                // ends the configuration with an error.
                case AUTO_MAC:
                    if (BleCodec.isAck(receivedMsg)) {
                        sendAutoConfigCommand();
                    } else {
                        bluetoothParams = null;
                        webView.loadUrl("javascript:getError('" + getString(R.string.intl_bluetooth_operator_fail) + "')");
                    }
                    break;
                // On an acknowledged AUTO with params pending: when enabled is 1 and a MAC was
                // recorded, the binding is reported to the server before answering; otherwise the
                // page gets getOK at once. Each ending clears bluetoothParams.
                case AUTO:
                    if (BleCodec.isAck(receivedMsg) && bluetoothParams != null) {
                        if (bluetoothParams.getEnabled() != null && bluetoothParams.getEnabled() == 1) {
                            if (!TextUtils.isEmpty(bluetoothParams.getMac())) {
                                //上报
                                DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
                                    @Override
                                    public void onNext(BaseResponse baseResponse) {
                                        // The page gets getOK whether the binding report succeeds
                                        // or fails.
                                        webView.loadUrl("javascript:getOK()");
                                        bluetoothParams = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        webView.loadUrl("javascript:getOK()");
                                        bluetoothParams = null;
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                };
                                new ApiRepository().bindDevice(bluetoothParams.getDid(), bluetoothParams.getMac())
                                        .compose(AppSchedulers.ioToMain())
                                        .subscribe(observer);
                                addDisposable(observer);
                                return;
                            }
                        }
                        webView.loadUrl("javascript:getOK()");
                        bluetoothParams = null;
                    } else {
                        bluetoothParams = null;
                        webView.loadUrl("javascript:getError('" + getString(R.string.intl_bluetooth_operator_fail) + "')");
                    }
                    break;
            }
        }
    }

    // ==================== 权限申请 ====================

    private void requestScan(BaseWebMessageEntity webMessageEntity) {
        // Without camera permission an explanation dialog appears first. Its onCancel still keeps
        // the message and opens the scanner, while onConfirm drops the request with no reply to
        // the page.
        if (!PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            DialogUtil.showConfirm(this, getString(R.string.intl_permission_sign),
                    getString(R.string.intl_permission_camera),
                    new DialogUtil.DialogCallback() {
                        @Override
                        public void onConfirm() {}

                        @Override
                        public void onCancel() {
                            pendingMessage = webMessageEntity;
                            ScanActivity.launch(WebViewActivity.this, 2001);
                        }
                    });
            return;
        }
        pendingMessage = webMessageEntity;
        ScanActivity.launch(this, 2001);
    }


    // ==================== 文件选择 ====================

    private void clearFileCallbacks() {
        // Answers whichever chooser callback is pending with null, meaning nothing was picked, and
        // clears it so it is answered only once.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
    }

    /**
     * Offers two choices, index 0 for a camera photo and index 1 for a file, and -1 cancels. In
     * the confirm dialogs here onCancel carries on with the request and onConfirm backs out, and
     * each back-out answers the pending callback through clearFileCallbacks.
     */
    private void showUploadChooser(final String mimeType) {
        DialogUtil.showSelect(this,
                new String[]{
                        getString(R.string.intl_webview_photo),
                        getString(R.string.intl_webview_image),
                },
                new DialogUtil.SelectCallback() {
                    @Override
                    public void onSelect(int[] indexes) {
                        if (indexes == null || !isAlive()) return;
                        int index = indexes[0];
                        if (index == -1) {
                            clearFileCallbacks();
                            return;
                        }
                        // Capture passes 3001 as the permission request code and 2002 as the
                        // result code. A 3001 grant lands in onRequestPermissionsResult, which
                        // starts the capture again with a fresh file.
                        if (index == 0) { // 图片
                            if (!PermissionUtil.hasPermission(WebViewActivity.this, Manifest.permission.CAMERA)) {
                                DialogUtil.showConfirm(webView.getContext(), getString(R.string.intl_permission_sign),
                                        getString(R.string.intl_permission_head_one),
                                        new DialogUtil.DialogCallback() {
                                            @Override
                                            public void onConfirm() {
                                                clearFileCallbacks();
                                            }
                                            @Override
                                            public void onCancel() {
                                                cameraFile = createImageFile();
                                                CameraLauncher.captureImage(WebViewActivity.this, cameraFile,3001, 2002);
                                            }
                                        });
                                return;
                            }
                            cameraFile = createImageFile();
                            CameraLauncher.captureImage(WebViewActivity.this, cameraFile,  3001, 2002);
                        } else if (index == 1) { // 文件
                            // Before Android 11 the picker needs WRITE_EXTERNAL_STORAGE; from 11
                            // on it needs all-files access. Request code 3003 resumes in
                            // onRequestPermissionsResult by opening the file picker.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                if (!PermissionUtil.hasPermission(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    DialogUtil.showConfirm(webView.getContext(), getString(R.string.intl_permission_sign),
                                            getString(R.string.intl_permission_head_two),
                                            new DialogUtil.DialogCallback() {
                                                @Override
                                                public void onConfirm() {clearFileCallbacks();}
                                                @Override
                                                public void onCancel() {CameraLauncher.requestStorage(WebViewActivity.this, 3003);
                                                }
                                            });
                                    return;
                                }
                                CameraLauncher.requestStorage(WebViewActivity.this, 3003);
                                return;
                            } else {
                                //11.0用户没给与管理所有文件权限
                                if (!Environment.isExternalStorageManager()) {
                                    DialogUtil.showConfirm(webView.getContext(), getString(R.string.intl_permission_sign),
                                            getString(R.string.intl_permission_head_two),
                                            new DialogUtil.DialogCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    clearFileCallbacks();
                                                }
                                                @Override
                                                public void onCancel() {
                                                    clearFileCallbacks();
                                                    // 申请MANAGE_EXTERNAL_STORAGE权限
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                                    // The current chooser is cancelled before the
                                                    // settings screen opens, since returning from
                                                    // settings does not resume this pick.
                                                    startActivity(intent);
                                                }
                                            });
                                    return;
                                }
                                CameraLauncher.requestStorage(WebViewActivity.this, 3003);
                            }
                        }
                    }
                });
    }

    // ==================== 文件和图片选择 ====================

    private void pickMedia() {
        // GET_CONTENT with a wildcard type, narrowed by EXTRA_MIME_TYPES to video and audio. The
        // result under 2004 is handled in onActivityResult, which converts videos before trimming.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "audio/*"});
        startActivityForResult(intent, 2004);
    }

    private void pickVideo() {
        // The result comes back under 2005 and takes the same branch as 2004, which checks the
        // picked file's media type.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, 2005);
    }

    /**
     * The dialog callbacks map onVideo to type 3, onImage to type 2 and onAudio to type 1 for
     * showMediaChooser.
     */
    private void showMediaTypeDialog() {
        if (progressDialog == null) {
            progressDialog = DialogUtil.createMediaTypeDialog(this, new DialogUtil.MediaTypeCallback() {
                @Override
                public void onVideo() {
                    showMediaChooser(3);
                }

                @Override
                public void onImage() {
                    showMediaChooser(2);
                }

                @Override
                public void onAudio() {
                    showMediaChooser(1);
                }
            });
        } else {
            progressDialog.show();
        }
    }

    /**
     * Types map to actions as 1 pickMedia, 2 pickVideo, 3 requestAudioRecording, with permission
     * codes 3004, 3005 and 3006 in the same order. onRequestPermissionsResult maps those codes
     * back to the same actions; for example, type 2 granted after asking resumes as 3005 and then
     * pickVideo. Backing out only closes the media-type dialog.
     */
    private void showMediaChooser(int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!PermissionUtil.hasPermission(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogUtil.showConfirm(webView.getContext(), getString(R.string.intl_permission_sign),
                        "我们需要您的音视频用于设置音效",
                        new DialogUtil.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancel() {
                                ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, type == 1 ? 3004 : type == 2 ? 3005 : 3006);
                            }
                        });
                return;
            }
            switch (type) {
                case 1:
                    pickMedia();
                    break;
                case 2:
                    pickVideo();
                    break;
                case 3:
                    requestAudioRecording();
                    break;
            }
        } else {
            //11.0用户没给与管理所有文件权限
            if (!Environment.isExternalStorageManager()) {
                // On Android 11 and later without all-files access, onCancel opens the settings
                // screen; nothing resumes the pick automatically afterwards.
                DialogUtil.showConfirm(webView.getContext(), getString(R.string.intl_permission_sign),
                        "我们需要您的音视频用于设置音效",
                        new DialogUtil.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancel() {
                                // 申请MANAGE_EXTERNAL_STORAGE权限
                                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivity(intent);
                            }
                        });
                return;
            }
            switch (type) {
                case 1:
                    pickMedia();
                    break;
                case 2:
                    pickVideo();
                    break;
                case 3:
                    requestAudioRecording();
                    break;
            }
        }
    }

    // ==================== 音频处理 ====================

    private void requestAudioRecording() {
        // The media-type dialog is closed first. With RECORD_AUDIO granted the path picker opens
        // at once; otherwise the dialog's onCancel asks with code 3007, which resumes in
        // pickAudioFile.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (PermissionUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            pickAudioFile();
        } else {
            DialogUtil.showConfirm(this, "", "我们需要使用录音用于设置音效", new DialogUtil.DialogCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3007);
                }
            });
        }
    }

    private void pickAudioFile() {
        // The chosen path goes to the trimmer; a picker error is only shown as a toast.
        DialogUtil.showPathPicker(this, new DialogUtil.PathCallback() {
            @Override
            public void onPicked(String path) {
                trimAudio(path);
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    private void trimAudio(String path) {
        // Every ending of the trimmer hides the loading view. A finished trim passes the output
        // path and its format code on to conversion.
        DialogUtil.showAudioTrimmer(this, path, new AudioTrimmerView.TrimCallback() {
            @Override
            public void onTrimProgress(int progress) {
                // 修剪进度回调
            }

            @Override
            public void onTrimFinish(String outputPath, int format) {
                dismissLoading();
                startAudioConversion(outputPath, format);
            }

            @Override
            public void onTrimError(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onTrimCancel() {
                dismissLoading();
            }
        });
    }

    private void startAudioConversion(String audioPath, int mode) {
        // The conversion runs as a ConversionTask built from the trimmed path and format, shown in
        // a progress dialog.
        DialogUtil.showConversionProgress(this, new ConversionTask(this, audioPath, mode));
    }

    /**
     * Turns the stages of the sound transfer into audioConfigProgress calls. When the transfer
     * succeeds, the sound record is uploaded if downloadAudioConfig set audioConfigEntity.
     */
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    private void handleAudioConfigEvent(AudioConfigEvent event) {
        if (event.getStatus() == AudioConfigEvent.Status.SUCCESS) {
            webView.loadUrl("javascript:audioConfigProgress(1, 100");
            showToast("配置成功，开始播放音效");
            if (audioConfigEntity != null) {
                uploadAudioConfig();
            }
        } else if (event.getStatus() == AudioConfigEvent.Status.FAIL) {
            webView.loadUrl("javascript:getError('" + event.getMessage() + "");
        } else if (event.getStatus() == AudioConfigEvent.Status.START) {
            webView.loadUrl("javascript:audioConfigProgress(1, 0");
        } else if (event.getStatus() == AudioConfigEvent.Status.SENDING) {
            webView.loadUrl("javascript:audioConfigProgress(1, " + event.getProgress() + "");
        }
    }

    /**
     * The local file name is the given name, a dot and the format. isInsideDir rejects names that
     * would resolve outside the app's download folder, and the request is then dropped without a
     * reply.
     */
    private void downloadAudioConfig(ConfigAudioMessageEntity configAudioMessageEntity) {
        final File fileDirs = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final String audioFileName = configAudioMessageEntity.getParams().getName() + "." + configAudioMessageEntity.getParams().getFormat();
        if (!isInsideDir(fileDirs, audioFileName)) {
            return;
        }
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onNext(String fileName) {
                dismissLoading();
                //下载完成，开始配置
                audioConfigEntity = configAudioMessageEntity;
                // Converts the format text into the numeric format code that sendAudioConfig
                // expects.
                int format = AudioFileUtil.formatCode(configAudioMessageEntity.getParams().getFormat());
                BleManager.getInstance().sendAudioConfig(fileName, configAudioMessageEntity.getParams().getAudioType(), format);
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        // The loading view goes up before the download; onNext and onError each hide it.
        showLoading();
        new AudioRepository().downloadAudio(configAudioMessageEntity.getParams().getUrl(), fileDirs, audioFileName)
                .compose(AppSchedulers.ioToMain())
                .subscribe(observer);
    }

    /**
     * Saves the sound record for the current device from audioConfigEntity, which must be set. The
     * result is not reported to the page; both callbacks only remove the observer.
     */
    private void uploadAudioConfig() {
        DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                removeDisposable(this);
            }

            @Override
            public void onError(Throwable e) {
                removeDisposable(this);
            }

            @Override
            public void onComplete() {
            }
        };
        new AudioRepository().saveAudio(AppSession.session().getDeviceId(), audioConfigEntity.getParams().getAudioType(), audioConfigEntity.getParams().getFromSource(), audioConfigEntity.getParams().getId(), audioConfigEntity.getParams().getName())
                .compose(AppSchedulers.ioToMain())
                .subscribe(observer);
    }

    // ==================== 文件下载 ====================

    private void downloadFirmware(UpgradeInfoEntity upgradeInfoEntity) {
        // The page sees progress 0 when the download starts and 5 once a non-empty file is ready.
        // The upgrade is then started with the file and its SHA-256 from the upgrade info.
        webView.loadUrl("javascript:upgradeProgress(0)");
        DisposableObserver<File> observer = new DisposableObserver<File>() {
            @Override
            public void onNext(File file) {
                // A missing or empty file is treated the same as a download error.
                if (file.exists() && file.length() > 0) {
                    //开始升级
                    webView.loadUrl("javascript:upgradeProgress(5)");
                    BleManager.getInstance().startUpgrade(file, upgradeInfoEntity.getSha256());
                } else {
                    if (LocaleUtils.isIntl()) {
                        webView.loadUrl("" + getString(R.string.intl_webview_upgrade_fail) + "')");
                    } else {
                        webView.loadUrl("");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                //下载出错
                if (LocaleUtils.isIntl()) {
                    webView.loadUrl("" + getString(R.string.intl_webview_upgrade_fail) + "')");
                } else {
                    webView.loadUrl("");
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // The firmware name depends on the model code, and the downloader only learns whether that
        // name equals update.ufw.
        String fileName = AppSession.session().resolveFirmware(AppSession.session().getModelCode());
        //下载文件
        new ApiRepository().downloadFirmware(upgradeInfoEntity.getFirmDownloadUrl(), "update.ufw".equals(fileName))
                .compose(AppSchedulers.ioToMain())
                .subscribe(observer);
    }

    // ==================== 蓝牙配置 ====================

    private void applyBluetoothConfig(BluetoothConfigMessageEntity bluetoothEntity) {
        // Sends the device command for one named setting. The sound settings need the last known
        // status because the device takes all sound values in one command; without a status they
        // fail with an error.
        if (bluetoothEntity == null) {
            webView.loadUrl("javascript:getError('" + getString(R.string.intl_bluetooth_operator_fail) + "')");
            return;
        }
        BluetoothStatusEntity bluetoothStatusEntity = BleManager.getInstance().getCurrentStatus();
        // These seven names rebuild the full SET_VOICE command from the current status, so they
        // cannot proceed without one.
        if (bluetoothStatusEntity == null && Arrays.asList("volume", "alarmMute", "startupSound", "btMusic", "overspeedSound", "findSound", "powerOnOffSound").contains(bluetoothEntity.getParams().getName())) {
            webView.loadUrl("javascript:getError('" + getString(R.string.intl_bluetooth_operator_fail) + "')");
            return;
        }
        switch (bluetoothEntity.getParams().getName()) {
            case "onestart":
            case "seamless":
                // The params are kept in bluetoothParams, tagged with the setting name, because
                // later device replies continue this sequence. enabled 0 goes straight to the AUTO
                // flags, enabled 1 first records the peer MAC through AUTO_MAC, and any other
                // value stops without sending.
                bluetoothParams = bluetoothEntity.getParams();
                if (bluetoothParams != null) {
                    bluetoothParams.setAction(bluetoothEntity.getParams().getName());
                    Integer enabled = bluetoothParams.getEnabled();
                    if (enabled != null) {
                        if (enabled == 0) {
                            sendAutoConfigCommand();
                            return; // 立即返回，避免继续执行
                        }
                        if (enabled == 1) {
                            String deviceMac = BleManager.getInstance().getPeerMac();
                            // With no usable peer MAC the device is asked for one. The CONNECT_MAC
                            // reply in onGetReceiveEvent then sends AUTO_MAC with the pending
                            // params.
                            if (TextUtils.isEmpty(deviceMac) || TextUtils.equals(deviceMac, "000000000000")) {
                                BleManager.getInstance().sendCommand(AppSession.session().commandCode(BlueToothCommand.CONNECT_MAC));
                                return;
                            }
                            bluetoothParams.setMac(deviceMac);
                            String command = AppSession.session().commandCode(BlueToothCommand.AUTO_MAC) + "," + BleManager.getInstance().getPeerMac();
                            BleCodec.send(command);
                            return;
                        }
                    }
                }
                break;
            // These flags need no MAC step, so the full AUTO flag set is sent right away with this
            // flag replaced.
            case "autofortify":
            case "daynight":
            case "autolock":
                bluetoothParams = bluetoothEntity.getParams();
                bluetoothParams.setAction(bluetoothEntity.getParams().getName());
                sendAutoConfigCommand();
                break;
            case "timesync":
            case "navisync":
                bluetoothParams = bluetoothEntity.getParams();
                bluetoothParams.setAction(bluetoothEntity.getParams().getName());
                sendAutoConfigCommand();
                break;
            // Only volume comes from the page; the other six values are copied from the current
            // status, so the device keeps them unchanged. The sound cases below follow the same
            // pattern for their own field.
            case "volume":
                Integer volume = bluetoothEntity.getParams().getValue();
                Integer startupSound = bluetoothStatusEntity.getStartupSound();
                Integer findSound = bluetoothStatusEntity.getFindSound();
                Integer btMusic = bluetoothStatusEntity.getBtMusic();
                Integer powerOnOffSound = bluetoothStatusEntity.getPowerOnOffSound();
                Integer overspeedSound = bluetoothStatusEntity.getOverspeedSound();
                Integer alarmMute = bluetoothStatusEntity.getAlarmMute();
                sendVoiceSettings(volume, startupSound, findSound, btMusic, powerOnOffSound, overspeedSound, alarmMute);
                break;
            case "alarmMute":
                Integer alarmMute2 = bluetoothEntity.getParams().getValue();
                Integer volume2 = bluetoothStatusEntity.getVolume();
                Integer startupSound2 = bluetoothStatusEntity.getStartupSound();
                Integer findSound2 = bluetoothStatusEntity.getFindSound();
                Integer btMusic2 = bluetoothStatusEntity.getBtMusic();
                Integer powerOnOffSound2 = bluetoothStatusEntity.getPowerOnOffSound();
                Integer overspeedSound2 = bluetoothStatusEntity.getOverspeedSound();
                sendVoiceSettings(volume2, startupSound2, findSound2, btMusic2, powerOnOffSound2, overspeedSound2, alarmMute2);
                break;
            // The value is appended after a comma; a null value sends nothing. The device's ack or
            // error is reported by the acknowledgement group in onGetReceiveEvent.
            case "sensit":
                Integer btSensitivity = bluetoothEntity.getParams().getBtSensitivity();
                if (btSensitivity != null) {
                    String command = AppSession.session().commandCode(BlueToothCommand.SENSIT) + "," + btSensitivity;
                    BleCodec.send(command);
                }
                break;
            case "cur":
                Integer cur = bluetoothEntity.getParams().getCur();
                if (cur != null) {
                    String command = AppSession.session().commandCode(BlueToothCommand.CUR) + "," + cur;
                    BleCodec.send(command);
                }
                break;
            case "over":
                Integer over = bluetoothEntity.getParams().getOver();
                if (over != null) {
                    String command = AppSession.session().commandCode(BlueToothCommand.OVER) + "," + over;
                    BleCodec.send(command);
                }
                break;
            case "wheel":
                String sen = bluetoothEntity.getParams().getSen();
                BleCodec.send(AppSession.session().commandCode(BlueToothCommand.WHEEL) + "," + sen);
                break;
            case "under":
                Integer under = bluetoothEntity.getParams().getUnder();
                if (under != null) {
                    String command = AppSession.session().commandCode(BlueToothCommand.UNDER) + "," + under;
                    BleCodec.send(command);
                }
                break;
            case "startupSound":
                Integer startupSound2_ = bluetoothEntity.getParams().getValue();
                Integer volume2_ = bluetoothStatusEntity.getVolume();
                Integer findSound2_ = bluetoothStatusEntity.getFindSound();
                Integer btMusic2_ = bluetoothStatusEntity.getBtMusic();
                Integer powerOnOffSound2_ = bluetoothStatusEntity.getPowerOnOffSound();
                Integer overspeedSound2_ = bluetoothStatusEntity.getOverspeedSound();
                Integer alarmMute2_ = bluetoothStatusEntity.getAlarmMute();
                sendVoiceSettings(volume2_, startupSound2_, findSound2_, btMusic2_, powerOnOffSound2_, overspeedSound2_, alarmMute2_);
                break;
            case "btMusic":
                Integer btMusic2_1 = bluetoothEntity.getParams().getValue();
                Integer startupSound2_1 = bluetoothStatusEntity.getStartupSound();
                Integer volume2_1 = bluetoothStatusEntity.getVolume();
                Integer findSound2_1 = bluetoothStatusEntity.getFindSound();
                Integer powerOnOffSound2_1 = bluetoothStatusEntity.getPowerOnOffSound();
                Integer overspeedSound2_1 = bluetoothStatusEntity.getOverspeedSound();
                Integer alarmMute2_1 = bluetoothStatusEntity.getAlarmMute();
                sendVoiceSettings(volume2_1, startupSound2_1, findSound2_1, btMusic2_1, powerOnOffSound2_1, overspeedSound2_1, alarmMute2_1);
                break;
            case "overspeedSound":
                Integer overspeedSound2_1_ = bluetoothEntity.getParams().getValue();
                Integer volume2_2 = bluetoothStatusEntity.getVolume();
                Integer startupSound2_2 = bluetoothStatusEntity.getStartupSound();
                Integer findSound2_2 = bluetoothStatusEntity.getFindSound();
                Integer btMusic2_2 = bluetoothStatusEntity.getBtMusic();
                Integer powerOnOffSound2_2 = bluetoothStatusEntity.getPowerOnOffSound();
                Integer alarmMute2_2 = bluetoothStatusEntity.getAlarmMute();
                sendVoiceSettings(volume2_2, startupSound2_2, findSound2_2, btMusic2_2, powerOnOffSound2_2, overspeedSound2_1_, alarmMute2_2);
                break;
            case "findSound":
                Integer findSound2_1_ = bluetoothEntity.getParams().getValue();
                Integer volume2_3 = bluetoothStatusEntity.getVolume();
                Integer startupSound2_3 = bluetoothStatusEntity.getStartupSound();
                Integer btMusic2_3 = bluetoothStatusEntity.getBtMusic();
                Integer powerOnOffSound2_3 = bluetoothStatusEntity.getPowerOnOffSound();
                Integer overspeedSound2_3 = bluetoothStatusEntity.getOverspeedSound();
                Integer alarmMute2_3 = bluetoothStatusEntity.getAlarmMute();
                sendVoiceSettings(volume2_3, startupSound2_3, findSound2_1_, btMusic2_3, powerOnOffSound2_3, overspeedSound2_3, alarmMute2_3);
                break;
            case "powerOnOffSound":
                Integer powerOnOffSound2_1_ = bluetoothEntity.getParams().getValue();
                Integer volume2_4 = bluetoothStatusEntity.getVolume();
                Integer startupSound2_4 = bluetoothStatusEntity.getStartupSound();
                Integer findSound2_4 = bluetoothStatusEntity.getFindSound();
                Integer btMusic2_4 = bluetoothStatusEntity.getBtMusic();
                Integer overspeedSound2_4 = bluetoothStatusEntity.getOverspeedSound();
                Integer alarmMute2_4 = bluetoothStatusEntity.getAlarmMute();
                sendVoiceSettings(volume2_4, startupSound2_4, findSound2_4, btMusic2_4, powerOnOffSound2_1_, overspeedSound2_4, alarmMute2_4);
                break;
            // These four commands carry no arguments, and their acknowledgements are handled in
            // the same acknowledgement group.
            case "clearRemote":
                BleCodec.send(AppSession.session().commandCode(BlueToothCommand.CLEAR_REMOTE));
                break;
            case "remote":
                BleCodec.send(AppSession.session().commandCode(BlueToothCommand.REMOTE));
                break;
            case "issueCard":
                BleCodec.send(AppSession.session().commandCode(BlueToothCommand.ISSUE_CARD));
                break;
            case "resetCard":
                BleCodec.send(AppSession.session().commandCode(BlueToothCommand.RESET_CARD));
                break;
            // The page's 1 is sent to the device as 0 and its 2 as 1. tcs and hdc below use the
            // same mapping.
            case "bootup":
                String command7 = "";
                Integer soft = bluetoothEntity.getParams().getSoft();
                if (soft != null) {
                    if (soft == 1) {
                        command7 = AppSession.session().commandCode(BlueToothCommand.BOOTUP) + "," + 0;
                        BleCodec.send(command7);
                    } else if (soft == 2) {
                        command7 = AppSession.session().commandCode(BlueToothCommand.BOOTUP) + "," + 1;
                        BleCodec.send(command7);
                    } else {
                        BleCodec.send(command7);
                    }
                }
                break;
            case "tcs":
                String command8 = "";
                Integer tcs = bluetoothEntity.getParams().getTcs();
                if (tcs != null) {
                    if (tcs == 1) {
                        command8 = AppSession.session().commandCode(BlueToothCommand.TCS) + "," + 0;
                        BleCodec.send(command8);
                    } else if (tcs == 2) {
                        command8 = AppSession.session().commandCode(BlueToothCommand.TCS) + "," + 1;
                        BleCodec.send(command8);
                    } else {
                        BleCodec.send(command8);
                    }
                }
                break;
            case "hdc":
                String command9 = "";
                Integer hdc = bluetoothEntity.getParams().getHdc();
                if (hdc != null) {
                    if (hdc == 1) {
                        command9 = AppSession.session().commandCode(BlueToothCommand.HDC) + "," + 0;
                        BleCodec.send(command9);
                    } else if (hdc == 2) {
                        command9 = AppSession.session().commandCode(BlueToothCommand.HDC) + "," + 1;
                        BleCodec.send(command9);
                    } else {
                        BleCodec.send(command9);
                    }
                }
                break;
            // Unlike bootup, tcs and hdc, here 1 is sent as 1 and 2 as 0.
            case "limit":
                String command10 = "";
                Integer limit = bluetoothEntity.getParams().getLimit();
                if (limit != null) {
                    if (limit == 1) {
                        command10 = AppSession.session().commandCode(BlueToothCommand.LIMIT) + "," + 1;
                        BleCodec.send(command10);
                    } else if (limit == 2) {
                        command10 = AppSession.session().commandCode(BlueToothCommand.LIMIT) + "," + 0;
                        BleCodec.send(command10);
                    } else {
                        BleCodec.send(command10);
                    }
                }
                break;
            case "vol":
                Integer vol = bluetoothEntity.getParams().getVol();
                if (vol != null) {
                    String command = AppSession.session().commandCode(BlueToothCommand.SET_VOL) + "," + vol;
                    BleCodec.send(command);
                }
                break;
        }
    }

    /**
     * Builds SET_VOICE with seven comma-separated fields in a fixed order: volume, startup, find,
     * music, power on/off, overspeed and alarm mute. For example, volume 7 with the flags 1, 0, 1,
     * 1, 0 and a null alarm mute gives the command code followed by ,007,1,0,1,1,0,1.
     */
    private void sendVoiceSettings(Integer volume3, Integer startupSound3,
                                   Integer findSound3, Integer btMusic3,
                                   Integer powerOnOffSound3, Integer overspeedSound,
                                   Integer alarmMute) {
        String command = AppSession.session().commandCode(BlueToothCommand.SET_VOICE) + ",";
        // Volume is padded to three digits: 5 becomes 005, 42 becomes 042, 100 stays 100, and null
        // becomes 000.
        command += volume3 != null ? (volume3 >= 100 ? volume3 : (volume3 >= 10 ? ("0" + volume3) : ("00" + volume3))) : "000";
        command += ",";
        command += startupSound3 != null ? startupSound3 : 0;
        command += ",";
        command += findSound3 != null ? findSound3 : 0;
        command += ",";
        command += btMusic3 != null ? btMusic3 : 0;
        command += ",";
        command += powerOnOffSound3 != null ? powerOnOffSound3 : 0;
        command += ",";
        command += overspeedSound != null ? overspeedSound : 0;
        command += ",";
        // A missing alarm-mute value defaults to 1, while the other missing flags default to 0.
        command += alarmMute != null ? alarmMute : 1;
        BleCodec.send(command);
    }

    /**
     * Sends the seven AUTO flags from the current status, in the order onestart, seamless,
     * autolock, autofortify, timesync, navisync, daynight, with the pending action's flag replaced
     * by its enabled value. The splice offsets rely on a one-character command code and
     * single-character values. For example, with code A and flags 0,1,0,0,1,1,0, autolock enabled
     * 1 turns A,0,1,0,0,1,1,0 into A,0,1,1,0,1,1,0.
     */
    private void sendAutoConfigCommand() {
        BluetoothStatusEntity bluetoothStatusEntity = BleManager.getInstance().getCurrentStatus();
        String command = AppSession.session().commandCode(BlueToothCommand.AUTO) + ",";
        if (bluetoothStatusEntity != null && bluetoothParams != null && !TextUtils.isEmpty(bluetoothParams.getAction())) {
            command += bluetoothStatusEntity.getOnestart();
            command += ",";
            command += bluetoothStatusEntity.isSeamless();
            command += ",";
            command += bluetoothStatusEntity.isAutoLock();
            command += ",";
            command += bluetoothStatusEntity.isAutoFortify();
            command += ",";
            command += bluetoothStatusEntity.isTimeSync();
            command += ",";
            command += bluetoothStatusEntity.isNaviSync();
            command += ",";
            command += bluetoothStatusEntity.isDayNight();
            switch (bluetoothParams.getAction()) {
                case "onestart":
                    // Offsets 2, 4, 6, 8, 10, 12 and 14 are the positions of the seven flag
                    // characters after the code and its comma.
                    command = command.substring(0, 2) + bluetoothParams.getEnabled().intValue() + command.substring(3);
                    break;
                case "seamless":
                    command = command.substring(0, 4) + bluetoothParams.getEnabled().intValue() + command.substring(5);
                    break;
                case "autolock":
                    command = command.substring(0, 6) + bluetoothParams.getEnabled().intValue() + command.substring(7);
                    break;
                case "autofortify":
                    command = command.substring(0, 8) + bluetoothParams.getEnabled().intValue() + command.substring(9);
                    break;
                case "timesync":
                    command = command.substring(0, 10) + bluetoothParams.getEnabled().intValue() + command.substring(11);
                    break;
                case "navisync":
                    command = command.substring(0, 12) + bluetoothParams.getEnabled().intValue() + command.substring(13);
                    break;
                case "daynight":
                    // daynight is the last field, so nothing follows the replaced flag.
                    command = command.substring(0, 14) + bluetoothParams.getEnabled().intValue();
                    break;
                default:
                    webView.loadUrl("javascript:getError('" + getString(R.string.intl_bluetooth_operator_fail) + "')");
                    break;
            }
            BleCodec.send(command);
        } else {
            webView.loadUrl("javascript:getError('" + getString(R.string.intl_bluetooth_operator_fail) + "')");
        }
    }

    // ==================== 设备操作 ====================

    private void openFencePage(OpenFencePageMessageEntity openFencePageMessageEntity) {
        // With both location permissions the fence screen opens directly. Otherwise an explanation
        // is shown whose onCancel opens it anyway and whose onConfirm does nothing, and missing
        // params give null ids.
        if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            String did;
            String fid;
            if (openFencePageMessageEntity != null && openFencePageMessageEntity.getParams() != null) {
                did = openFencePageMessageEntity.getParams().getDid();
                fid = openFencePageMessageEntity.getParams().getFid();
            } else {
                did = null;
                fid = null;
            }
            FenceActivity.start(this, did, fid);
            return;
        }
        DialogUtil.showConfirm(this, getString(R.string.intl_permission_sign),
                getString(R.string.intl_permission_location),
                new DialogUtil.DialogCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        String did, fid;
                        if (openFencePageMessageEntity != null && openFencePageMessageEntity.getParams() != null) {
                            did = openFencePageMessageEntity.getParams().getDid();
                            fid = openFencePageMessageEntity.getParams().getFid();
                        } else {
                            did = null;
                            fid = null;
                        }
                        FenceActivity.start(WebViewActivity.this, did, fid);
                    }
                });
    }

    /**
     * Nothing happens without a tid.
     */
    private void openTrackPage(OpenTrackPageMessageEntity openTrackPageMessageEntity) {
        if (openTrackPageMessageEntity != null && openTrackPageMessageEntity.getParams() != null && openTrackPageMessageEntity.getParams().getTid() != null) {
            TrajectoryActivity.launch(this, openTrackPageMessageEntity.getParams().getTid());
        }
    }

    /**
     * Does nothing once the activity is no longer alive. Otherwise, on the UI thread, it shows the
     * message if any, clears the session only when both token and user id exist, and starts the
     * login flow.
     */
    private void handleTokenExpired(String message) {
        if(!isAlive()) return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                String token = UserSession.getAccessToken();
                String userId = UserSession.getUserId();
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
                    UserSession.clearSession();
                }
                LocaleUtils.startUserLogin(WebViewActivity.this);
            }
        });
    }

    // ==================== 支付 ====================

    private void startWxPay(PayMessageEntity payMessageEntity) {
        // Without WeChat installed the page gets getPayError at once. Otherwise an order is
        // created, and a WeChat pay request goes out only for the "wechat" pay type with non-empty
        // prepay data.
        if (!WeChatUtil.isWxInstalled()) {
            webView.loadUrl("javascript:getPayError('', '未安装微信或微信版本过低')");
            return;
        }
        DisposableObserver<CreateOrderEntity> observer = new DisposableObserver<CreateOrderEntity>() {
            @Override
            public void onNext(CreateOrderEntity createOrderEntity) {
                removeDisposable(this);
                if (createOrderEntity != null) {
                    // The order id is stored before the pay type is checked, so a later pay result
                    // or error refers to this order.
                    payOrderId = createOrderEntity.getOrderId();
                    if (TextUtils.equals("wechat", createOrderEntity.getPayType()) &&
                            !TextUtils.isEmpty(createOrderEntity.getPrepayWithRequestData())) {
                        PayReq req = new PayReq();
                        // The prepay data is a JSON string whose fields are copied one by one into
                        // the SDK's PayReq before it is sent.
                        WxPayEntity wxPayEntity = new Gson().fromJson(createOrderEntity.getPrepayWithRequestData(), WxPayEntity.class);
                        req.appId = wxPayEntity.getAppid();
                        req.sign = wxPayEntity.getSign();
                        req.partnerId = wxPayEntity.getPartnerId();
                        req.prepayId = wxPayEntity.getPrepayId();
                        req.nonceStr = wxPayEntity.getNonceStr();
                        req.timeStamp = wxPayEntity.getTimestamp();
                        req.packageValue = wxPayEntity.getPackageVal();
                        WeChatUtil.getApi().sendReq(req);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                removeDisposable(this);
                // Order errors are posted to the WebView so the page call runs on its thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:getPayError('" + payOrderId + "");
                    }
                });

            }

            @Override
            public void onComplete() {
            }

        };
        AudioRepository audioRepository = new AudioRepository();
        audioRepository.createOrder(payMessageEntity.getParams().getPayType(), payMessageEntity.getParams().getPayChannel(), payMessageEntity.getParams().getPackageId(), payMessageEntity.getParams().getDid())
                .compose(AppSchedulers.ioToMain())
                .subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Reports the WeChat pay result for the order stored in payOrderId, as getPayOk on success and
     * otherwise getPayError with the message.
     */
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    private void handleWxPayResult(WxPayResultEntity event) {
        if (event.isSuccess()) {
            webView.loadUrl("javascript:getPayOk('" + payOrderId + "')");
            return;
        }
        webView.loadUrl("javascript:getPayError('" + payOrderId + "', '" + event.getMsg() + "')");
    }

    // ==================== 工具方法 ====================

    public File createImageFile() {
        // Creates the public Pictures folder if needed and returns a new .jpg file in it. The
        // epoch-millisecond part of the name keeps files from separate calls apart.
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        Date now = new Date();
        String timeStamp = new SimpleDateFormat("").format(now);
        String imageFileName = timeStamp + "_" + now.getTime() + ".jpg";
        return new File(picturesDir, imageFileName);
    }

    public void bindBluetoothService() {
        // Uses the one-argument BleManager.init, with no request code.
        BleManager.getInstance().init(this);
    }

    /**
     * Returns true only when fileName resolves to a path strictly inside dir. For example, a.mp3
     * resolves under dir and passes, while ../a.mp3 resolves to dir's parent and fails. Any
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, String fileName) {
        if (dir == null) {
            // With no folder available, only a bare name with no path parts, other than . or ..,
            // is accepted.
            return new File(fileName).getParent() == null && !"..".equals(fileName) && !".".equals(fileName);
        }
        try {
            String basePath = dir.getCanonicalPath();
            String targetPath = new File(dir, fileName).getCanonicalPath();
            // The trailing separator stops a sibling folder that shares the prefix from passing: a
            // target in Download2 does not start with Download plus the separator.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // 转义后再拼入JS字符串字面量，防止外部内容注入脚本
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example, it's becomes it\'s. A null value comes back as null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
