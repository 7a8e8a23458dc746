/*
 * Robolectric test that connects a SocketWriter to a local DashboardDevice. It checks that two
 * sends arrive as packets with sequence numbers 1 and 2, the given command and the first payload
 * intact. The test waits for callback code 2 before sending, and after each send until the device
 * holds the packet.
 */
package app.socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import connection.Await;
import device.DashboardDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** SocketWriter's packets reach the device with their command, sequence and payload. */
@RunWith(RobolectricTestRunner.class)
public class SocketWriterTest {

    @Test
    public void packetsReachTheDevice() throws Exception {
        try (DashboardDevice device = new DashboardDevice(0, 0, 10, true)) {
            List<Integer> results = new CopyOnWriteArrayList<>();
            SocketWriter writer = new SocketWriter();
            writer.setCallback((code, message) -> results.add(code));
            writer.queueConnect("127.0.0.1", device.getPacketPort());
            Await.until(() -> results.contains(2));
            writer.send(1, new byte[]{1, 2, 3});
            Await.until(() -> device.getPackets().size() == 1);
            writer.send(1, new byte[]{4});
            Await.until(() -> device.getPackets().size() == 2);
            writer.close();
            // Sequence numbers start at 1 and rise by one per packet sent on the same writer.
            assertEquals(1, device.getPackets().get(0).seq);
            assertEquals(2, device.getPackets().get(1).seq);
            assertEquals(1, device.getPackets().get(1).command);
            assertArrayEquals(new byte[]{1, 2, 3}, device.getPackets().get(0).payload);
        }
    }
}
