package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.File;

import app.codec.BleCodec;
import ota.OtaConnectCallback;
import ota.OtaUpgradeCallback;
import otaconfig.OtaOption;
import otaerror.OtaError;

/**
 * Firmware upgrade over the OTA service (ae00) of the JL, JC and Z controllers. BleManager readies
 * the link and reports it through notifyConnection(); startUpgrade() then hands the firmware file
 * of the option to BleManager.sendInChunks block by block on a worker thread and reports progress
 * (type 1, transfer) and the result to the given callback.
 */
public class OtaClient {
    private static final int BLOCK_SIZE = 4 * 1024;

    private final Context context;
    private OtaOption option = OtaOption.create();
    private OtaConnectCallback connectCallback;
    private volatile boolean upgrading;

    public OtaClient(Context context) {
        this.context = context;
    }

    public void configure(OtaOption option) {
        this.option = option;
    }

    public OtaOption getOption() {
        return option;
    }

    public void registerCallback(OtaConnectCallback callback) {
        connectCallback = callback;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    /**
     * The link to the device is ready (status 1) or failed.
     */
    public void notifyConnection(BluetoothDevice device, int status) {
        if (connectCallback != null) {
            connectCallback.onConnection(device, status);
        }
    }

    public void startUpgrade(final OtaUpgradeCallback callback) {
        final byte[] firmware = option.getFilePath() == null ? null : BleCodec.readFile(new File(option.getFilePath()));
        if (firmware == null || firmware.length == 0) {
            callback.onError(new OtaError(1, "升级文件读取失败"));
            return;
        }
        upgrading = true;
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int offset = 0; offset < firmware.length; offset += BLOCK_SIZE) {
                    if (BleManager.getInstance().getCurrentGatt() == null) {
                        upgrading = false;
                        callback.onError(new OtaError(2, "连接已断开"));
                        return;
                    }
                    byte[] block = new byte[Math.min(BLOCK_SIZE, firmware.length - offset)];
                    System.arraycopy(firmware, offset, block, 0, block.length);
                    BleManager.getInstance().sendInChunks(block);
                    callback.onProgress(1, (offset + block.length) * 100f / firmware.length);
                }
                upgrading = false;
                callback.onSuccess();
            }
        }, "ota-upgrade").start();
    }
}
