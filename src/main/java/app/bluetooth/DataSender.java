package app.bluetooth;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Writes OTA packets to the device one at a time: send() writes a packet through
 * BleManager.writeOtaData and returns once the device confirmed the write. After a write that is
 * not confirmed in time, or after release(), packets are dropped.
 */
public class DataSender {
    private static final long WRITE_TIMEOUT_MS = 3000;
    private volatile boolean released;

    public void send(byte[] packet) {
        if (released) {
            return;
        }
        final CountDownLatch written = new CountDownLatch(1);
        BleManager.getInstance().writeOtaData(packet, new BleManager.WriteCompleteListener() {
            @Override
            public void onComplete() {
                written.countDown();
            }
        });
        try {
            if (!written.await(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                released = true;
            }
        } catch (InterruptedException e) {
            released = true;
            Thread.currentThread().interrupt();
        }
    }

    public void release() {
        released = true;
    }
}
