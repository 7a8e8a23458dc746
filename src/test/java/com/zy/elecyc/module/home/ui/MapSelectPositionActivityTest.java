/*
 * Tests of the position picker. With a last known network fix set, it must return the current
 * position and the chosen suggestion's point as LatLng extras with RESULT_OK. A suggestion that
 * has no point must leave the detail panel hidden and the screen open. The first test fills the
 * suggestion list through the keyword field and the main looper; the second sets the
 * SuggestionAdapter's data directly.
 */
package com.zy.elecyc.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.sy.elecyc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import adapter.SuggestionAdapter;

@RunWith(RobolectricTestRunner.class)
public class MapSelectPositionActivityTest {

    @Test
    public void returnsTheCurrentAndThePickedPositions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix is stored before the activity is built, so the screen can read it as the current
        // position; the expected current coordinates equal it exactly.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.2);
        fix.setLongitude(113.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        MapSelectPositionActivity activity = Robolectric.buildActivity(MapSelectPositionActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup and after the keyword change,
        // so the list holds suggestions before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_keyword)).setText("Station");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_poi);
        // getView builds the row at position 1 and clicks it; the expected target coordinates
        // differ from the fix, so they come from that second suggestion.
        list.getAdapter().getView(1, null, list).performClick();

        activity.findViewById(R.id.ll_navi).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // These two extra keys are the ones P2pConnectActivityTest feeds back to the connect
        // screen.
        LatLng current = result.getParcelableExtra("EXTRA_CURRENT_POSITION");
        LatLng target = result.getParcelableExtra("EXTRA_TARGET_POSITION");
        assertEquals(22.2, current.latitude, 1e-9);
        assertEquals(113.5, current.longitude, 1e-9);
        assertEquals(22.22, target.latitude, 1e-9);
        assertEquals(113.52, target.longitude, 1e-9);
    }

    @Test
    public void aSuggestionWithoutAPointIsNotPicked() {
        MapSelectPositionActivity activity = Robolectric.buildActivity(MapSelectPositionActivity.class).setup().get();
        // Only key and address are set, so this suggestion has no point; picking it must keep
        // ll_detail gone and ll_navi must not finish the screen.
        SuggestionResult.SuggestionInfo city = new SuggestionResult.SuggestionInfo();
        city.key = "珠海市";
        city.address = "广东省珠海市";
        ListView list = activity.findViewById(R.id.lv_poi);
        ((SuggestionAdapter) list.getAdapter()).setData(Collections.singletonList(city));
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_detail).getVisibility());

        activity.findViewById(R.id.ll_navi).performClick();
        assertFalse(activity.isFinishing());
    }
}
