package app.helper;

import java.util.Locale;

/**
 * The app's language: the international build is any locale but Chinese.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static boolean isIntl() {
        return !"zh".equals(Locale.getDefault().getLanguage());
    }
}
