// Stand-in for the bike navigation SDK's speech player interface (com.baidu.mapapi.bikenavi.adapter),
// which is not served.
package com.baidu.mapapi.bikenavi.adapter;

/** Speaks the engine's announcements; returns 0 when taken. */
public interface IBTTSPlayer {
    int playTTSText(String text, boolean isPriority);
}
