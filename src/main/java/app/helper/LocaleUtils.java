package app.helper;

import android.content.Context;

import java.util.Locale;

import app.util.WebNavigator;

/**
 * The app's language: the international build is any locale but Chinese.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static boolean isIntl() {
        return !"zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Opens the sign-in page.
     */
    public static void startUserLogin(Context context) {
        WebNavigator.open(context, isIntl() ? "https://h5.app.example/user/login?lang=en" : "https://h5.app.example/user/login");
    }
}
