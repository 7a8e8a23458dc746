// Stand-in for the bike/walk navigation SDK's licence manager (com.baidu.mapapi.common.auth),
// which is not served. No licence server can be reached, so every check is refused.
package com.baidu.mapapi.common.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Checks licences of bike and walk navigation features; this stand-in always refuses. */
public class BWAuthManager {
    /** Error code of a refused licence. */
    public static final int ERROR_NOT_LICENSED = 2;
    private static final int FUNC_MULTI_INSTANCE = 0;
    private static final int FUNC_GUIDANCE_OUTPUT = 1;
    private static final int INACTIVE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BWAuthListener> listeners = new ArrayList<>();

    public void addAuthListener(BWAuthListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Checks the licence of a feature and tells every listener: refused, both functions inactive. */
    public void loadAuth(Context context, BWAuthLicenseType type, boolean force) {
        BWAuthResult result = new BWAuthResult(ERROR_NOT_LICENSED, Arrays.asList(
                new BWAuthFuncResult(FUNC_MULTI_INSTANCE, INACTIVE),
                new BWAuthFuncResult(FUNC_GUIDANCE_OUTPUT, INACTIVE)));
        handler.post(() -> {
            for (BWAuthListener listener : new ArrayList<>(listeners)) {
                listener.onAuthResult(result);
            }
        });
    }
}
