package app.util;

/**
 * Kinds of web page addresses.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    /**
     * True for pages loaded over the network (http, https), which show a progress bar and may be
     * cached; false for local and script addresses.
     */
    public static boolean isProgressUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
