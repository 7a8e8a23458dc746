package com.zy.elecyc.common.rxbus.util;

/**
 * Thread a bus subscriber is called on.
 */
public enum EventThread {
    /** The main (UI) thread. */
    MAIN
}
