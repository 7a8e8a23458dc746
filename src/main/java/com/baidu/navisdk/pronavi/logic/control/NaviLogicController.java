/*
 * Declares the core navigation state dispatcher. Actions are run by name, optionally with Bundle
 * data, and interceptors and UI state listeners can be attached to it.
 */
package com.baidu.navisdk.pronavi.logic.control;

import android.os.Bundle;

import com.baidu.navisdk.pronavi.state.RGUiStateListener;

/**
 * 核心状态调度
 */
public interface NaviLogicController {

    boolean run(String action);

    /**
     * Same as run(action) but carries extra data in a Bundle.
     */
    boolean run(String action, Bundle data);

    void setInterceptor(RGInterceptor interceptor);

    void removeInterceptor(RGInterceptor interceptor);

    String getCurrentState();

    String getCurrentGlassState();

    void removeUiStateListener(RGUiStateListener listener);

    /**
     * 全览标志
     */
    void setFullViewByUser(boolean isFullViewByUser);

}
