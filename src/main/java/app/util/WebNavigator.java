package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import user.UserSession;

/**
 * Opens the app's web pages in the web view screen.
 */
public final class WebNavigator {
    static final String WEB_VIEW_ACTIVITY = "com.zy.elecyc.module.system.ui.WebViewActivity";

    private WebNavigator() {
    }

    /**
     * The page's URL with the user's token as its first query parameter, so that callers may add
     * theirs after '&'.
     */
    public static String buildUrl(String url) {
        String token = UserSession.getAccessToken();
        return url + (url.contains("?") ? "&" : "?") + "token=" + (token == null ? "" : token);
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent().setClassName(context, WEB_VIEW_ACTIVITY).putExtra("extra_url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
