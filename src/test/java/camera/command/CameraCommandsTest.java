/*
 * Sends camera commands through the DeviceConnectionManager singleton to a DashboardDevice on the
 * local address. Each test checks both the messages the device recorded and the fields each
 * command parsed from its reply. Every test connects first and afterwards destroys the singleton
 * and closes the device, so no connection carries over between tests. roundTrip sends one command,
 * blocks until its reply arrives, and returns the same object for reading.
 */
package camera.command;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import callback.IntResponseCallback;
import connection.Await;
import connection.DeviceConnectionManager;
import device.DashboardDevice;
import message.ConnectMessage;
import protocol.BaseParamCommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Each family of camera commands builds its request and parses the stand-in device's reply. */
@RunWith(RobolectricTestRunner.class)
public class CameraCommandsTest {
    private DashboardDevice device;

    @Before
    public void connect() throws Exception {
        device = new DashboardDevice(0, 0, 10, true);
        // The manager connects to the port the device reports.
        DeviceConnectionManager.getInstance().connect("127.0.0.1", device.getLinkPort());
        // Polls until the manager reports a connection, so the first send does not race the
        // connect.
        Await.until(() -> DeviceConnectionManager.getInstance().isConnected());
    }

    @After
    public void close() throws Exception {
        // The singleton is destroyed before the device closes, so the next test's getInstance
        // starts fresh.
        DeviceConnectionManager.destroyInstance();
        device.close();
    }

    /**
     * Sends the command, waits for onDeviceRespond, and checks that the message handed back is the
     * command itself, now filled from the reply.
     */
    private <T extends BaseParamCommand> T roundTrip(T command) {
        AtomicReference<ConnectMessage> reply = new AtomicReference<>();
        DeviceConnectionManager.getInstance().send(command, new IntResponseCallback() {
            @Override
            public void onResponse(Integer status) {
                assertEquals(1, (int) status);
            }

            @Override
            public void onDeviceRespond(ConnectMessage message) {
                reply.set(message);
            }
        });
        Await.until(() -> reply.get() != null);
        assertSame(command, reply.get());
        return command;
    }

    /** A setting read from the device goes out again under the same key (TV mode: "tvm"). */
    @Test
    public void settingKeepsWhatTheDeviceReported() throws Exception {
        TvModeSetting tvMode = new TvModeSetting();
        // Fills the setting as if it had been read from the device, before it is sent back.
        tvMode.parseResponse(new JSONObject().put("tvm", "2"));
        roundTrip(tvMode);
        // Takes the first TV_MODE message the device recorded, which is the one this round trip
        // sent.
        JSONObject sent = device.getMessages(ConnectMessage.TYPE_PARAM, "TV_MODE").get(0);
        assertEquals("PUT", sent.getString("method"));
        assertEquals("2", sent.getJSONObject("params").getString("tvm"));
        // buildParams still carries the parsed value after the send.
        assertEquals("2", tvMode.buildParams().get("tvm"));
    }

    /** A photo is described back as JSON inside "desc"; a status read gets the device's code. */
    @Test
    public void photoAndStatus() {
        assertEquals(0, roundTrip(new PhotoControl()).getResult());
        assertEquals(0, roundTrip(new BatteryStatus()).getStatusCode());
        // A status read goes out with method GET.
        assertEquals("GET", device.getMessages(ConnectMessage.TYPE_PARAM, "BAT_STATUS").get(0).optString("method"));
    }

    /** Navigation info and stream switches reach the device as NOTIFY and PUT. */
    @Test
    public void naviInfoAndStreams() throws Exception {
        SimpleNaviInfo info = new SimpleNaviInfo();
        info.setRemainMileage("1.2km");
        info.setGuideInfo("left##Main St");
        // Nothing waits on this send; its recorded message is only checked after two more full
        // round trips.
        DeviceConnectionManager.getInstance().sendNaviInfo(info, status -> { });
        roundTrip(new OpenRtStream());
        roundTrip(new CloseRtStream());
        JSONObject navi = device.getMessages(ConnectMessage.TYPE_PARAM, "SIMPLE_NAVI_INFO").get(0);
        assertEquals("NOTIFY", navi.getString("method"));
        assertEquals("1.2km", navi.getJSONObject("params").getString("remain_mileage"));
        assertEquals("left##Main St", navi.getJSONObject("params").getString("guide_info"));
        // Exactly one close message was recorded for the single close command.
        assertEquals(1, device.getMessages(ConnectMessage.TYPE_PARAM, "CLOSE_RT_STREAM").size());
    }
}
