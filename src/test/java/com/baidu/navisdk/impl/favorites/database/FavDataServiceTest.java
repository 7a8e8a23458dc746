package com.baidu.navisdk.impl.favorites.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Environment;

import com.baidu.navisdk.impl.favorites.controllers.FavoritesController;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavDataServiceTest {

    private final List<FavSyncEvent> heard = new ArrayList<>();

    @Before
    public void listen() {
        FavEventBusHelper.registerFavEvent(new com.baidu.platform.comapi.util.BMEventBus.OnEvent() {
            @Override
            public void onEvent(Object event) {
                heard.add((FavSyncEvent) event);
            }
        });
    }

    private void runService(Intent intent) {
        Robolectric.buildService(FavDataService.class, intent).create().get().onHandleIntent(intent);
    }

    /** The sync-finished request goes to the service, which tells the favourites listeners with the caller's token. */
    @Test
    public void syncFinishedRequestReachesListenersWithItsToken() {
        FavSyncUtil.sendSyncFinished();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        runService(started);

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
        String record = "{\"uspoiuid\":\"c1\",\"uspoiname\":\"Home\",\"x\":\"1295\",\"y\":\"483\",\"ncityid\":131}";
        Files.write(new File(dir, "autocar_fav.json").toPath(),
                ("{\"c1\":" + org.json.JSONObject.quote(record) + "}").getBytes(StandardCharsets.UTF_8));
        FavoritesController.getInstance().onDestroy();

        Intent found = new Intent(FavDataService.ServiceAction.ACTION_GET_POI_INFO_BY_CID.name()).putExtra("fav_cid", "c1");
        runService(found);
        Intent missing = new Intent(FavDataService.ServiceAction.ACTION_GET_POI_INFO_BY_CID.name()).putExtra("fav_cid", "c9");
        runService(missing);

        assertEquals(2, heard.size());
        assertEquals(0, heard.get(0).status);
        assertEquals(FavDataService.ServiceAction.ACTION_GET_POI_INFO_BY_CID, heard.get(0).action);
        assertEquals(1, heard.get(1).status);
        assertEquals("Home", FavoritesController.getInstance().getFavoritesInfo("c1").getName());
    }
}
