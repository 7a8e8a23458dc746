/*
 * Drives one Bluetooth link to a vehicle controller as a process-wide singleton. It covers LE
 * scanning by scan id or by MAC, classic discovery with an RFCOMM connect, bonding, a single GATT
 * connection, bind and password verification, audio file upload and two firmware upgrade paths.
 * Most outcomes are posted as events on EventBus2 rather than returned, so callers start an
 * operation and then listen. All GATT traffic flows through the one callback built in connect3,
 * which dispatches on characteristic UUID and on the leading bytes or text prefix of each value.
 * Each write or notification there starts the next step of whichever sequence is running, so init
 * must run before scanning, and service discovery must finish before commands, verification, audio
 * or upgrades.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.api.ApiRepository;

import bus.EventBus2;

import com.zy.elecyc.AppContext;
import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.common.bluetooth.entity.BlueToothCommand;
import com.zy.elecyc.common.bluetooth.entity.BluetoothStatusEntity;
import com.zy.elecyc.common.bluetooth.entity.BluetoothType;
import com.zy.elecyc.common.bluetooth.event.AudioConfigEvent;
import com.zy.elecyc.common.bluetooth.event.BondEvent;
import com.zy.elecyc.common.bluetooth.event.ClassicalEvent;
import com.zy.elecyc.common.bluetooth.event.ConnectEvent;
import com.zy.elecyc.common.bluetooth.event.InitEvent;
import com.zy.elecyc.common.bluetooth.event.MonitorEvent;
import com.zy.elecyc.common.bluetooth.event.OnOfflineEvent;
import com.zy.elecyc.common.bluetooth.event.ReceiveEvent;
import com.zy.elecyc.common.bluetooth.event.RequestPermissionEvent;
import com.zy.elecyc.common.bluetooth.event.ScanEvent;
import com.zy.elecyc.common.bluetooth.event.SetBtPwdEvent;
import com.zy.elecyc.common.bluetooth.event.StatusEvent;
import com.zy.elecyc.common.bluetooth.event.TestAudioEvent;
import com.zy.elecyc.common.bluetooth.event.UpgradeEvent;

import session.AppSession;

import dialog.DialogUtil;

import io.reactivex.observers.DisposableObserver;

import ota.OtaConnectCallback;
import ota.OtaUpgradeCallback;

import otaconfig.OtaOption;

import otaerror.OtaError;

import scan.ScanResultEvent;

import rx.AppSchedulers;

import app.codec.BleCodec;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BleManager {

    // 单例和核心变量
    private static BleManager instance;
    /**
     * Set by init from BluetoothAdapter.getDefaultAdapter(); null until then. Scanning,
     * buildScanSettings and listBondedDevices dereference it, so init must have run first.
     */
    private BluetoothAdapter adapter;
    /**
     * Fetched lazily from adapter when null. AclStateReceiver and disconnect clear it when
     * Bluetooth is off, so the next scan asks the adapter for a fresh scanner after re-enabling.
     */
    private BluetoothLeScanner leScanner;
    /**
     * Built once by buildScanSettings and then reused for every scan.
     */
    private ScanSettings scanSettings;
    /**
     * Callback of the most recent scan. stopScan passes it to the scanner, and both start methods
     * call stopScan before replacing it, so the earlier scan is stopped with its own callback.
     */
    private LeScanCallback scanCallback;

    // 权限和状态变量
    private boolean permissionGranted = true;
    /**
     * Updated by init, onActivityResult and adapter state broadcasts. It gates listBondedDevices,
     * discoverClassicByName and startScanByMac.
     */
    private boolean bluetoothEnabled = false;
    /**
     * Becomes true only when the device reports a successful verification. isConnected requires
     * it, and the bind-check and password-confirm notifications are acted on only while it is
     * false.
     */
    private boolean verified = false;
    /**
     * True while a firmware upgrade runs. It makes startUpgrade reject a second request and
     * switches onMtuChanged and onServicesDiscovered into their upgrade branches. resetOta and
     * clearUpgradeService clear it.
     */
    private boolean operationBusy = false;
    /**
     * Guards classic discovery against re-entry. It is set in discoverClassicByName and cleared
     * when discovery finishes or when the RFCOMM connect attempt ends, whether it succeeds or
     * fails.
     */
    private boolean discovering;

    // 设备连接相关
    private BluetoothGatt gatt;
    /**
     * Last device passed to connect3. Unlike deviceMac and deviceType, disconnect does not clear
     * it, so reconnect still has a device to use.
     */
    private BluetoothDevice device;
    /**
     * MAC string passed to connect3 as simulateMac. isConnected compares against this value, not
     * the device's own address.
     */
    private String deviceMac;
    /**
     * Selects the service, write and notify UUIDs, the byte protocol (GX) versus the text
     * protocol, and which upgrade path startUpgrade takes. Nulled on disconnect.
     */
    private BluetoothType deviceType;
    /**
     * Built up by the BleCodec parse helpers from status notifications. The GX byte branches
     * create it on first use. PairingVerifier.onBindCheck does nothing while it is null.
     */
    private BluetoothStatusEntity deviceStatus;

    // GATT Service
    private BluetoothGattService dataService;
    /**
     * The ae00 service used by the JL/JC/Z upgrade path. Its ae02 characteristic carries
     * notifications that are forwarded to otaListener, and ae01 is written by writeOtaData.
     */
    private BluetoothGattService otaService;

    // 广播接收器
    AclStateReceiver aclReceiver;
    /**
     * Registered for each classic discovery that finds no bonded match. It unregisters itself when
     * the name matches or when discovery finishes.
     */
    private BroadcastReceiver deviceFoundReceiver;
    /**
     * Only one is kept. bondDevice unregisters the previous receiver before creating the next.
     */
    private BondStateReceiver bondReceiver;

    // 音效相关变量
    private int audioChunkSize = 86;
    /**
     * One-based index of the next audio packet, each at most audioChunkSize (86) bytes. It runs
     * one past audioPacketCount to signal the end of the transfer.
     */
    private int audioPacketIndex = 1;
    private int audioPacketCount = 0;
    private boolean audioConfiguring = false;
    /**
     * Whole audio file read by sendAudioConfig. It is sliced by sendAudioPacket and released by
     * resetAudioState.
     */
    private byte[] audioData;
    /**
     * Audio type from sendAudioConfig. It is echoed in the TEST_AUDIO command sent after the last
     * packet, then reset to 0.
     */
    private int audioConfigValue = 0;

    // 升级相关变量
    private int mtuSize;
    /**
     * Upgrade (RH) counters. Firmware is split into 4096-byte chunks, and each chunk into packets
     * of mtuSize - 4 bytes. All indexes are zero-based, and totalChunks and packetsPerChunk hold
     * the last index, not a count.
     */
    private int chunkIndex;
    private int packetIndex;
    private int totalChunks;
    private int packetsPerChunk;
    /**
     * Hex hash string that must be exactly 64 characters. It is sent to the device as two
     * 32-character halves before the header.
     */
    private String firmwareHash;
    private byte[] firmwareData;
    /**
     * Service 00002600. Characteristic 7000 carries commands and status notifications, and 7001
     * carries firmware packets and their acknowledgement bitmap.
     */
    private BluetoothGattService upgradeService;

    // 配对验证相关
    private String peerMac;
    /**
     * Non-null while a verification started by startVerify waits for the device's bind status.
     * cancelStatusPolling nulls it, which also makes the polling runnable stop on its next run.
     */
    private VerifyCallback verifyCallback;

    // OTA升级相关
    private OtaClient otaClient;
    /**
     * Created by startUpgrade for the JL/JC/Z path. sendToDataSender feeds it, and resetOta
     * releases it.
     */
    private DataSender dataSender;
    /**
     * Invoked when a write to ae01 completes, which lets writeOtaData callers send their next
     * block.
     */
    private WriteCompleteListener writeListener;
    private OtaListener otaListener;

    // 定时器相关
    private Handler verifyHandler;
    private Runnable verifyRunnable;
    /**
     * Drives the 500 ms status poll started by startVerify. Both are nulled by
     * cancelStatusPolling, so each verification builds a new runnable.
     */
    private Handler statusHandler;
    private Runnable statusRunnable;
    /**
     * Polls left before VERIFY_NO_RETURN is posted. startVerify sets it to 20.
     */
    private int verifyCountdown = 0;

    /**
     * Reacts to the OTA client's connection report for the JL/JC/Z upgrade. Status 1 starts the
     * transfer of the cached update.ufw file, and error and success both end in resetOta. It is
     * reached via otaClient.notifyConnection, which onMtuChanged calls once the 200-byte MTU
     * request completes during an upgrade.
     */
    private OtaConnectCallback otaCallback = new OtaConnectCallback() {
        @Override
        public void onConnection(BluetoothDevice bluetoothDevice, int status) {
            Log.i("HYY", status == 1 ? "OTA连接成功" : "OTA连接失败");
            if (status == 1) {
                // With reconnect enabled, the client can report a connection again while a
                // transfer is under way. A second startUpgrade is skipped in that case.
                if (otaClient.isUpgrading()) {
                    return;
                }
                final File file = new File(AppContext.getInstance().getCacheDir(), "update.ufw");
                // The update file has to be placed in the cache directory before startUpgrade. If
                // it is missing, the upgrade fails and the OTA state is torn down.
                if (!file.exists()) {
                    EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null, "升级文件不存在"));
                    resetOta();
                    return;
                }
                otaClient.getOption().setFilePath(file.getAbsolutePath());
                otaClient.startUpgrade(new OtaUpgradeCallback() {

                    @Override
                    public void onError(OtaError upgradeError) {
                        Log.i("HYY", "错误信息" + upgradeError.getMessage());
                        EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null, "升级失败：" + upgradeError.getMessage()));
                        resetOta();
                    }

                    @Override
                    public void onProgress(int type, float progress) {
                        Log.i("HYY", type + "进度：" + progress);
                        // Maps two phases onto one bar: type 0 covers 5–50 and type 1 covers
                        // 50–100. For example, progress 40 gives 5 + 18 = 23 for type 0 and 50 +
                        // 20 = 70 for type 1. Any other type reports 0.
                        int percent = 0;
                        if (type == 0) {
                            percent = (int) (5 + (45 * progress) / 100f);
                        } else if (type == 1) {
                            percent = (int) (50 + (50 * progress) / 100f);
                        }
                        EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.UPGRADING, percent, null));
                    }

                    @Override
                    public void onStart() {
                        Log.i("HYY", "开始OTA");
                    }

                    @Override
                    public void onReconnect(String s, boolean b) {

                    }

                    @Override
                    public void onSuccess() {
                        Log.i("HYY", "升级成功");
                        // Posts a final 100 percent before SUCCESS, so listeners that only track
                        // UPGRADING still see the bar reach the end.
                        EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.UPGRADING, 100, null));
                        EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.SUCCESS, null, null));
                        resetOta();
                    }
                });
            }
        }
    };

    // 内部接口定义
    public interface WriteCompleteListener {
        /**
         * Called once for each completed write to the ae01 characteristic.
         */
        void onComplete();
    }

    public interface OtaListener {
        /**
         * Receives the connection state of the current GATT link and every notification on ae02,
         * together with the OTA service UUID.
         */
        void onConnectionStateChanged(BluetoothDevice device, int connectionState);

        void onOtaResponse(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] value);
    }

    public interface VerifyCallback {
        /**
         * onBindCheck runs when the device reports its bind state. onPasswordConfirmed runs when a
         * GX device accepts the submitted nonce with 0xFB 0x08 and value 1.
         */
        void onBindCheck();
        void onPasswordConfirmed();
    }

    // 内部类定义
    public class AclStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing EXTRA_STATE defaults to 0, which matches neither case, so the flag
                    // and events stay unchanged.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            bluetoothEnabled = true;
                            EventBus2.getDefault().post(MonitorEvent.OPEN);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            bluetoothEnabled = false;
                            // Dropping the scanner makes the next scan request a fresh one from
                            // the adapter after Bluetooth comes back on.
                            leScanner = null;
                            EventBus2.getDefault().post(MonitorEvent.CLOSE);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Waits during classic discovery for a device whose name equals deviceName exactly, then
     * connects to it over RFCOMM. The receiver is registered on the given activity, so it must be
     * unregistered there.
     */
    private class DeviceFoundReceiver extends BroadcastReceiver {

        private Activity activity;
        private String deviceName;

        public DeviceFoundReceiver(Activity activity, String deviceName) {
            this.activity = activity;
            this.deviceName = deviceName;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (foundDevice != null) {
                    if (TextUtils.equals(foundDevice.getName(), deviceName)) {
                        try {
                            // Unregistering first keeps a later ACTION_FOUND for the same name
                            // from starting a second connect. Discovery is cancelled because it
                            // slows RFCOMM connection setup. The catch covers a receiver that is
                            // already unregistered.
                            activity.unregisterReceiver(DeviceFoundReceiver.this);
                            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                        } catch (Exception e) {
                        }
                        connectRfcommInThread(foundDevice);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery ended without a match, so the guard is released and the receiver
                // removed. If a match was already found, the unregister throws and is ignored.
                discovering = false;
                try {
                    activity.unregisterReceiver(DeviceFoundReceiver.this);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Continues an unbound-device verification after the server accepts the new nonce. On success
     * it sends that nonce to the device. On any error it posts VERIFY_FAILED, and the device is
     * not contacted.
     */
    private class PasswordSubmitObserver extends DisposableObserver<BaseResponse> {
        private final PairingVerifier verifier;

        PasswordSubmitObserver(PairingVerifier verifier) {
            this.verifier = verifier;
        }

        @Override
        public void onError(Throwable throwable) {
            EventBus2.getDefault().post(ConnectEvent.VERIFY_FAILED);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(BaseResponse baseResponse) {
            // The GX byte form is 0xFA 0x08 (-6, 8) followed by the nonce bytes. Other types get
            // the text VERIFY command, a comma and the nonce.
            if (verifier.manager.deviceType == BluetoothType.GX) {
                verifier.manager.sendRawBytes(BleCodec.concat(new byte[]{-6, 8}, BleCodec.toBytes(verifier.nonce)));
            } else {
                verifier.manager.sendCommand(AppSession.getInstance().getCommand(BlueToothCommand.VERIFY) + "," + verifier.nonce);
            }
            // Reports the device id together with the nonce, which is now used as the password,
            // and then marks verification as in progress.
            EventBus2.getDefault().post(new SetBtPwdEvent(verifier.deviceId, verifier.nonce));
            EventBus2.getDefault().post(ConnectEvent.VERIFYING);
        }
    }

    /**
     * Holds what one verification attempt needs: the stored password for a bound device, and a
     * fresh nonce for an unbound one that has a device id. startVerify creates one per call and
     * stores it in verifyCallback.
     */
    private class PairingVerifier implements VerifyCallback {
        final String password;
        final BleManager manager;
        final String deviceId;
        final String nonce;

        PairingVerifier(BleManager manager, String password, String deviceId, String nonce) {
            this.manager = manager;
            this.password = password;
            this.deviceId = deviceId;
            this.nonce = nonce;
        }

        @Override
        public void onBindCheck() {
            if (manager.deviceStatus != null) {
                // A bound device gets the stored password directly. An unbound device with a
                // device id first has the nonce uploaded through ApiRepository, and the device
                // command follows only in PasswordSubmitObserver.onNext. An unbound device with an
                // empty id gets no request.
                if (manager.deviceStatus.isBind()) {
                    if (manager.deviceType == BluetoothType.GX) {
                        manager.sendRawBytes(BleCodec.concat(new byte[]{-6, 7}, BleCodec.toBytes(password)));
                    } else {
                        manager.sendCommand(AppSession.getInstance().getCommand(BlueToothCommand.VERIFY) + "," + password);
                    }
                    EventBus2.getDefault().post(ConnectEvent.VERIFYING);
                } else if (!TextUtils.isEmpty(deviceId)) {
                    final PasswordSubmitObserver observer = new PasswordSubmitObserver(this);
                    new ApiRepository()
                            .updateDeviceInfo(deviceId, nonce)
                            .compose(AppSchedulers.applySchedulers())
                            .subscribe(observer);
                }
            }
        }

        @Override
        public void onPasswordConfirmed() {
            // The last GX step: after the device accepts the nonce with 0xFB 0x08 and value 1, the
            // same nonce is sent with 0xFA 0x07 (-6, 7), and the device answers with 0xFB 0x07.
            manager.sendRawBytes(BleCodec.concat(new byte[]{-6, 7}, BleCodec.toBytes(nonce)));
            EventBus2.getDefault().post(ConnectEvent.VERIFYING);
        }
    }

    /**
     * Serves both scan modes. A callback built with a MAC hunts for that one device, and one built
     * with an id reports every supported device under that id. A MAC callback keeps scanId at 0.
     */
    public class LeScanCallback extends ScanCallback {

        private int scanId;
        private String targetMac;

        public LeScanCallback(int scanId) {
            this.scanId = scanId;
        }

        public LeScanCallback(String mac) {
            this.targetMac = mac;
        }

        public int getScanId() {
            return scanId;
        }


        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // 仅按MAC扫描需特殊处理
            if (!TextUtils.isEmpty(targetMac)) {
                EventBus2.getDefault().post(new ScanEvent(ScanEvent.ScanStatus.FAILED, null, "扫描失败", targetMac, true));
            }
        }


        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // A non-empty targetMac chooses MAC matching. Otherwise results are tagged with
            // scanId.
            if (!TextUtils.isEmpty(targetMac)) {
                onScanResultByMac(result, targetMac);
            } else {
                onScanResultById(result, scanId);
            }
        }
    }

    public class BondStateReceiver extends BroadcastReceiver {
        private Context context;
        private BluetoothDevice device;
        private String address;

        public BondStateReceiver(Context context, BluetoothDevice device, String address) {
            this.context = context;
            this.device = device;
            this.address = address;
        }

        /**
         * With no context, nothing can be registered, so the bond attempt is reported as FAILED at
         * once.
         */
        public void register() {
            if (context != null) {
                final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
                context.registerReceiver(this, filter);
            } else {
                EventBus2.getDefault().post(new BondEvent(BondEvent.BondStatus.FAILED, device, address));
            }
        }

        public void unregister() {
            if (context != null) {
                try {
                    context.unregisterReceiver(this);
                } catch (Exception e) {
                }
            }
        }

        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // The ERROR default matches no case. BONDING is ignored, and BONDED or NONE each
                // post one final event and unregister.
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                switch (bondState) {
                    case BluetoothDevice.BOND_BONDING:
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        EventBus2.getDefault().post(new BondEvent(BondEvent.BondStatus.SUCCESS, device, address));
                        unregister();
                        break;
                    case BluetoothDevice.BOND_NONE:
                        EventBus2.getDefault().post(new BondEvent(BondEvent.BondStatus.FAILED, device, address));
                        unregister();
                        break;
                }
            }
        }
    }

    // 私有构造函数
    private BleManager() {
    }

    /**
     * Handler and runnable are nulled as well, so the next startVerifyTimeout builds new ones.
     */
    private void cancelVerifyTimeout() {
        try {
            if (verifyHandler != null && verifyRunnable != null) {
                verifyHandler.removeCallbacks(verifyRunnable);
            }
            verifyHandler = null;
            verifyRunnable = null;
        } catch (Exception e) {
        }
    }

    /**
     * Also nulls verifyCallback and zeroes the countdown. Calling it ends the wait for a bind
     * status, not only the timer.
     */
    private void cancelStatusPolling() {
        verifyCountdown = 0;
        verifyCallback = null;
        try {
            if (statusHandler != null && statusRunnable != null) {
                statusHandler.removeCallbacks(statusRunnable);
            }
            statusHandler = null;
            statusRunnable = null;
        } catch (Exception e) {
        }
    }

    @SuppressLint("MissingPermission")
    public void startScanById(int scanId) {
        stopScan();
        if (leScanner == null) {
            leScanner = adapter.getBluetoothLeScanner();
        }
        scanSettings = buildScanSettings();
        scanCallback = new LeScanCallback(scanId);
        try {
            leScanner.startScan(null, scanSettings, scanCallback);
        } catch (Exception e) {
        }
    }

    @SuppressLint("MissingPermission")
    public void stopScanById(int scanId) {
        // Stops only when the current callback carries this id. A MAC scan's callback has id 0, so
        // stopScanById(0) matches it too.
        if (leScanner != null && scanCallback != null && scanCallback.getScanId() == scanId) {
            try {
                leScanner.stopScan(scanCallback);
            } catch (Exception e) {
            }
        }
    }

    private boolean hasBluetoothPermissions(Activity activity) {
        // Before API 31, no runtime Bluetooth permissions exist, so only the location check in
        // requestLocationPermission applies. Otherwise both CONNECT and SCAN must be granted; 0 is
        // PackageManager.PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT <= 30 || (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == 0 && androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == 0);
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    private String serviceUuid(BluetoothType deviceType) {
        // GX devices use the ae40 family. All other types use the 6e400001 family, and writeUuid
        // and notifyUuid follow the same split.
        if (deviceType == BluetoothType.GX) {
            return "0000ae40-0000-1000-8000-00805f9b34fb";
        } else {
            return "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
        }
    }

    private String writeUuid(BluetoothType deviceType) {
        if (deviceType == BluetoothType.GX) {
            return "0000ae41-0000-1000-8000-00805f9b34fb";
        } else {
            return "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
        }
    }

    private String notifyUuid(BluetoothType deviceType) {
        if (deviceType == BluetoothType.GX) {
            return "0000ae42-0000-1000-8000-00805f9b34fb";
        } else {
            return "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
        }
    }

    /**
     * Matches bonded devices by address, ignoring case, so "aa:bb…" and "AA:BB…" are equal.
     * Returns null when nothing matches or strMac is empty.
     */
    private BluetoothDevice findBondedDevice(String strMac) {
        final Set<BluetoothDevice> deviceSet = listBondedDevices();
        for (BluetoothDevice device : deviceSet) {
            if (!TextUtils.isEmpty(device.getAddress()) && !TextUtils.isEmpty(strMac)
                    && TextUtils.equals(device.getAddress().toUpperCase(), strMac.toUpperCase())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Accepts one exact name, the GML and GX prefixes, and CCC names ending in "(BLE)". Empty or
     * null names are rejected.
     */
    public boolean isSupportedName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return TextUtils.equals(name, "Gemini puart") || name.startsWith("GML") || name.startsWith("GX")
                || (name.startsWith("CCC") && name.endsWith("(BLE)"));
    }

    @SuppressLint("MissingPermission")
    private void onScanResultByMac(ScanResult result, String targetMac) {
        final BluetoothDevice device = result.getDevice();
        if (result.getScanRecord() != null && !TextUtils.isEmpty(device.getName())) {
            if (isSupportedName(device.getName())) {
                boolean match = false;
                if (device.getName().startsWith("GX")) {
                    if (TextUtils.equals(BleCodec.nameToMac(device.getName().replace("GX-", "").toUpperCase()),
                            targetMac.toUpperCase())) {
                        match = true;
                    }
                } else {
                    match = BleCodec.matchMac(result.getScanRecord().getManufacturerSpecificData(), targetMac);
                }
                if (match) {
                    stopScan();
                    EventBus2.getDefault().post(new ScanEvent(ScanEvent.ScanStatus.SUCCESS, device, "", targetMac, true));
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void onScanResultById(ScanResult result, int scanId) {
        final BluetoothDevice device = result.getDevice();
        if (result.getScanRecord() != null && !TextUtils.isEmpty(device.getName())) {
            if (isSupportedName(device.getName())) {
                String name = BleCodec.parseName(result.getScanRecord());
                if (TextUtils.isEmpty(name)) {
                    name = device.getName();
                }
                String mac = BleCodec.parseMac(result.getScanRecord());
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mac)) {
                    EventBus2.getDefault().post(new ScanResultEvent(scanId, mac, name));
                }
            }
        }
    }

    /**
     * Built lazily once. It uses low latency, every match and sticky matching. A report delay of 0
     * on hardware with offloaded batching delivers each result immediately instead of in batches.
     */
    private ScanSettings buildScanSettings() {
        if (scanSettings == null) {
            final ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            if (adapter.isOffloadedScanBatchingSupported()) {
                builder.setReportDelay(0L);
            }
            scanSettings = builder.build();
        }
        return scanSettings;
    }

    @SuppressLint("MissingPermission")
    private void connectRfcommInThread(final BluetoothDevice device) {
        new Thread(new Runnable() {
            @Override
            @SuppressLint("MissingPermission")
            public void run() {
                try {
                    EventBus2.getDefault().post(ClassicalEvent.CONNECTING);
                    device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
                            .connect();
                    EventBus2.getDefault().post(ClassicalEvent.CONNECTED);
                    discovering = false;
                } catch (Exception e) {
                    EventBus2.getDefault().post(ClassicalEvent.FAILED);
                    discovering = false;
                }
            }
        }).start();
    }

    @SuppressLint("MissingPermission")
    private void sendHashPart1() {
        if (firmwareHash.length() == 64) {
            byte[] data = BleCodec.hexToBytes("0100" + firmwareHash.substring(0, 32));
            BleCodec.logBytes(data);
            if (upgradeService != null) {
                BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007000-0000-1000-8000-00805f9b34fb"));
                command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                command.setValue(data);
                gatt.writeCharacteristic(command);
            }
        } else {
            EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.FAILED, null, "sha256长度不一致"));
            clearUpgradeService();
        }
    }

    @SuppressLint("MissingPermission")
    private void sendHashPart2() {
        // Writes 0x01 0x01 and hash characters 32–63. The write callback sees 0x01 0x01 and
        // continues with sendUpgradeHeader.
        byte[] data = BleCodec.hexToBytes("0101" + firmwareHash.substring(32, 64));
        BleCodec.logBytes(data);
        if (upgradeService != null) {
            BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007000-0000-1000-8000-00805f9b34fb"));
            command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            command.setValue(data);
            gatt.writeCharacteristic(command);
        }
    }

    @SuppressLint("MissingPermission")
    private void sendUpgradeHeader() {
        // Thirteen bytes: the type byte 2, then three little-endian ints: a fixed value, the
        // firmware length and the packet payload size. For example, mtuSize 256 announces 252-byte
        // packets, matching sendUpgradeChunk. The device answers with a 0x03 notification on 7000.
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // 设置字节序为LITTLE_ENDIAN
        buffer.put((byte) 2);
        buffer.putInt(403013632);
        buffer.putInt(firmwareData.length);
        buffer.putInt(mtuSize - 4);
        BleCodec.logBytes(buffer.array());
        if (upgradeService != null) {
            BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007000-0000-1000-8000-00805f9b34fb"));
            command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            command.setValue(buffer.array());
            gatt.writeCharacteristic(command);
        }
    }

    @SuppressLint("MissingPermission")
    private void sendUpgradeFinish() {
        // The single byte 5 follows the last chunk. The device answers with a 0x06 notification
        // carrying the check result.
        ByteBuffer buffer = ByteBuffer.allocate(1);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // 设置字节序为LITTLE_ENDIAN
        buffer.put((byte) 5);
        BleCodec.logBytes(buffer.array());
        if (upgradeService != null) {
            BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007000-0000-1000-8000-00805f9b34fb"));
            command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            command.setValue(buffer.array());
            gatt.writeCharacteristic(command);
        }
    }

    @SuppressLint("MissingPermission")
    private void resetOta() {
        operationBusy = false;
        if (gatt != null && otaService != null) {
            final BluetoothGattCharacteristic characteristic = otaService.getCharacteristic(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"));
            gatt.setCharacteristicNotification(characteristic, false);
        }
        otaService = null;
        otaClient = null;
        if (dataSender != null) {
            dataSender.release();
            dataSender = null;
        }
        writeListener = null;
        otaListener = null;
    }

    @SuppressLint("MissingPermission")
    private void clearUpgradeService() {
        operationBusy = false;
        firmwareHash = null;
        firmwareData = null;
        if (gatt != null && upgradeService != null) {
            final BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007000-0000-1000-8000-00805f9b34fb"));
            gatt.setCharacteristicNotification(command, false);
        }
        upgradeService = null;
    }

    @SuppressLint("MissingPermission")
    private boolean setupUpgradeService() {
        upgradeService = gatt.getService(UUID.fromString("00002600-0000-1000-8000-00805f9b34fb"));
        if (upgradeService != null) {
            BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007000-0000-1000-8000-00805f9b34fb"));
            gatt.setCharacteristicNotification(command, true);
            return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    private void sendChunkIndex() {
        if (chunkIndex > totalChunks) {
            Log.i("HYY", "全部传输完结");
            EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.UPGRADING, 90, null));
            sendUpgradeFinish();
        } else {
            ByteBuffer buffer = ByteBuffer.allocate(3);
            buffer.order(ByteOrder.LITTLE_ENDIAN); // 设置字节序为LITTLE_ENDIAN
            buffer.put((byte) 4);
            buffer.put((byte) chunkIndex);
            buffer.put((byte) 0);
            BleCodec.logBytes(buffer.array());
            EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.UPGRADING, (int) (chunkIndex * 1.0f * 80 / (totalChunks + 1)) + 10, null));
            if (upgradeService != null) {
                BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007000-0000-1000-8000-00805f9b34fb"));
                command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                command.setValue(buffer.array());
                gatt.writeCharacteristic(command);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void sendUpgradeChunk() {
        if (packetIndex > packetsPerChunk) {
            // 当前块发送完毕，进入下一块
            chunkIndex++;
            sendChunkIndex();
            return;
        }
        int packetSize = mtuSize - 4;
        if (packetIndex == packetsPerChunk) {
            if (chunkIndex == totalChunks) {
                packetSize = firmwareData.length - (chunkIndex * 4 * 1024 + (mtuSize - 4) * packetIndex);
            } else {
                packetSize = 4 * 1024 - (mtuSize - 4) * packetIndex;
            }
        }
        byte[] packet = new byte[packetSize];
        // The source offset is the chunk start plus full packets before this one, for example
        // chunk 1, packet 3: 4096 + 3×252 = 4852.
        System.arraycopy(firmwareData, 4 * 1024 * chunkIndex + packetIndex * (mtuSize - 4),
                packet, 0, packetSize);
        ByteBuffer buffer = ByteBuffer.allocate(packetSize + 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // 设置字节序为LITTLE_ENDIAN
        buffer.put((byte) packetIndex);
        buffer.put(packet);
        BleCodec.logBytes(buffer.array());
        if (upgradeService != null) {
            BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007001-0000-1000-8000-00805f9b34fb"));
            // A write without response carries no device acknowledgement, so onCharacteristicWrite
            // reads 7001 back and onCharacteristicRead decides whether to advance or resend.
            command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            command.setValue(buffer.array());
            gatt.writeCharacteristic(command);
        }
    }

    private void sendAudioPacket() {
        // Each call sends one packet and waits for the device to acknowledge SEND_AUDIO before
        // sending the next. Once the index passes the count, the audio state resets, SUCCESS is
        // posted and TEST_AUDIO is sent with the stored audio type.
        if (audioPacketIndex > audioPacketCount) {
            Log.i("HYY", "传输完毕");
            this.resetAudioState();
            EventBus2.getDefault().post(new AudioConfigEvent(AudioConfigEvent.Status.SUCCESS, null));
            sendCommand(AppSession.getInstance().getCommand(BlueToothCommand.TEST_AUDIO) + audioConfigValue);
            audioConfigValue = 0;
        } else {
            // Every packet is audioChunkSize bytes except the last. For a 200-byte file there are
            // three packets of 86, 86 and 200 − 2×86 = 28 bytes.
            byte[] packet = new byte[audioPacketIndex == audioPacketCount
                    ? audioData.length - (audioPacketIndex - 1) * audioChunkSize
                    : audioChunkSize];
            System.arraycopy(audioData, (audioPacketIndex - 1) * audioChunkSize, packet, 0, packet.length);
            sendCommand(AppSession.getInstance().getCommand(BlueToothCommand.SEND_AUDIO)
                    + String.format("%05d", audioPacketIndex - 1) + BleCodec.bytesToHex(packet));
            audioPacketIndex++;
        }
    }

    /**
     * Splits data into mtuSize pieces for the OTA sender. With mtuSize 197 and 500 bytes, that
     * gives two 197-byte pieces and one of 106. mtuSize must already be non-zero, set during the
     * upgrade's MTU step.
     */
    public void sendInChunks(byte[] data) {
        int length = data.length;
        int oneCount = length / mtuSize;
        for (int i = 0; i < oneCount; i++) {
            byte[] packet = new byte[mtuSize];
            System.arraycopy(data, i * mtuSize, packet, 0, packet.length);
            sendToDataSender(packet);
        }
        if (length % mtuSize != 0) {
            byte[] other = new byte[length % mtuSize];
            System.arraycopy(data, length - (length % mtuSize), other, 0, other.length);
            sendToDataSender(other);
        }
    }

    /**
     * Synchronized so pieces from concurrent callers reach dataSender whole and in call order.
     * Input is dropped when no sender exists.
     */
    private synchronized void sendToDataSender(byte[] b) {
        if (dataSender != null) {
            dataSender.send(b);
        }
    }

    /**
     * Clears the configuring flag, which lets sendCommand pass status polls again and allows the
     * next sendAudioConfig.
     */
    private void resetAudioState() {
        audioData = null;
        audioPacketIndex = 1;
        audioPacketCount = 0;
        audioConfiguring = false;
    }

    /**
     * The client is created once and reused. Its MTU option of 200 matches the MTU requested in
     * onDescriptorWrite.
     */
    public void initOtaClient() {
        if (otaClient == null) {
            otaClient = new OtaClient(AppContext.getInstance());
            OtaOption option = OtaOption.create();
            option.setPriority(0).setReconnect(true).setInterval(500).setTimeout(15000).setMtu(200).setAuth(false).setDebug(false);
            otaClient.configure(option);
        }
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share a single instance.
     */
    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void init(Activity activity) {
        // Uses a default request code; the same code comes back in the InitEvent posts.
        init(activity, 12321);
    }

    @SuppressLint("MissingPermission")
    public void init(Activity activity, int requestCode) {
        // INIT is posted before any check, and FAIL follows when the device has no Bluetooth
        // adapter.
        EventBus2.getDefault().post(new InitEvent(InitEvent.Status.INIT, requestCode));
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            EventBus2.getDefault().post(new InitEvent(InitEvent.Status.FAIL, requestCode));
            return;
        }
        if (!adapter.isEnabled()) {
            // Asks the user to turn Bluetooth on. The answer reaches this class only if the host
            // activity forwards its result to onActivityResult.
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        } else {
            bluetoothEnabled = true;
            EventBus2.getDefault().post(new InitEvent(InitEvent.Status.SUCCESS, requestCode));
        }
        // The state receiver is registered only once for the life of the singleton, on the first
        // activity passed in.
        if (aclReceiver == null) {
            aclReceiver = new AclStateReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            activity.registerReceiver(aclReceiver, filter);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK counts as a refusal. The request code is passed through
        // unchanged, so listeners can tell callers apart.
        if (resultCode == Activity.RESULT_OK) {
            bluetoothEnabled = true;
            EventBus2.getDefault().post(new InitEvent(InitEvent.Status.SUCCESS, requestCode));
        } else {
            bluetoothEnabled = false;
            EventBus2.getDefault().post(new InitEvent(InitEvent.Status.FAIL, requestCode));
        }
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single non-zero result (not granted) makes the whole request count as refused. An
        // empty results array counts as granted.
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != 0) {
                allGranted = false;
                break;
            }
        }
        permissionGranted = allGranted;
        if (requestCode == 20001 && allGranted) {
            EventBus2.getDefault().post(RequestPermissionEvent.SUCCESS);
        }
        // permissionGranted is updated for any request code, but only code 20001 with every
        // permission granted posts SUCCESS and returns true.
        return requestCode == 20001 && allGranted;
    }

    public boolean isConnected(String mac) {
        // Counts as connected only after verification and only for the MAC given to connect3. A
        // live but unverified link returns false.
        return gatt != null && dataService != null && verified && TextUtils.equals(mac, deviceMac);
    }

    @SuppressLint("MissingPermission")
    public boolean isGmlDevice() {
        return device != null && !TextUtils.isEmpty(device.getName()) && device.getName().startsWith("GML");
    }

    public void reconnect(Context context) {
        // Reuses the stored device, deviceMac and deviceType. After disconnect or a lost link, the
        // last two are null while device remains.
        connect3(context, device, deviceMac, deviceType);
    }

    public void setOtaListener(OtaListener listener) {
        otaListener = listener;
    }

    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
            dataService = null;
            EventBus2.getDefault().post(new OnOfflineEvent(OnOfflineEvent.Type.TY_BT, false));
        }
        deviceMac = null;
        deviceType = null;
        verified = false;
        deviceStatus = null;
        peerMac = null;
        cancelStatusPolling();
        cancelVerifyTimeout();
        try {
            // A disabled or missing adapter invalidates the scanner, so it is dropped and fetched
            // again on the next scan.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter == null || !defaultAdapter.isEnabled()) {
                leScanner = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when location and, from API 31, the Bluetooth permissions are all held.
     * Otherwise it returns false and either asks through a dialog or, after an earlier refusal,
     * posts REFUSE without asking. The request result comes back through
     * onRequestPermissionsResult with code 20001.
     */
    public boolean requestLocationPermission(final Activity activity) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0
                || !hasBluetoothPermissions(activity)) {
            if (!permissionGranted) {
                EventBus2.getDefault().post(RequestPermissionEvent.REFUSE);
            } else {
                DialogUtil.showConfirm(activity, "开启位置权限",
                        "允许" + activity.getString(com.sy.elecyc.R.string.app_name)
                                + "获取您当前的定位权限用于扫描蓝牙, 否则将无法搜寻附近蓝牙车辆进行连接",
                        new DialogUtil.DialogCallback() {
                            @Override
                            public void onCancel() {
                                permissionGranted = false;
                                EventBus2.getDefault().post(RequestPermissionEvent.REFUSE);
                            }

                            @Override
                            public void onConfirm() {
                                EventBus2.getDefault().post(RequestPermissionEvent.REQUEST);
                                // BLUETOOTH_CONNECT and BLUETOOTH_SCAN exist only from API 31, so
                                // older releases ask for location alone.
                                if (Build.VERSION.SDK_INT <= 30) {
                                    androidx.core.app.ActivityCompat.requestPermissions(activity,
                                            new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 20001);
                                } else {
                                    androidx.core.app.ActivityCompat.requestPermissions(activity,
                                            new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                                    "android.permission.BLUETOOTH_CONNECT",
                                                    "android.permission.BLUETOOTH_SCAN"},
                                            20001);
                                }
                                permissionGranted = true;
                            }
                        });
            }
            return false;
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    public void discoverClassicByName(final Activity activity, String deviceName) {
        if (!isBluetoothEnabled()) {
            return;
        }
        if (discovering) {
            return;
        }
        discovering = true;
        final Set<BluetoothDevice> deviceSet = listBondedDevices();
        BluetoothDevice target = null;
        // The loop keeps going after a hit, so if several bonded devices share the name, the last
        // one wins.
        for (BluetoothDevice device : deviceSet) {
            if (TextUtils.equals(device.getName(), deviceName)) {
                target = device;
            }
        }
        if (target == null) {
            deviceFoundReceiver = new DeviceFoundReceiver(activity, deviceName);
            final IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            activity.registerReceiver(deviceFoundReceiver, filter);
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Cancelling a discovery that is already running lets startDiscovery begin a fresh one
            // that this receiver sees from the start.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
            EventBus2.getDefault().post(ClassicalEvent.SEARCHING);
        } else {
            connectRfcommInThread(target);
        }
    }

    @SuppressLint("MissingPermission")
    public void startScanByMac(String targetMac) {
        EventBus2.getDefault().post(new ScanEvent(ScanEvent.ScanStatus.SCANNING, null, null, targetMac, false));
        if (TextUtils.isEmpty(targetMac)) {
            EventBus2.getDefault().post(new ScanEvent(ScanEvent.ScanStatus.FAILED, null, "MAC地址不存在", targetMac, false));
            return;
        }
        if (!isBluetoothEnabled()) {
            EventBus2.getDefault().post(new ScanEvent(ScanEvent.ScanStatus.FAILED, null, "蓝牙未初始化", targetMac, false));
            return;
        }
        // 1. 停止所有扫描
        stopScan();
        // 2. 尝试从已配对设备中寻找
        final BluetoothDevice bondedDevice = findBondedDevice(targetMac);
        // A bonded match is posted as SUCCESS straight away, and no scan is started.
        if (bondedDevice != null) {
            EventBus2.getDefault().post(new ScanEvent(ScanEvent.ScanStatus.SUCCESS, bondedDevice, "", targetMac, false));
            return;
        }
        // 3. 开始BLE设备扫描
        if (leScanner == null) {
            leScanner = adapter.getBluetoothLeScanner();
        }
        scanSettings = buildScanSettings();
        scanCallback = new LeScanCallback(targetMac);
        try {
            leScanner.startScan(null, scanSettings, scanCallback);
        } catch (Exception e) {
            EventBus2.getDefault().post(new ScanEvent(ScanEvent.ScanStatus.FAILED, null, "扫描失败", targetMac, true));
        }
    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        if (leScanner != null) {
            try {
                leScanner.stopScan(scanCallback);
            } catch (Exception ex) {
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void bondDevice(Activity activity, BluetoothDevice bluetoothDevice, String strMac) {
        if (bondReceiver != null) {
            bondReceiver.unregister();
        }
        bondReceiver = new BondStateReceiver(activity, bluetoothDevice, strMac);
        bondReceiver.register();
        bluetoothDevice.createBond();
        EventBus2.getDefault().post(new BondEvent(BondEvent.BondStatus.BONDING, bluetoothDevice, strMac));
    }

    @SuppressLint("MissingPermission")
    public void connect3(Context context, BluetoothDevice remoteDevice, String simulateMac, BluetoothType type) {
        if (gatt != null) {
            gatt.close();
            gatt = null;
            dataService = null;
        }
        EventBus2.getDefault().post(ConnectEvent.CONNECTING);
        deviceMac = simulateMac;
        device = remoteDevice;
        this.deviceType = type;
        // autoConnect false requests a direct connection attempt instead of waiting in the
        // background for the device to appear.
        gatt = remoteDevice.connectGatt(context, false, new BluetoothGattCallback() {

            // Notification router. Text on the 6e400003 characteristic is matched against command
            // prefixes from AppSession, and the first match handles it and returns. GX bytes on
            // ae42 begin with 0xFB and a message code. Separately, 7000 carries upgrade status
            // (RH) and ae02 carries OTA responses.
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                final byte[] value = characteristic.getValue();
                if (TextUtils.equals("6e400003-b5a3-f393-e0a9-e50e24dcca9e", characteristic.getUuid().toString())) {
                    final String valueString = new String(value, StandardCharsets.UTF_8);
                    if (valueString.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.STATUS))) {
                        deviceStatus = BleCodec.parseStatus(deviceStatus, valueString);
                        // 如果是未鉴权状态，则需要通知绑定检查
                        if (!verified && verifyCallback != null) {
                            verifyCallback.onBindCheck();
                            // Polling stops after onBindCheck has started the next verification
                            // step, since the answer it was waiting for has arrived.
                            cancelStatusPolling();
                        }
                        // 推送广播
                        EventBus2.getDefault().post(new StatusEvent(StatusEvent.StatusType.TYPE_8, deviceStatus, valueString));
                        return;
                    }
                    if (valueString.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.ZK_STATUS))) {
                        deviceStatus = BleCodec.parseZkStatus(deviceStatus, valueString);
                        EventBus2.getDefault().post(new StatusEvent(StatusEvent.StatusType.TYPE_B, deviceStatus, valueString));
                        return;
                    }
                    if (valueString.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.GET_VOICE))) {
                        deviceStatus = BleCodec.parseVoice(deviceStatus, valueString);
                        EventBus2.getDefault().post(new StatusEvent(StatusEvent.StatusType.TYPE_Y, deviceStatus, valueString));
                        return;
                    }
                    if (valueString.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.VERIFY))) {
                        // Any VERIFY reply, success or failure, cancels the five-second timeout.
                        cancelVerifyTimeout();
                        if (BleCodec.isSuccess(valueString)) {
                            verified = true;
                            EventBus2.getDefault().post(ConnectEvent.VERIFY_SUCCESS);
                            EventBus2.getDefault().post(new OnOfflineEvent(OnOfflineEvent.Type.TY_BT, true));
                        } else {
                            EventBus2.getDefault().post(ConnectEvent.VERIFY_FAILED);
                        }
                        return;
                    }
                    if (valueString.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.TEST_AUDIO))) {
                        // The test passed only if the text after the first two characters is
                        // exactly "Y".
                        if (TextUtils.equals(valueString.substring(2), "Y")) {
                            Log.i("HYY", "音效测试成功");
                            EventBus2.getDefault().post(TestAudioEvent.SUCCESS);
                        } else {
                            Log.i("HYY", "音效测试失败：" + valueString.substring(2));
                            EventBus2.getDefault().post(TestAudioEvent.FAIL);
                        }
                        return;
                    }
                    if (valueString.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.SET_AUDIO))) {
                        // The device accepted the audio header, so the packet transfer starts at 5
                        // percent. A refusal resets the audio state so a new configuration can be
                        // started.
                        if (BleCodec.isSuccess(valueString)) {
                            // 这里开始发送音效文件
                            EventBus2.getDefault().post(new AudioConfigEvent(AudioConfigEvent.Status.SENDING, 5));
                            startAudioSend();
                        } else {
                            Log.i("HYY", "音效请求配置失败：" + valueString.substring(1));
                            EventBus2.getDefault().post(new AudioConfigEvent("音效请求配置失败", AudioConfigEvent.Status.FAIL));
                            resetAudioState();
                        }
                        return;
                    }
                    if (valueString.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.SEND_AUDIO))) {
                        if (BleCodec.isSuccess(valueString)) {
                            try {
                                // audioPacketIndex has already moved past the acknowledged packet.
                                // With 200 bytes, the first acknowledgement gives 1×86×95/200 =
                                // 40, and after the third, 258 ≥ 200 gives 100. The catch covers
                                // audioData having been cleared by a reset.
                                int percent = audioData.length <= (audioPacketIndex - 1) * audioChunkSize ? 100 :
                                        (int) (((audioPacketIndex - 1) * audioChunkSize * 95f) / audioData.length);
                                EventBus2.getDefault().post(new AudioConfigEvent(AudioConfigEvent.Status.SENDING, percent));
                            } catch (Exception e) {
                            }
                            // 发送当前包
                            sendAudioPacket();
                        } else {
                            Log.i("HYY", "音效发送失败：" + valueString.substring(1));
                            EventBus2.getDefault().post(new AudioConfigEvent("音效发送失败", AudioConfigEvent.Status.FAIL));
                            resetAudioState();
                        }
                        return;
                    }
                    // Unlike the branches above, this records the peer MAC and then still posts
                    // the text as a ReceiveEvent.
                    if (valueString.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.CONNECT_MAC))) {
                        peerMac = BleCodec.parseConnectMac(valueString);
                    }
                    EventBus2.getDefault().post(new ReceiveEvent(valueString));
                } else if (TextUtils.equals("0000ae42-0000-1000-8000-00805f9b34fb", characteristic.getUuid().toString())) {
                    // Every GX message handled below reads a type byte, a code byte and one value
                    // byte, so shorter ones are dropped.
                    if (value.length < 3) {
                        return;
                    }
                    if (value[0] == (byte) 0xFB && value[1] == (byte) 0x11) {
                        // 设备是否绑定
                        if (deviceStatus == null) {
                            deviceStatus = new BluetoothStatusEntity();
                        }
                        // Value byte 1 means bound, and any other value means unbound.
                        deviceStatus.setBind(value[2] == 0x01);
                        // 如果是未鉴权状态，则需要通知绑定检查
                        if (!verified && verifyCallback != null) {
                            verifyCallback.onBindCheck();
                            // Only a bound device ends polling here. For an unbound one the
                            // verifier starts the nonce upload, and polling goes on until 0xFB
                            // 0x08 arrives or the countdown runs out.
                            if (deviceStatus.isBind()) {
                                cancelStatusPolling();
                            }
                        }
                        return;
                    }
                    if (value[0] == (byte) 0xFB && value[1] == (byte) 0x08) {
                        // Sequence for an unbound GX device: the app sends 0xFA 0x08 and the
                        // nonce, the device answers 0xFB 0x08 with 1, the app sends 0xFA 0x07 and
                        // the nonce, and the device answers 0xFB 0x07. A value of 2 rejects the
                        // nonce.
                        if (value[2] == 1) {
                            if (!verified && verifyCallback != null) {
                                verifyCallback.onPasswordConfirmed();
                                cancelStatusPolling();
                            }
                        } else if (value[2] == 2) {
                            EventBus2.getDefault().post(ConnectEvent.VERIFY_FAILED);
                        }
                        return;
                    }
                    if (value[0] == (byte) 0xFB && value[1] == (byte) 0x07) {
                        // 1 means verified and 0 means rejected. Other values post nothing, though
                        // the timeout is cancelled in every case.
                        if (value[2] == 1) {
                            Log.i("HYY", "认证成功");
                            verified = true;
                            EventBus2.getDefault().post(ConnectEvent.VERIFY_SUCCESS);
                            EventBus2.getDefault().post(new OnOfflineEvent(OnOfflineEvent.Type.TY_BT, true));
                        } else if (value[2] == 0) {
                            Log.i("HYY", "认证失败");
                            EventBus2.getDefault().post(ConnectEvent.VERIFY_FAILED);
                        }
                        cancelVerifyTimeout();
                        return;
                    }
                    if (value[0] == (byte) 0xFB && value[1] == (byte) 0x05) {
                        if (deviceStatus == null) {
                            deviceStatus = new BluetoothStatusEntity();
                        }
                        // Bit 0 is the lock flag and bit 1 the ACC flag, so value 0x03 sets both
                        // and 0x02 sets only ACC.
                        deviceStatus.setLock((value[2] & 0x01) != 0);
                        deviceStatus.setAcc((value[2] & 0x02) != 0);
                        EventBus2.getDefault().post(new StatusEvent(StatusEvent.StatusType.TYPE_8, deviceStatus, ""));
                        return;
                    }
                    if (value[0] == (byte) 0xFB) {
                        // Unhandled 0xFB messages are passed on as the hex of the code and value
                        // bytes, for example 0xFB 0x09 0x01 becomes "0901".
                        EventBus2.getDefault().post(new ReceiveEvent(BleCodec.byteToHex(value[1]) + BleCodec.byteToHex(value[2])));
                    }
                }
                // Device replies during the upgrade (RH). 0x03 answers the header: 0 starts chunk
                // 0 at 10 percent, and anything else fails. 0x06 answers the finish command with
                // the firmware check result.
                if (TextUtils.equals("00007000-0000-1000-8000-00805f9b34fb", characteristic.getUuid().toString())) {
                    if (value.length >= 2) {
                        if (value[0] == 0x03) {
                            BleCodec.logBytes(value);
                            if (value[1] == 0) {
                                chunkIndex = 0;
                                sendChunkIndex();
                                EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.UPGRADING, 10, null));
                            } else {
                                EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.FAILED, null, "升级失败"));
                                clearUpgradeService();
                            }
                        } else if (value[0] == 0x06) {
                            BleCodec.logBytes(value);
                            if (value[1] == 0) {
                                EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.VERIFY_PASS, null, null));
                            } else {
                                EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.FAILED, null, "验证失败"));
                                clearUpgradeService();
                            }
                        }
                    }
                } else if (TextUtils.equals("0000ae02-0000-1000-8000-00805f9b34fb", characteristic.getUuid().toString())) {
                    // Forwarded only while an OTA listener is set. The service UUID reported comes
                    // from otaService.
                    if (otaListener != null) {
                        otaListener.onOtaResponse(device, otaService.getUuid(), characteristic.getUuid(), value);
                        Log.i("HYY", "OTA升级回应");
                    }
                }
            }

            // Processes the 7001 acknowledgement bitmap read after each packet. Byte packetIndex/8
            // is turned into a binary string. The packet counts as received if it closes a group
            // of eight and the byte is 0xFF, or if the character at packetIndex%8 is '1'. Example:
            // packetIndex 2 with 0x07 gives "111" and advances. Without a match, the same packet
            // is sent again.
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                if (characteristic == null) {
                    return;
                }
                if (TextUtils.equals("00007001-0000-1000-8000-00805f9b34fb", characteristic.getUuid().toString())) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // 获取写入结果  value
                        byte[] value = characteristic.getValue();
                        int index = packetIndex / 8;
                        if (value != null && index < value.length) {
                            // 数组该位置是否成功
                            String binaryString = Integer.toBinaryString(value[index]);
                            if (((packetIndex + 1) % 8 == 0 && value[index] == (byte) 0xFF)
                                    || (binaryString.length() > packetIndex % 8
                                    && TextUtils.equals(binaryString.substring(packetIndex % 8, packetIndex % 8 + 1), "1"))) {
                                packetIndex++;
                            }
                        }
                        sendUpgradeChunk();
                    }
                }
            }

            // Drives the upgrade (RH) from confirmed writes, dispatching on the first byte of the
            // value just written to 7000. 0x01 moves through the hash halves, and 0x04 sets up the
            // chunk and sends its first packet. A write to 7001 triggers the acknowledgement read,
            // and a write to ae01 calls the OTA write listener.
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                if (characteristic == null) {
                    return;
                }
                if (TextUtils.equals("00007000-0000-1000-8000-00805f9b34fb", characteristic.getUuid().toString())) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (characteristic.getValue()[0] == 0x01) {
                            if (characteristic.getValue()[1] == 0x00) {
                                sendHashPart2();
                            } else if (characteristic.getValue()[1] == 0x01) {
                                sendUpgradeHeader();
                            }
                        } else if (characteristic.getValue()[0] == 0x04) {
                            if (characteristic.getValue()[1] == 0x00) {
                                chunkIndex = 0;
                                // Holds the index of the last chunk. 8192 bytes give 2 − 1 = 1,
                                // and 10000 bytes give 2 (chunks 0, 1, 2).
                                totalChunks = firmwareData.length % (4 * 1024) == 0
                                        ? (firmwareData.length / (4 * 1024)) - 1
                                        : firmwareData.length / (4 * 1024);
                                packetIndex = 0;
                                int currentLength = Math.min(firmwareData.length, 4 * 1024);
                                // Holds the index of the last packet in this chunk. 4096 bytes at
                                // 252 per packet give 16, because 4096 % 252 = 64 is not 0, and
                                // the 64-byte remainder becomes packet 16. An exact multiple has
                                // no remainder packet, so the last index is one less.
                                packetsPerChunk = currentLength % (mtuSize - 4) != 0
                                        ? currentLength / (mtuSize - 4)
                                        : currentLength / (mtuSize - 4) - 1;
                            } else {
                                packetIndex = 0;
                                int currentLength = Math.min(firmwareData.length - (chunkIndex * 4 * 1024), 4 * 1024);
                                packetsPerChunk = currentLength % (mtuSize - 4) != 0
                                        ? currentLength / (mtuSize - 4)
                                        : currentLength / (mtuSize - 4) - 1;
                            }
                            // 开始写入当前包...
                            sendUpgradeChunk();
                        }
                    } else if (characteristic.getValue()[0] != 0x07) {
                        // A failed write on 7000 ends the upgrade, except for the final 0x07
                        // write, after which sendUpgradeBegin has already reported success and
                        // cleared the state.
                        Log.i("HYY", "写入失败：" + status);
                        EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.FAILED, null, "升级失败"));
                        clearUpgradeService();
                    }
                } else if (TextUtils.equals("00007001-0000-1000-8000-00805f9b34fb", characteristic.getUuid().toString())) {
                    // Reads the acknowledgement bitmap back after each data packet, and
                    // onCharacteristicRead then chooses the next packet.
                    BluetoothGattCharacteristic command = upgradeService.getCharacteristic(UUID.fromString("00007001-0000-1000-8000-00805f9b34fb"));
                    if (command != null) {
                        gatt.readCharacteristic(command);
                    }
                } else if (TextUtils.equals("0000ae01-0000-1000-8000-00805f9b34fb", characteristic.getUuid().toString())) {
                    // Tells the writeOtaData caller that this block was written, so it can send
                    // the next one.
                    if (writeListener != null) {
                        writeListener.onComplete();
                    }
                }
            }

            // On connect, starts service discovery, which continues in onServicesDiscovered. On
            // disconnect it closes that GATT and, only if it is still the current link, clears all
            // link and verification state and posts DISCONNECTED and OFFLINE. The OTA listener
            // hears the state only when the stale-link check did not return early.
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        Log.i("HYY", "连接开启");
                        gatt.discoverServices();
                        EventBus2.getDefault().post(ConnectEvent.CONNECTED);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.i("HYY", "连接断开");
                        gatt.close();
                        // A connection replaced by connect3() or closed by disconnect() ends here.
                        if (gatt != BleManager.this.gatt) {
                            return;
                        }
                        BleManager.this.gatt = null;
                        dataService = null;
                        verified = false;
                        deviceMac = null;
                        deviceType = null;
                        deviceStatus = null;
                        peerMac = null;
                        cancelStatusPolling();
                        cancelVerifyTimeout();
                        EventBus2.getDefault().post(ConnectEvent.DISCONNECTED);
                        EventBus2.getDefault().post(new OnOfflineEvent(OnOfflineEvent.Type.TY_BT, false));
                        break;
                }
                if (otaListener != null) {
                    otaListener.onConnectionStateChanged(device, newState);
                }
            }

            // Any successful write to the 2902 configuration descriptor leads to a 200-byte MTU
            // request. This covers both the data service setup for JL/JC/Z and the OTA
            // notification setup.
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (TextUtils.equals(descriptor.getUuid().toString(), "00002902-0000-1000-8000-00805f9b34fb")) {
                        gatt.requestMtu(200);
                    }
                }
            }

            // For JL/JC/Z, an MTU change during an upgrade fixes mtuSize at 197 and reports the
            // link to the OTA client, which fires otaCallback. Outside an upgrade it does nothing.
            // For the upgrade (RH), started by the 512-byte request in startUpgrade, it sets
            // mtuSize and sends the first hash half.
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                if (deviceType == BluetoothType.JL || deviceType == BluetoothType.JC || deviceType == BluetoothType.Z) {
                    if (operationBusy) {
                        mtuSize = 197;
                        if (otaClient != null) {
                            otaClient.notifyConnection(device, 1);
                        }
                    }
                    return;
                }
                if (operationBusy) {
                    String brand = Build.MANUFACTURER;
                    boolean isXiaomi = !TextUtils.isEmpty(brand) && (brand.equalsIgnoreCase("Xiaomi") || brand.equalsIgnoreCase("Redmi"));
                    // For the manufacturers and brand named in the check, the reported MTU is
                    // ignored and 256 is used. Other phones use the reported value, and packets
                    // are 4 bytes smaller than mtuSize.
                    mtuSize = TextUtils.equals(Build.BRAND, "HONOR") || isXiaomi ? 256 : mtu;
                    sendHashPart1();
                }
            }

            // Sets up notifications once services are known. A Z device mid-upgrade gets only the
            // OTA service. Otherwise the data service is enabled and GATT_SUCCESS posted. A JL or
            // JC device without a data service but with the ae00 service is in an unfinished
            // upgrade, and its OTA notifications are enabled only while operationBusy is set.
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The return skips the data service, so during a Z upgrade commands cannot be
                    // sent because dataService stays null.
                    if (operationBusy && deviceType == BluetoothType.Z) {
                        otaService = gatt.getService(UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb"));
                        if (otaService != null) {
                            final BluetoothGattCharacteristic notify = otaService.getCharacteristic(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"));
                            gatt.setCharacteristicNotification(notify, true);
                            final BluetoothGattDescriptor notifyDescriptor = notify.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            if (notifyDescriptor != null) {
                                notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                gatt.writeDescriptor(notifyDescriptor);
                            }
                            return;
                        }
                    }

                    dataService = gatt.getService(UUID.fromString(serviceUuid(deviceType)));
                    if (dataService != null) {
                        BluetoothGattCharacteristic notify = dataService.getCharacteristic(UUID.fromString(notifyUuid(deviceType)));
                        gatt.setCharacteristicNotification(notify, true);
                        // For JL/JC/Z the 2902 descriptor is also written, which enables the
                        // notification on the device and, through onDescriptorWrite, requests the
                        // MTU. Other types only enable it locally.
                        if (deviceType == BluetoothType.JL || deviceType == BluetoothType.JC || deviceType == BluetoothType.Z) {
                            BluetoothGattDescriptor notifyDescriptor = notify.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            if (notifyDescriptor != null) {
                                notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                gatt.writeDescriptor(notifyDescriptor);
                            }
                        }
                        EventBus2.getDefault().post(ConnectEvent.GATT_SUCCESS);
                    }

                    if (dataService == null && (deviceType == BluetoothType.JL || deviceType == BluetoothType.JC)) {
                        otaService = gatt.getService(UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb"));
                        if (otaService != null) {
                            if (!operationBusy) {
                                Log.i("HYY", "未完成升级，开机重启后");
                            } else {
                                final BluetoothGattCharacteristic notify = otaService.getCharacteristic(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"));
                                gatt.setCharacteristicNotification(notify, true);
                                final BluetoothGattDescriptor notifyDescriptor = notify.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                                if (notifyDescriptor != null) {
                                    notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    gatt.writeDescriptor(notifyDescriptor);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public boolean sendCommand(String command) {
        if (gatt == null || dataService == null) {
            return false;
        } else {
            // During an audio transfer, packets advance one acknowledgement at a time, so status
            // polls are held back from the shared characteristic until resetAudioState.
            if (audioConfiguring && (command.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.STATUS))
                    || command.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.ZK_STATUS))
                    || command.startsWith(AppSession.getInstance().getCommand(BlueToothCommand.GET_VOICE)))) {
                return false;
            }
            final BluetoothGattCharacteristic characteristic = dataService.getCharacteristic(UUID.fromString(writeUuid(deviceType)));
            characteristic.setValue(command);
            return gatt.writeCharacteristic(characteristic);
        }
    }

    @SuppressLint("MissingPermission")
    public boolean sendRawBytes(byte[] data) {
        if (gatt == null || dataService == null) return false;
        final BluetoothGattCharacteristic cmd = dataService.getCharacteristic(UUID.fromString(writeUuid(deviceType)));
        cmd.setValue(data);
        return gatt.writeCharacteristic(cmd);
    }

    /**
     * Starts verification. Calls within 200 ms of the last one are ignored. It asks for the bind
     * state (0xFA 0x11 for GX, or a STATUS command with the time as HHmmss), then polls and
     * installs a PairingVerifier whose password or nonce is sent when the state arrives. new
     * Handler() binds to the calling thread's Looper, so this must run on a Looper thread.
     */
    public void startVerify(String deviceIdent, String verifyStr) {
        if (BleCodec.isFastClick(200)) {
            return;
        }
        EventBus2.getDefault().post(ConnectEvent.VERIFY);
        // 检查是否绑定
        if (deviceType == BluetoothType.GX) {
            byte[] cmd = new byte[]{(byte) 0xFA, (byte) 0x11};
            sendRawBytes(cmd);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
            sendCommand(AppSession.getInstance().getCommand(BlueToothCommand.STATUS) + "," + sdf.format(new Date()));
        }
        // 开启轮询状态
        cancelStatusPolling();
        // Polling is cancelled just before this, so any previous verification's timer and callback
        // are gone.
        if (statusHandler == null) {
            statusHandler = new Handler();
        }
        // Twenty polls 500 ms apart: runs 1–20 count down, and run 21, about 10.5 s after the
        // start, posts VERIFY_NO_RETURN. GX polls only count down and send nothing, since GX
        // reports its bind state by notification.
        verifyCountdown = 20;
        if (statusRunnable == null) {
            statusRunnable = new Runnable() {

                // A null verifyCallback means the bind state arrived or the link dropped, so
                // polling stops quietly.
                public void run() {
                    if (verifyCallback != null) {
                        if (verifyCountdown <= 0) {
                            cancelStatusPolling();
                            EventBus2.getDefault().post(ConnectEvent.VERIFY_NO_RETURN);
                        } else {
                            verifyCountdown--;
                            if (deviceType != BluetoothType.GX) {
                                SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                                sendCommand(AppSession.getInstance().getCommand(BlueToothCommand.STATUS) + "," + sdf.format(new Date()));
                            }
                            try {
                                statusHandler.postDelayed(statusRunnable, 500);
                            } catch (Exception ex) {
                            }
                        }
                    } else {
                        cancelStatusPolling();
                    }
                }
            };
        }
        try {
            statusHandler.postDelayed(statusRunnable, 500);
        } catch (Exception ex) {
        }

        // Nonce size passed to BleCodec.randomCode: 8 for GX and 12 for other types.
        int maxByteNumber = deviceType == BluetoothType.GX ? 8 : 12;
        String nonce = BleCodec.randomCode(maxByteNumber);
        // Assigned last but before the first poll fires 500 ms later. A STATUS reply arriving
        // before this line finds no callback and is only posted as a StatusEvent.
        verifyCallback = new PairingVerifier(this, verifyStr, deviceIdent, nonce);
    }

    /**
     * One-shot: after 5 s, VERIFY_NO_RETURN is posted unless a VERIFY reply cancels it first. Call
     * it on a Looper thread for the same reason as startVerify.
     */
    public void startVerifyTimeout() {
        cancelVerifyTimeout();
        if (verifyHandler == null) {
            verifyHandler = new Handler();
        }
        if (verifyRunnable == null) {
            verifyRunnable = new Runnable() {

                public void run() {
                    EventBus2.getDefault().post(ConnectEvent.VERIFY_NO_RETURN);
                }
            };
        }
        verifyHandler.postDelayed(verifyRunnable, 5000);
    }

    @SuppressLint("MissingPermission")
    public boolean enableOtaNotifications() {
        if (gatt == null) {
            return false;
        }
        if (otaService == null) {
            otaService = gatt.getService(UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb"));
        }
        if (otaService != null) {
            BluetoothGattCharacteristic notify = otaService.getCharacteristic(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"));
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor notifyDescriptor = notify.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (notifyDescriptor != null) {
                notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(notifyDescriptor);
                return true;
            }
        }
        return false;
    }

    /**
     * Packet count is the size divided by 86, rounded up: 200 bytes give 2 + 1 = 3 and 172 bytes
     * give exactly 2. Called once the device accepts SET_AUDIO.
     */
    public void startAudioSend() {
        this.audioPacketIndex = 1;
        this.audioPacketCount = audioData.length % audioChunkSize == 0 ?
                audioData.length / audioChunkSize : audioData.length / audioChunkSize + 1;
        // 开始发送第一个包
        sendAudioPacket();
    }

    @SuppressLint("MissingPermission")
    public void startUpgrade(File fileData, String hash) {
        if (operationBusy) {
            EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null,
                    "操作频繁，请稍后重试"));
            return;
        }
        if (gatt != null) {
            if (this.deviceType == BluetoothType.RH) {
                if (!setupUpgradeService()) {
                    EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null, "未获取到服务，升级失败"));
                } else {
                    this.firmwareData = BleCodec.readFile(fileData);
                    if (this.firmwareData == null) {
                        EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null, "升级文件读取失败"));
                    } else {
                        this.firmwareHash = hash;
                        if (TextUtils.isEmpty(hash)) {
                            EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null, "sha256不存在"));
                        } else {
                            this.operationBusy = true;
                            // The flow continues in onMtuChanged, which sizes packets and sends
                            // the first hash half.
                            gatt.requestMtu(512);
                        }
                    }
                }
            } else if (deviceType == BluetoothType.JL || deviceType == BluetoothType.JC || deviceType == BluetoothType.Z) {
                // For JL/JC/Z, the client and sender must exist before the notification setup
                // triggers the MTU change, because onMtuChanged notifies otaClient and otaCallback
                // starts the transfer.
                initOtaClient();
                writeListener = null;
                dataSender = new DataSender();
                otaClient.registerCallback(otaCallback);
                if (enableOtaNotifications()) {
                    this.operationBusy = true;
                } else {
                    EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null, "未获取到服务，升级失败"));
                }
            }
        } else {
            EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null, "未获取到服务，升级失败"));
        }

    }

    @SuppressLint("MissingPermission")
    public void sendUpgradeBegin() {
        ByteBuffer buffer = ByteBuffer.allocate(17);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // 设置字节序为LITTLE_ENDIAN
        buffer.put((byte) 7);
        buffer.put((byte) 7);
        buffer.put(BleCodec.intToBytes(firmwareData.length));
        buffer.putInt(403013632);
        buffer.putInt(402866176);
        buffer.putInt(402866176);
        BleCodec.logBytes(buffer.array());
        if (upgradeService != null) {
            BluetoothGattCharacteristic command = upgradeService.getCharacteristic(
                    UUID.fromString("00007000-0000-1000-8000-00805f9b34fb"));
            command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            command.setValue(buffer.array());
            gatt.writeCharacteristic(command);
            EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.UPGRADING, 100, null));
            EventBus2.getDefault().post(new UpgradeEvent(BluetoothType.RH, UpgradeEvent.Status.SUCCESS, null, null));
            clearUpgradeService();
        }
    }

    @SuppressLint("MissingPermission")
    public void writeOtaData(final byte[] otaData, final WriteCompleteListener completeListener) {
        if (gatt != null && otaService != null) {
            writeListener = completeListener;
            BluetoothGattCharacteristic command = otaService.getCharacteristic(UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb"));
            command.setValue(otaData);
            BleCodec.logBytes(otaData);
            gatt.writeCharacteristic(command);
        } else {
            EventBus2.getDefault().post(new UpgradeEvent(deviceType, UpgradeEvent.Status.FAILED, null, "升级服务中断"));
        }
    }

    /**
     * Starts an audio upload: checks the link, blocks repeats while one is running and reads the
     * whole file. It then sends SET_AUDIO with the type, the value and the byte length as 8
     * digits. For type 2, value 3 and 200 bytes that is the prefix plus "2300000200". The device's
     * SET_AUDIO reply starts the packet transfer.
     */
    public void sendAudioConfig(String filePath, int audioType, int audioValue) {
        if (gatt == null || dataService == null) {
            EventBus2.getDefault().post(new AudioConfigEvent("蓝牙未连接，请先确保蓝牙处于连接状态。", AudioConfigEvent.Status.FAIL));
            return;
        }
        if (audioConfiguring) {
            EventBus2.getDefault().post(new AudioConfigEvent("正在配置音效中，请勿重复点击。", AudioConfigEvent.Status.FAIL));
            return;
        }
        // Set before the file is read, so a second call during the read is refused. Every failure
        // path goes through resetAudioState to clear it.
        this.audioConfiguring = true;
        EventBus2.getDefault().post(new AudioConfigEvent(AudioConfigEvent.Status.START, 0));

        File file = new File(filePath);
        this.audioConfigValue = audioType;
        this.audioData = BleCodec.readFile(file); //音效文件的二进制流
        if (audioData == null) {
            EventBus2.getDefault().post(new AudioConfigEvent("音效文件读取失败", AudioConfigEvent.Status.FAIL));
            resetAudioState();
            return;
        }

        // 发送 音效配置信息
        sendCommand(AppSession.getInstance().getCommand(BlueToothCommand.SET_AUDIO) + audioType + audioValue + String.format("%08d", audioData.length));
    }

    /**
     * MAC last reported by the device in a CONNECT_MAC message. It is null after a disconnect.
     */
    public String getPeerMac() {
        return peerMac;
    }

    @SuppressLint("MissingPermission")
    public Set<BluetoothDevice> listBondedDevices() {
        return isBluetoothEnabled() ? adapter.getBondedDevices() : null;
    }

    public BluetoothDevice getConnectedDevice() {
        return device;
    }

    public BluetoothGatt getCurrentGatt() {
        return gatt;
    }

    public BluetoothStatusEntity getCurrentStatus() {
        return deviceStatus;
    }
}
