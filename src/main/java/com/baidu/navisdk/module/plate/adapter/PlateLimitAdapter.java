package com.baidu.navisdk.module.plate.adapter;

/**
 * Lists the plates of a limit setting screen.
 */
public class PlateLimitAdapter {

    /** Frees what the adapter holds when its screen goes; it holds nothing beyond its views. */
    public void release() {
    }
}
