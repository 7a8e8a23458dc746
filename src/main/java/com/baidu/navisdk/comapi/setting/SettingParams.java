package com.baidu.navisdk.comapi.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Setting parameter types: the marker of a screen orientation value. */
public final class SettingParams {

    private SettingParams() {
    }

    /** Marks an int that holds a screen orientation mode. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenOrientation {
    }
}
