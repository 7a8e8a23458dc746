package app.helper;

import com.zy.elecyc.AppContext;

/**
 * How the app's pages are served.
 */
public final class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /**
     * True (the default) while the pages are loaded from the web; the stored setting
     * "sp_web_mode" = "0" turns it off.
     */
    public boolean isWebMode() {
        return !"0".equals(PrefUtils.getString(AppContext.getInstance(), "sp_web_mode", "1"));
    }
}
