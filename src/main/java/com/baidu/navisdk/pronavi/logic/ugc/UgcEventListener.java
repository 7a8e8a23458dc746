/*
 * Callbacks that receive event type, content and source when a report starts and ends.
 */
package com.baidu.navisdk.pronavi.logic.ugc;

public interface UgcEventListener {
    // 上报事件开始
    void onUgcStart(int eventType, String content, int from);

    // 上报事件结束
    void onUgcEnd(int eventType, String content, int from);
}
