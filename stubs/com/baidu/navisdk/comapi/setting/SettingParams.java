// Stand-in for the engine's setting parameter types: the marker of a screen orientation value.
package com.baidu.navisdk.comapi.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SettingParams {

    private SettingParams() {
    }

    /** Marks an int that holds a screen orientation mode. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenOrientation {
    }
}
