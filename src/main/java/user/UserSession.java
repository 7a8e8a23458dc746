/*
 * Reads the stored access token and user id from the app's preferences, passing an empty string as
 * the default, and clearSession overwrites both keys with empty strings rather than removing them.
 */
package user;

import com.zy.elecyc.AppContext;

import app.helper.PrefUtils;

/**
 * The signed-in user: the token and id that sign-in stored.
 */
public final class UserSession {
    private UserSession() {
    }

    public static String getAccessToken() {
        return PrefUtils.getString(AppContext.getInstance(), "sp_access_token", "");
    }

    public static String getUserId() {
        return PrefUtils.getString(AppContext.getInstance(), "sp_user_id", "");
    }

    public static void clearSession() {
        PrefUtils.putString(AppContext.getInstance(), "sp_access_token", "");
        PrefUtils.putString(AppContext.getInstance(), "sp_user_id", "");
    }
}
