package com.baidu.navisdk.impl.favorites.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.baidu.navisdk.impl.favorites.event.FavSyncEvent;
import com.baidu.navisdk.impl.favorites.utils.FavEventBusHelper;
import com.baidu.navisdk.impl.favorites.utils.FavSyncUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavDataServiceTest {

    /** The sync-finished request goes to the service, which tells the favourites listeners with the caller's token. */
    @Test
    public void syncFinishedRequestReachesListenersWithItsToken() {
        List<FavSyncEvent> heard = new ArrayList<>();
        FavEventBusHelper.registerFavEvent(new com.baidu.platform.comapi.util.BMEventBus.OnEvent() {
            @Override
            public void onEvent(Object event) {
                heard.add((FavSyncEvent) event);
            }
        });

        FavSyncUtil.sendSyncFinished();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(FavDataService.class, started).create().get().onHandleIntent(started);

        assertEquals(1, heard.size());
        assertEquals(FavDataService.ServiceAction.ACTION_DATABASE_SYNC_FINISHED, heard.get(0).action);
        assertEquals(987139, heard.get(0).token);
        assertEquals(0, heard.get(0).status);
    }
}
