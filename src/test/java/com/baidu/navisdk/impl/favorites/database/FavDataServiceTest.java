/*
 * Tests FavDataService the way the favourites sync code uses it. FavSyncUtil starts the service
 * with an intent. The test takes that intent from Robolectric's record of started services and
 * calls onHandleIntent on a created service directly, so the work runs on the test thread. The
 * service reports each request as a FavSyncEvent to the favourites event listeners, and the test
 * collects these in order. Writes go to a JSON store under the app's external data folder.
 * FavoritesController is reset with onDestroy before each test and before reads, so that what it
 * returns reflects that store and not earlier state.
 */
package com.baidu.navisdk.impl.favorites.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.baidu.navisdk.api.favorites.lisener.FavoritesResult;
import com.baidu.navisdk.api.favorites.lisener.FavoritesResultCode;
import com.baidu.navisdk.api.favorites.struct.FavPoi;
import com.baidu.navisdk.api.favorites.struct.FavoritePoint;
import com.baidu.navisdk.api.favorites.struct.FavoritesInfo;
import com.baidu.navisdk.impl.favorites.controllers.FavoritesController;
import com.baidu.navisdk.impl.favorites.controllers.FavoritesListener;
import com.baidu.navisdk.impl.favorites.event.FavSyncEvent;
import com.baidu.navisdk.impl.favorites.utils.FavEventBusHelper;
import com.baidu.navisdk.impl.favorites.utils.FavSyncUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavDataServiceTest {

    /**
     * Every FavSyncEvent heard, in arrival order; tests read the latest one or count them.
     */
    private final List<FavSyncEvent> heard = new ArrayList<>();

    @Before
    public void listen() {
        // Clears controller state left by an earlier test before listening starts.
        FavoritesController.getInstance().onDestroy();
        FavEventBusHelper.registerFavEvent(new com.baidu.platform.comapi.util.BMEventBus.OnEvent() {
            @Override
            public void onEvent(Object event) {
                heard.add((FavSyncEvent) event);
            }
        });
    }

    private void runService(Intent intent) {
        // create() runs the service's onCreate, and onHandleIntent is then called directly, so the
        // request has finished when this returns.
        Robolectric.buildService(FavDataService.class, intent).create().get().onHandleIntent(intent);
    }

    /** Sends a request as FavSyncUtil does, runs it in the service and lets the store's tasks run. */
    private FavSyncEvent request(FavDataService.ServiceAction action, Object data, int token) {
        // Robolectric only records the started intent here and does not run it; the next line
        // picks it up.
        FavSyncUtil.sendServiceIntent(action.name(), data, token, 1);
        // getNextStartedService removes and returns the oldest recorded intent, so each request
        // consumes the one it just sent.
        runService(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Runs queued main-looper tasks so that work posted while handling the request finishes
        // before the reply is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Returns the newest event; this relies on the service having posted one, since an empty
        // list would throw.
        return heard.get(heard.size() - 1);
    }

    private static FavoritesInfo favourite(String uid, String name, String x, String y) {
        FavoritesInfo info = new FavoritesInfo();
        info.setUid(uid);
        info.setName(name);
        FavoritePoint point = new FavoritePoint();
        point.setX(x);
        point.setY(y);
        point.setCityId(131);
        info.setPoint(point);
        return info;
    }

    /** Favourites written through the service are kept in the store, renamed and removed there. */
    @Test
    public void favouritesWrittenRenamedAndRemovedThroughTheService() {
        // The store lives under the app's folder in external storage, so that folder must exist
        // before the first write.
        new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
        ArrayList<Object> pois = new ArrayList<>(Arrays.asList(
                favourite("c1", "Home", "1295", "483"), favourite("c2", "Office", "1300", "490")));
        // Token 21 comes back in the event so a caller can match replies to requests; status 0
        // marks success.
        FavSyncEvent written = request(FavDataService.ServiceAction.ACTION_DB_WRITE_FAV, pois, 21);
        assertEquals(0, written.status);
        assertEquals(21, written.token);

        // Both records must therefore have been persisted, not only held in memory.
        FavoritesController.getInstance().onDestroy(); // read back from the store itself
        ArrayList<FavoritesInfo> all = FavoritesController.getInstance().getAllFavoritesInfo();
        assertEquals(2, all.size());
        assertEquals("Office", FavoritesController.getInstance().getFavoritesInfo("c2").getName());
        // The point set with setPoint comes back through getLocation with its x string unchanged.
        assertEquals("1295", FavoritesController.getInstance().getFavoritesInfo("c1").getLocation().getX());

        HashMap<String, FavPoi> names = new HashMap<>();
        // The rename map is keyed by cid, and only the name differs from what is stored.
        names.put("c2", favourite("c2", "Workshop", "1300", "490"));
        assertEquals(0, request(FavDataService.ServiceAction.ACTION_UPDATE_NAME_BY_CID, names, 22).status);
        assertEquals("Workshop", FavoritesController.getInstance().getFavoritesInfo("c2").getName());

        // Deletion takes a list of cids; after another reset only c2 remains, so the delete was
        // persisted as well.
        assertEquals(0, request(FavDataService.ServiceAction.ACTION_DELETE_POI_BY_CIDS,
                new ArrayList<Object>(Arrays.asList("c1")), 23).status);
        FavoritesController.getInstance().onDestroy();
        assertNull(FavoritesController.getInstance().getFavoritesInfo("c1"));
        assertEquals(Arrays.asList("c2"), FavoritesController.getInstance().getAllPoiCids());
    }

    /** A host's favourites listener hears the outcome of a write. */
    @Test
    public void writeOutcomeReachesTheHostsListener() {
        final List<Object> outcomes = new ArrayList<>();
        // Collects each result the controller passes to the host listener's onAddResult.
        FavoritesController.getInstance().setListener(new FavoritesListener() {
            @Override
            protected void onAddResult(FavoritesResult result) {
                outcomes.add(result);
            }
        });
        request(FavDataService.ServiceAction.ACTION_DB_WRITE_FAV,
                new ArrayList<Object>(Arrays.asList(favourite("c1", "Home", "1295", "483"))), 25);
        // Exactly one SUCCESS is expected for one write of one favourite.
        assertEquals(Arrays.asList(FavoritesResultCode.SUCCESS), outcomes);
    }

    /** An empty list is refused: the write reports status 1 with the caller's token, and nothing is stored. */
    @Test
    public void emptyWriteIsRefused() {
        // Status 1 marks the refusal, and the event still names the action and returns token 24.
        FavSyncEvent refused = request(FavDataService.ServiceAction.ACTION_DB_WRITE_FAV, new ArrayList<Object>(), 24);
        assertEquals(FavDataService.ServiceAction.ACTION_DB_WRITE_FAV, refused.action);
        assertEquals(1, refused.status);
        assertEquals(24, refused.token);
        assertEquals(0, FavoritesController.getInstance().getAllPoiCids().size());
    }

    /** The sync-finished request goes to the service, which tells the favourites listeners with the caller's token. */
    @Test
    public void syncFinishedRequestReachesListenersWithItsToken() {
        // The test passes no token, so the 987139 expected below comes from the sync-finished path
        // itself.
        FavSyncUtil.sendSyncFinished();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        runService(started);

        // The main looper is not idled here, so the event must reach the listener while
        // onHandleIntent runs.
        assertEquals(1, heard.size());
        assertEquals(FavDataService.ServiceAction.ACTION_DATABASE_SYNC_FINISHED, heard.get(0).action);
        assertEquals(987139, heard.get(0).token);
        assertEquals(0, heard.get(0).status);
    }

    /** A favourite kept in the store is found by its cid; an unknown cid is reported as not found. */
    @Test
    public void poiLookupByCidReadsTheFavouritesStore() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName());
        dir.mkdirs();
        // A stored record uses these field names: uspoiuid for the cid, uspoiname for the name,
        // then x, y and ncityid.
        String record = "{\"uspoiuid\":\"c1\",\"uspoiname\":\"Home\",\"x\":\"1295\",\"y\":\"483\",\"ncityid\":131}";
        // The file maps each cid to its record held as a quoted JSON string, not a nested object,
        // which is why quote wraps it.
        Files.write(new File(dir, "autocar_fav.json").toPath(),
                ("{\"c1\":" + org.json.JSONObject.quote(record) + "}").getBytes(StandardCharsets.UTF_8));
        // The reset makes the controller read the file just written instead of any earlier state.
        FavoritesController.getInstance().onDestroy();

        // The cid to look up travels in the "fav_cid" extra of an intent built by hand, not
        // through FavSyncUtil.
        Intent found = new Intent(FavDataService.ServiceAction.ACTION_GET_POI_INFO_BY_CID.name()).putExtra("fav_cid", "c1");
        runService(found);
        Intent missing = new Intent(FavDataService.ServiceAction.ACTION_GET_POI_INFO_BY_CID.name()).putExtra("fav_cid", "c9");
        runService(missing);

        // No idle is run, so both replies arrive during onHandleIntent: status 0 for c1 and status
        // 1 for the unknown c9.
        assertEquals(2, heard.size());
        assertEquals(0, heard.get(0).status);
        assertEquals(FavDataService.ServiceAction.ACTION_GET_POI_INFO_BY_CID, heard.get(0).action);
        assertEquals(1, heard.get(1).status);
        assertEquals("Home", FavoritesController.getInstance().getFavoritesInfo("c1").getName());
    }
}
