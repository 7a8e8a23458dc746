package app.encoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.socket.SocketWriter;
import connection.DeviceConnectionManager;
import projection.ProjectionParam;
import transport.PacketCallback;

/**
 * Sends the latest offered frame to the device as a JPEG, through a SocketWriter to the link's
 * server. A frame offered while another waits replaces it. When the param asks for acks, sending
 * pauses after each frame until resumeSending().
 */
public class JpegSendThread extends Thread {
    /** The packet command of a frame. */
    public static final int FRAME_COMMAND = 1;

    private final ProjectionParam param;
    private final SocketWriter writer = new SocketWriter();
    private Bitmap pending;
    private boolean waitingAck;
    private volatile boolean running = true;

    public JpegSendThread(ProjectionParam param) {
        super("jpeg-send");
        this.param = param;
    }

    public void setListener(PacketCallback listener) {
        writer.setCallback(listener);
    }

    public synchronized void offerFrame(Bitmap bitmap) {
        pending = bitmap;
        notifyAll();
    }

    public synchronized void resumeSending() {
        waitingAck = false;
        notifyAll();
    }

    public void cancel() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        writer.connect2(DeviceConnectionManager.getInstance().getServerIp());
        try {
            while (running) {
                Bitmap frame;
                synchronized (this) {
                    while (running && (pending == null || waitingAck)) {
                        wait();
                    }
                    if (!running) {
                        break;
                    }
                    frame = pending;
                    pending = null;
                    waitingAck = param.isNeedAck();
                }
                writer.send(FRAME_COMMAND, toJpeg(frame));
            }
        } catch (InterruptedException ignored) {
        } finally {
            writer.close();
        }
    }

    /**
     * Scales to the param's size where it gives one, then compresses at its quality.
     */
    private byte[] toJpeg(Bitmap frame) {
        Bitmap bitmap = frame;
        if (param.getWidth() > 0 && param.getHeight() > 0
                && (frame.getWidth() != param.getWidth() || frame.getHeight() != param.getHeight())) {
            bitmap = Bitmap.createScaledBitmap(frame, param.getWidth(), param.getHeight(), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, param.getQuality(), bytes);
        return bytes.toByteArray();
    }
}
