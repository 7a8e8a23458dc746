/*
 * Robolectric tests that drive the app's API classes against a local ApiServer and check that
 * device list, status, control, fence, track, share, expiry, message and firmware calls come back
 * as entities. Most calls go through the get helper, which subscribes a TestObserver, waits up to
 * five seconds, fails on any error and returns the first value. Control calls change server state
 * that later status reads observe, so the order of calls inside a test matters. The last two tests
 * subscribe directly, to see a server message and a missing network surface as errors.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.module.home.entity.DeviceStatusEntity;
import com.zy.elecyc.module.home.entity.FenceDetailEntity;
import com.zy.elecyc.module.home.entity.ShareTipEntity;
import com.zy.elecyc.module.home.entity.TrajectoryDetailEntity;
import com.zy.elecyc.module.mine.entity.LastDeviceMessageEntity;
import com.zy.elecyc.module.system.entity.ExpireInfoEntity;
import com.zy.elecyc.module.system.entity.UpgradeInfoEntity;
import com.zy.elecyc.module.user.entity.DeviceEntity;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import app.device.DeviceRepository;
import app.message.MessageApi;
import io.reactivex.observers.TestObserver;
import observable.ApiObservable;

@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {
    private static final String DID = "RH0000000001";

    @BeforeClass
    public static void startServer() throws Exception {
        // shareWithUser("R1", 1) seeds the share that the share-tip test reads back as rid R1.
        // Starting the server in @BeforeClass means all tests in the class share one server and
        // its state.
        ApiServer.start().shareWithUser("R1", 1);
    }

    /**
     * Only the first emitted value is returned. A timeout fails the assertTrue before any value is
     * read, and a call that completes with no value makes get(0) throw.
     */
    private static <T> T get(ApiObservable<T> call) throws InterruptedException {
        TestObserver<T> observer = new TestObserver<>();
        call.subscribe(observer);
        assertTrue(observer.await(5, TimeUnit.SECONDS));
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void deviceListStatusAndControlGoThroughTheServer() throws Exception {
        List<DeviceEntity> devices = get(new DeviceRepository().listDevices());
        assertEquals(DID, devices.get(0).getDid());
        assertEquals("RH", devices.get(0).getBluetoothType());

        ApiRepository repository = new ApiRepository();
        get(repository.unfortifyDevice(DID));
        DeviceStatusEntity status = get(repository.getDeviceStatus(DID));
        assertEquals(Integer.valueOf(0), status.getLock());
        assertEquals(Integer.valueOf(27), status.getCsq());
        get(repository.fortifyDevice(DID));
        get(repository.powerOnDevice(DID));
        status = get(repository.getDeviceStatus(DID));
        assertEquals(Integer.valueOf(1), status.getLock());
        assertEquals(Integer.valueOf(1), status.getAcc());
    }

    @Test
    public void fenceTrackShareExpiryAndMessageComeBackAsEntities() throws Exception {
        ApiRepository repository = new ApiRepository();
        // Fence id 1 exists on the server with radius 500, while id 99 in the failure test does
        // not.
        FenceDetailEntity fence = get(repository.getFenceDetail(DID, "1"));
        assertEquals(500, fence.getRadius());
        TrajectoryDetailEntity track = get(repository.getTrajectoryDetail(1));
        assertEquals("2026-12-01 08:00:00", track.getTrack().getBeginTime());
        assertEquals(11, track.getPoints().size());
        ShareTipEntity tip = get(repository.getShareTip());
        assertEquals("R1", tip.getRid());
        ExpireInfoEntity expiry = get(repository.getExpireInfo(DID));
        assertEquals(Integer.valueOf(0), expiry.getRemainDay());
        LastDeviceMessageEntity message = get(new MessageApi().getLastMessage(DID));
        assertEquals(Integer.valueOf(1), message.getMid());
    }

    @Test
    public void firmwareDownloadMatchesTheUpgradeInfosHash() throws Exception {
        ApiRepository repository = new ApiRepository();
        UpgradeInfoEntity info = get(repository.getUpgradeInfo("ECYC", DID, "1.0.0"));
        // The file's name and its bytes are checked against the upgrade info fetched just before,
        // with false as the second argument.
        File file = get(repository.downloadFirmware(DID, false));
        assertEquals("ecu_ble.ota.bin", file.getName());
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
        // Formatting the digest as an unsigned BigInteger with %064x keeps leading zeros. A hash
        // whose first byte is 0x00 still gives 64 hex characters to compare with the server's
        // string.
        assertEquals(info.getSha256(), String.format("%064x", new BigInteger(1, hash)));
    }

    @Test
    public void aFailedReplyReachesTheSubscriberAsAnErrorWithTheServersMessage() throws Exception {
        TestObserver<BaseResponse> observer = new TestObserver<>();
        // The raw cast lets a TestObserver of BaseResponse subscribe to the fence call, whose
        // element type differs. Only the error message is inspected.
        new ApiRepository().getFenceDetail(DID, "99").subscribe((TestObserver) observer);
        assertTrue(observer.await(5, TimeUnit.SECONDS));
        observer.assertErrorMessage("围栏不存在");
    }

    @Test
    public void withoutANetworkTheCallFails() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set on the shadowed ConnectivityManager, the fortify call is
        // expected to end in an IOException.
        shadowOf(manager).setActiveNetworkInfo(null);
        TestObserver<BaseResponse> observer = new TestObserver<>();
        new ApiRepository().fortifyDevice(DID).subscribe(observer);
        assertTrue(observer.await(5, TimeUnit.SECONDS));
        observer.assertError(IOException.class);
    }
}
