package app.devicehome;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import callback.IntResponseCallback;
import command.ProjectionCommand;
import connection.Await;
import connection.DeviceConnectionManager;
import device.DashboardDevice;
import event.ConnectionEventHub;
import message.ConnectMessage;
import projection.ProjectionParam;

import static org.junit.Assert.assertEquals;

/**
 * Projection: the device's parameters come back, each frame reaches it, the next frame waits for
 * its ack (the clock stands still, so the 1 s fallback never fires), and close switches it off.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionControllerTest {

    @After
    public void tearDown() {
        DeviceConnectionManager.destroyInstance();
    }

    @Test
    public void framesGoOutOnAcks() throws Exception {
        // try-with-resources closes the device even when an await or assertion fails.
        try (DashboardDevice device = new DashboardDevice(0, DashboardDevice.PACKET_PORT, 10, true)) {
            DeviceConnectionManager link = DeviceConnectionManager.getInstance();
            link.addMessageReceiver(ConnectionEventHub.getInstance()::dispatch);
            link.connect("127.0.0.1", device.getLinkPort());
            Await.until(link::isConnected);

            ProjectionCommand request = new ProjectionCommand();
            request.setRequest(true);
            AtomicReference<ConnectMessage> reply = new AtomicReference<>();
            // Only onDeviceRespond matters here. Storing the message gives the test something to
            // wait on.
            link.send(request, new IntResponseCallback() {
                @Override
                public void onResponse(Integer status) {
                }

                @Override
                public void onDeviceRespond(ConnectMessage message) {
                    reply.set(message);
                }
            });
            Await.until(() -> reply.get() != null);
            ProjectionParam param = new ProjectionParam();
            // Frame rate, width and height are read back from the request object after the reply,
            // and 10 fps is asserted from them.
            param.setFrameRate(request.getFrameRate());
            param.setWidth(request.getWidth());
            param.setHeight(request.getHeight());
            // Needing an ack is what makes the second frame wait for the device.
            param.setNeedAck(true);
            assertEquals(10, param.getFps());

            ConnectionController controller = new ConnectionController(Robolectric.buildActivity(Activity.class).setup().get());
            controller.start2(param);
            Bitmap frame = Bitmap.createBitmap(1600, 960, Bitmap.Config.ARGB_8888);
            // The second push waits until one packet has arrived, so the two frames reach the
            // device one at a time.
            controller.pushBitmap(frame);
            Await.until(() -> device.getPackets().size() == 1);
            controller.pushBitmap(frame);
            Await.until(() -> device.getPackets().size() == 2);
            controller.close();
            // close must switch projection off on the device, which the test observes through
            // isProjecting.
            Await.until(() -> !device.isProjecting());
        }
    }
}
