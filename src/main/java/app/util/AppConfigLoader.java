package app.util;

import com.zy.elecyc.AppContext;

import app.helper.PrefUtils;

/**
 * The app's stored configuration.
 */
public final class AppConfigLoader {
    private AppConfigLoader() {
    }

    /**
     * The stored review flag "sp_review_passed" ("1" is passed); not passed when none is stored.
     */
    public static boolean isReviewPassed() {
        return "1".equals(PrefUtils.getString(AppContext.getInstance(), "sp_review_passed", "0"));
    }
}
