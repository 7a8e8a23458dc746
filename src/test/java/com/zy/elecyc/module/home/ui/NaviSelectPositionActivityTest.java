/*
 * Tests of the navigation destination screen, with a GPS fix of 30.25, 120.16 stored before each
 * test. pickPlace types a keyword, idles the main looper and clicks the first of exactly three
 * suggestions. Tests then check the shown name and distance, the background-location request with
 * code 1002 raised by the navi button and the intent to BaiduNaviActivity that follows a grant.
 * When background location is refused, a dialog must offer navigation anyway and then the app
 * settings. One test starts with location denied, to check that a coarse grant reported for
 * request 1001 still yields a distance.
 */
package com.zy.elecyc.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.sy.elecyc.R;
import com.zy.elecyc.module.system.ui.BaiduNaviActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import adapter.SuggestionAdapter;

@RunWith(RobolectricTestRunner.class)
public class NaviSelectPositionActivityTest {
    /**
     * Names reported in each result for request 1002; one grant state is passed per entry.
     */
    private static final String[] BACKGROUND = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void giveAFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Stored under GPS_PROVIDER before any activity is built, so it is already in place when
        // the screen reads its last location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Types a keyword and picks the first suggestion; returns the screen. */
    private NaviSelectPositionActivity pickPlace() {
        NaviSelectPositionActivity activity = Robolectric.buildActivity(NaviSelectPositionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_keyword)).setText("Library");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_poi);
        // Requiring a visible list with exactly three rows makes a change in the search results
        // fail here, not at the click.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        return activity;
    }

    private static String distance(NaviSelectPositionActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString();
    }

    @Test
    public void aSuggestionWithoutAPointShowsNoDistance() {
        NaviSelectPositionActivity activity = Robolectric.buildActivity(NaviSelectPositionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A suggestion without a point: the name shown must be its address rather than its key,
        // and the distance must be the placeholder text.
        SuggestionResult.SuggestionInfo city = new SuggestionResult.SuggestionInfo();
        city.key = "杭州市";
        city.address = "浙江省杭州市";
        ListView list = activity.findViewById(R.id.lv_poi);
        ((SuggestionAdapter) list.getAdapter()).setData(Collections.singletonList(city));
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("浙江省杭州市", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("--米", distance(activity));
    }

    @Test
    public void approximateLocationAloneGivesTheDistance() {
        // Denying both before the build makes the screen request them with code 1001.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NaviSelectPositionActivity activity = Robolectric.buildActivity(NaviSelectPositionActivity.class).setup().get();
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Coarse is granted in the shadow and reported as granted in the result, while fine is
        // reported denied, with one state per name in the same order.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(1001,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_keyword)).setText("Library");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_poi);
        list.getAdapter().getView(0, null, list).performClick();
        // The exact text pins the distance computed from the stored fix to the first suggestion,
        // with two decimals followed by the unit.
        assertEquals("1469.35米", distance(activity));
    }

    private static Intent nextStarted(NaviSelectPositionActivity activity) {
        // The main looper is idled first so that a navigation start posted to it has run before
        // the intent is popped.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPickedSuggestionPlansTheRouteAndOpensNavigation() {
        NaviSelectPositionActivity activity = pickPlace();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_detail).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tv_name)).getText().toString().contains("Library"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_distance)).getText().toString().endsWith("米"));

        activity.findViewById(R.id.ll_navi).performClick();
        // Clicking ll_navi asks for background location with code 1002 before any navigation
        // starts.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The app is marked exempt from battery optimisation before the grant is reported, so the
        // steps after the grant find it already exempt.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        activity.onRequestPermissionsResult(1002, BACKGROUND, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent navi = nextStarted(activity);
        assertNotNull(navi);
        assertEquals(BaiduNaviActivity.class.getName(), navi.getComponent().getClassName());
        // The navigation screen is built from the very intent that was sent, and its content's
        // first child must be a MapView.
        ViewGroup content = Robolectric.buildActivity(BaiduNaviActivity.class, navi).setup().get()
                .findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof MapView);
    }

    @Test
    public void refusedBackgroundLocationOffersToGoOnOrToOpenTheSettings() {
        NaviSelectPositionActivity activity = pickPlace();
        // The refusal goes straight to the result handler; the latest dialog is the one this
        // refusal shows.
        activity.onRequestPermissionsResult(1002, BACKGROUND, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("继续导航", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button goes on to BaiduNaviActivity despite the refusal.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(BaiduNaviActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // A second refusal shows a new dialog; its positive button opens this app's details page
        // in the system settings.
        activity.onRequestPermissionsResult(1002, BACKGROUND, new int[]{PackageManager.PERMISSION_DENIED});
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("重新设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(activity).getAction());
    }
}
