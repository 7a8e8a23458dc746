package com.baidu.navisdk.adapter;

/**
 * Listener a host hands in to follow guidance; {@link Action} tells what a guidance update does
 * with the view it carries, such as the enlarged junction map.
 */
public interface IBNaviListener {

    /** What the host does with the view of an update. */
    enum Action {
        SHOW,
        UPDATE,
        HIDE
    }
}
