package app.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a destination to a navigation app of the phone.
 */
public final class NaviLauncher {
    private NaviLauncher() {
    }

    private static Intent geo(double latitude, double longitude) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
    }

    /**
     * Opens the phone's default map app at the destination.
     */
    public static void openNavigation(Context context, double latitude, double longitude) {
        start(context, geo(latitude, longitude));
    }

    /**
     * Lets the user choose which app navigates to the destination.
     */
    public static void openAlternateNavigation(Context context, double latitude, double longitude) {
        start(context, Intent.createChooser(geo(latitude, longitude), "选择导航应用"));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未找到可用的导航应用");
        }
    }
}
