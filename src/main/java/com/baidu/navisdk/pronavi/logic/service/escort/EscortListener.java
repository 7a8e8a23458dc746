/*
 * Listener reporting escort state changes as an int, and escort completion.
 */
package com.baidu.navisdk.pronavi.logic.service.escort;

/**
 * 护航状态监听
 */
public interface EscortListener {
    void onEscortStateChanged(int escortState);

    void onEscortFinish();
}
