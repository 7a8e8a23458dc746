/*
 * Lifecycle contract with no-op initialize and release defaults, plus static hooks that other
 * modules forward to.
 */
package com.baidu.navisdk.api;

public interface ApiModule {

    default void initialize() {
    }

    default void release() {
    }

    // 默认空实现
    public final class ApiLifecycle {
        public static void initModule(ApiModule module) {
        }

        public static void releaseModule(ApiModule module) {
        }
    }
}
