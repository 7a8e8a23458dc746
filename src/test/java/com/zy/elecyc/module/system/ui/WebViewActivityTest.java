/*
 * Loads a page from a loopback HttpServer into WebViewActivity and posts JSON verbs to the bridge
 * registered as android. Each verb is checked by the script the app loads back into the WebView,
 * the intent it starts, the commands or bytes a VehicleBleDevice received, or the events recorded
 * from EventBus2. serve starts the API server and the page server once for the class. open clears
 * the bus's subscribers, registers the recorder, builds the activity and checks the first load and
 * the appear script; close winds the activity down, disconnects BLE, unregisters the recorder and
 * AppSession, and resets the rig's session. Tests that need the controller call link first, which
 * connects over BLE and then waits until every settings check has ended.
 */
package com.zy.elecyc.module.system.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.sy.elecyc.R;
import com.zy.elecyc.common.bluetooth.event.ReceiveEvent;
import com.zy.elecyc.common.rxbus.util.EventThread;
import com.zy.elecyc.common.widget.cachewebview.CacheWebView;
import com.zy.elecyc.module.home.ui.FenceActivity;
import com.zy.elecyc.module.home.ui.TrajectoryActivity;
import com.zy.elecyc.module.mine.ui.ScanActivity;
import com.zy.elecyc.module.system.entity.RefreshDeviceEvent;
import com.zy.elecyc.module.user.entity.DeviceEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import annotation.BusSubscribe;
import apiserver.ApiServer;
import app.bluetooth.BleManager;
import app.codec.BleCodec;
import app.helper.PrefUtils;
import bus.EventBus2;
import connection.Await;
import device.VehicleBleDevice;
import device.VehicleBleRig;
import io.reactivex.disposables.CompositeDisposable;
import session.AppSession;
import user.UserSession;

/**
 * A page served on 127.0.0.1 is loaded, and each of its verbs, posted to the JS bridge as the
 * page's script posts it (android.postMessage(JSON.stringify(message))), reaches its handler:
 * the vehicle's controller (the BLE stand-in device), the API server replacement, the fence,
 * trajectory, scan and sign-in screens, the dialer, the sound dialogs and WeChat pay; or stops
 * where a blanked literal or a refusing service stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Device id used in the session JSON and in verb params; the fence and unbind verbs send it to
     * the app.
     */
    private static final String DID = "RH0000000001";
    /**
     * The installed vehicle and the session device share this MAC, so reconnect reaches that
     * vehicle.
     */
    private static final String MAC = "A1:B2:C3:D4:E5:F6";
    /**
     * Served for any path ending in .mp3 and compared byte for byte with the saved file and the
     * vehicle's audio; its length also goes into the A21 command.
     */
    private static final byte[] SOUND = "ID3 a short horn sound".getBytes(StandardCharsets.UTF_8);
    /**
     * Base URL with the port the page server received; set once in serve and read by open and the
     * tests.
     */
    private static String host;

    /**
     * The bus callback adds to this list while the test thread reads it, so a copy-on-write list
     * is used.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final Object listener = new Object() {
        // Accepts any posted object on the main thread, so a test can look for one event type
        // among everything posted.
        @BusSubscribe(observeOnThread = EventThread.MAIN)
        public void onEvent(Object event) {
            events.add(event);
        }
    };
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private android.webkit.WebView web;
    private VehicleBleDevice vehicle;

    @BeforeClass
    public static void serve() throws Exception {
        ApiServer.start();
        // Port 0 lets the OS pick a free port on the loopback address; the real port is read back
        // after start.
        HttpServer pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages.createContext("/", exchange -> {
            // Every path other than .mp3 gets the same page, whose send function posts a JSON
            // string to the android bridge.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".mp3") ? SOUND
                    : ("<html><head><title>Vehicle</title></head><body><script>function send(m)"
                    + "{android.postMessage(JSON.stringify(m));}</script></body></html>").getBytes(StandardCharsets.UTF_8);
            // The length header is the exact body size, since the whole body is written in one
            // call.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        pages.start();
        host = "http://127.0.0.1:" + pages.getAddress().getPort() + "/";
    }

    @Before
    public void open() throws Exception {
        // Screens of earlier tests stay on the bus (a home page asks a newly linked controller
        // for its version): start with none.
        Field subscribers = EventBus2.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((java.util.Map<?, ?>) subscribers.get(EventBus2.getDefault())).clear();
        // Registered after the clear, so the recorder is the only subscriber when each test
        // starts.
        EventBus2.getDefault().register(listener);
        // Only create() runs first, so the check below sees the page URL before resume replaces
        // the last load with the appear script.
        controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("extra_url", host + "vehicle")).create();
        activity = controller.get();
        web = ((CacheWebView) activity.findViewById(R.id.common_web_view)).getView();
        assertEquals(host + "vehicle", shadowOf(web).getLastLoadedUrl());
        controller.start().resume().visible();
        assertTrue(activity.findViewById(R.id.common_web_view).isShown());
        // From here on js() holds the appear script until some verb answers the page.
        assertEquals("javascript:webWillAppear()", js());
    }

    @After
    public void close() {
        // Winds the screen down through every lifecycle step first, then drops the BLE link and
        // the two bus subscriptions so the next test starts with none of them.
        controller.pause().stop().destroy();
        BleManager.getInstance().disconnect();
        EventBus2.getDefault().unregister(listener);
        EventBus2.getDefault().unregister(AppSession.getInstance());
        device.VehicleBleRig.resetSession();
    }

    /** Links the controller of the server's device (RH) through the BLE stand-in device. */
    private void link() throws Exception {
        // Sets BleCodec's static lastClick to 0 by reflection before each link, so no value from
        // an earlier test carries over.
        Field lastClick = BleCodec.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // The vehicle is marked bound, with the same password as the session device's
        // bluetoothPwd.
        vehicle = VehicleBleRig.install(MAC, "GML-1");
        vehicle.bound = true;
        vehicle.password = "123456";
        // Parsing JSON sets only did, mac, bluetoothPwd and bluetoothType on the session device.
        AppSession.getInstance().setCurrentDevice(new Gson().fromJson("{\"did\":\"" + DID + "\",\"mac\":\"" + MAC
                + "\",\"bluetoothPwd\":\"123456\",\"bluetoothType\":\"RH\"}", DeviceEntity.class));
        // BleManager is initialised with the activity before reconnect; the wait then lasts until
        // the session reports it is connected.
        BleManager.getInstance().init(activity);
        AppSession.getInstance().reconnect();
        Await.until(() -> AppSession.getInstance().isConnected());
        // The controller's statuses after the verify report auto-connect on: for each, the app asks
        // it for the phone's MAC, checks it with the server and hands the page its settings. Wait
        // for every check, so that no late answer overwrites what a test waits for.
        Field checks = base.BaseActivity.class.getDeclaredField("disposables");
        checks.setAccessible(true);
        // BaseActivity's disposables are read by reflection; a size of 0 means no settings check
        // is still pending.
        CompositeDisposable pending = (CompositeDisposable) checks.get(activity);
        Await.until(() -> js().startsWith("javascript:getBluetoothConfigSuccess({\"bind\":true")
                && js().contains("\"auto\":true") && pending.size() == 0);
    }

    /** Posts a message as the page's script does. */
    private void post(String json) throws Exception {
        // The bridge is fetched by the same name the page script uses, and postMessage is called
        // reflectively with the raw JSON string.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, json);
        // Idling the main looper after each post runs the work the handler posts, so js() and
        // next() see its outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last script the app ran in the page. */
    private String js() {
        // The shadow records each load, javascript: calls included, so the last one is the app's
        // latest answer to the page.
        return shadowOf(web).getLastLoadedUrl();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bluetoothVerbsReachTheController() throws Exception {
        post("{\"method\":\"getBtOnlineStatus\"}");
        // Before link the status is 0; the same verb after link must give 1.
        assertEquals("javascript:btOnlineStatus(0)", js());
        link();
        post("{\"method\":\"getBtOnlineStatus\"}");
        assertEquals("javascript:btOnlineStatus(1)", js());

        post("{\"method\":\"startBtScan\"}");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // startBtScan registers exactly one LE scan callback, and stopBtScan must remove it.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        post("{\"method\":\"stopBtScan\"}");
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        post("{\"method\":\"config\",\"params\":{\"name\":\"sensit\",\"btSensitivity\":3}}");
        post("{\"method\":\"config\",\"params\":{\"name\":\"limit\",\"limit\":2}}");
        post("{\"method\":\"soundSettings\"}");
        // The three posts are awaited together: sensitivity 3 arrives as s,3, limit 2 as l,0 and
        // soundSettings as G.
        Await.until(() -> vehicle.received.containsAll(java.util.Arrays.asList("s,3", "l,0", "G")));
        // The controller's acknowledgement of a setting answers the page.
        EventBus2.getDefault().post(new ReceiveEvent("s,Y"));
        // getOK must follow the s,Y acknowledgement that was posted on the bus.
        Await.until(() -> "javascript:getOK()".equals(js()));

        // The page asks for its settings again: the controller is asked for the phone's MAC.
        vehicle.received.clear();
        post("{\"method\":\"getConfig\"}");
        Await.until(() -> vehicle.received.contains("M"));

        post("{\"method\":\"refreshDeviceList\"}");
        // refreshDeviceList posts a RefreshDeviceEvent on the bus, which the recorder catches.
        Await.until(() -> events.stream().anyMatch(e -> e instanceof RefreshDeviceEvent));

        post("{\"method\":\"unbind\",\"params\":{\"did\":\"" + DID + "\"}}");
        // Both checks run right after the post: P with the password has been sent and the session
        // is no longer connected.
        assertTrue(vehicle.received.contains("P,123456"));
        assertFalse(AppSession.getInstance().isConnected());

    }

    @Test
    public void upgradeVerbsStopAtTheBlankedVersionPattern() throws Exception {
        link();
        for (String verb : new String[]{"getUpgradeInfo", "upgrade"}) {
            // Cleared for each verb, so get(0) below is the first command that verb sent.
            vehicle.received.clear();
            // The controller answers R with its versions; the blanked pattern has no group to read.
            assertThrows(IndexOutOfBoundsException.class, () -> {
                post("{\"method\":\"" + verb + "\"}");
                Await.until(() -> false);
            });
            // Whatever was thrown, the R request had already been sent first.
            assertEquals("R", vehicle.received.get(0));
        }
    }

    @Test
    public void soundVerbsReachTheControllerAndTheServer() throws Exception {
        link();
        post("{\"method\":\"playAudio\",\"params\":{\"audioType\":2}}");
        post("{\"method\":\"deleteAudioConfig\",\"params\":{\"audioType\":2}}");
        // playAudio with type 2 sends T2, and deleteAudioConfig with type 2 sends d2.
        Await.until(() -> vehicle.received.containsAll(java.util.Arrays.asList("T2", "d2")));

        // The url points at the page server, which answers .mp3 paths with SOUND.
        post("{\"method\":\"configureAudio\",\"params\":{\"audioType\":2,\"url\":\"" + host + "horn.mp3\","
                + "\"name\":\"horn\",\"format\":\"mp3\",\"fromSource\":1,\"id\":\"7\"}}");
        // The download is saved in the app's external Downloads directory under the given name and
        // format.
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "horn.mp3");
        // Waits until the vehicle holds the whole file, its byte count equal to SOUND's length.
        Await.until(() -> vehicle.audio.size() == SOUND.length);
        assertArrayEquals(SOUND, Files.readAllBytes(saved.toPath()));
        assertArrayEquals(SOUND, vehicle.audio.toByteArray());
        // A21 is followed by the length padded to eight digits: 22 bytes give A2100000022.
        assertTrue(vehicle.received.contains("A21" + String.format("%08d", SOUND.length)));
        // The progress call lacks its closing parenthesis as given.
        Await.until(() -> "javascript:audioConfigProgress(1, 100".equals(js()));

        post("{\"method\":\"addAudio\"}");
        // addAudio opens a list dialog offering three choices.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals(3, chooser.getListView().getCount());
    }

    @Test
    public void aSoundSettingWithTheVehicleOfflineAnswersTheError() throws Exception {
        // Without link the vehicle is offline, so config answers getError with the app's bluetooth
        // failure string quoted inside.
        post("{\"method\":\"config\",\"params\":{\"name\":\"volume\",\"value\":50}}");
        assertEquals("javascript:getError('" + activity.getString(R.string.intl_bluetooth_operator_fail) + "')", js());
    }

    @Test
    public void screenVerbsOpenTheirScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        post("{\"method\":\"openFencePage\",\"params\":{\"did\":\"" + DID + "\",\"fid\":\"1\"}}");
        Intent fence = next();
        assertEquals(FenceActivity.class.getName(), fence.getComponent().getClassName());
        // fid reaches FenceActivity as a string extra, while tid below arrives as an int.
        assertEquals("1", fence.getStringExtra("extra_fid"));

        post("{\"method\":\"openTrajectoryPage\",\"params\":{\"tid\":1}}");
        Intent track = next();
        assertEquals(TrajectoryActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(1, track.getIntExtra("extra_tid", 0));

        // The dial prefix is blanked, so the number goes to the dialer without its scheme.
        post("{\"method\":\"call\",\"params\":{\"phone\":\"4008001234\"}}");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("4008001234", dial.getDataString());

        // A stored token and user id give tokenExpired something to clear; afterwards the access
        // token is empty and the login page URL is in extra_url.
        PrefUtils.putString(activity, "sp_access_token", "T1");
        PrefUtils.putString(activity, "sp_user_id", "U1");
        post("{\"method\":\"tokenExpired\",\"params\":{\"message\":\"expired\"}}");
        assertEquals("", UserSession.getAccessToken());
        assertTrue(next().getStringExtra("extra_url").contains("user/login"));

        post("{\"method\":\"back\"}");
        // The back verb finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanVerbAnswersThePageWithTheCode() throws Exception {
        post("{\"method\":\"scan\",\"success\":\"onScanned\"}");
        // Without the camera the app asks first; its second button goes on to the scanner.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles so the scanner start posted by the button has run before the intent is popped.
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = next();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ZY'2024"));
        // The code is passed to the page's own success callback in single quotes, with its quote
        // escaped by a backslash.
        assertEquals("javascript:onScanned('ZY\\'2024')", js());
    }

    @Test
    public void aPageThatFailsToLoadGivesWayToTheFailurePage() throws Exception {
        String failure = "file:///android_asset/html/web_load_failure.html";
        // An error reported for a URL on the app's host makes the client load the failure page
        // asset.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", host + "gone");
        assertEquals(failure, js());
        // Finishing that page sets the title to the load-failure string and shows the title bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, failure);
        TextView title = activity.findViewById(R.id.common_title_bar_title);
        assertEquals(activity.getString(R.string.intl_webview_load_fail), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
        // Opening the asset confirms the failure page is packaged with the app; close releases the
        // stream.
        activity.getAssets().open("html/web_load_failure.html").close();
    }

    @Test
    public void aPageOfAnotherSiteFollowedByALinkGetsNoAnswerFromTheBridge() throws Exception {
        // The user follows a link from the app's page to another site, which loads in the same view.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.com/news", null);
        post("{\"method\":\"call\",\"params\":{\"phone\":\"4008001234\"}}");
        post("{\"method\":\"getBtOnlineStatus\"}");
        // On the other site neither verb has an effect: no dialer starts and js() still holds the
        // appear script.
        assertNull(next());
        assertEquals("javascript:webWillAppear()", js());
        // Back on the app's page, the same verbs are answered.
        shadowOf(web).getWebViewClient().onPageStarted(web, host + "vehicle", null);
        post("{\"method\":\"call\",\"params\":{\"phone\":\"4008001234\"}}");
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        post("{\"method\":\"getBtOnlineStatus\"}");
        // Back on the app's page, the status answer returns 0 because no vehicle is linked in this
        // test.
        assertEquals("javascript:btOnlineStatus(0)", js());
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpContent() {
        // MIXED_CONTENT_NEVER_ALLOW stops an HTTPS page from loading HTTP subresources.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void payStopsWithoutWeChat() throws Exception {
        post("{\"method\":\"pay\",\"params\":{\"payType\":\"wechat\",\"payChannel\":\"app\",\"packageId\":\"P1\",\"did\":\"" + DID + "\"}}");
        // Without WeChat, the pay verb answers getPayError with an empty first argument and the
        // app's message.
        assertEquals("javascript:getPayError('', '未安装微信或微信版本过低')", js());
    }
}
