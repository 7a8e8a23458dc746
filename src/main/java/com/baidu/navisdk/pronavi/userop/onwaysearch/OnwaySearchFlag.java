/*
 * Turns along-route search visibility into a flag string: "2" when visible, "1" otherwise.
 */
package com.baidu.navisdk.pronavi.userop.onwaysearch;

/**
 * 沿途搜相关的公用参数
 *
 */
public final class OnwaySearchFlag {

    public static String toFlagString(boolean isVisible) {
        if (isVisible) {
            return "2";
        }
        return "1";
    }
}
