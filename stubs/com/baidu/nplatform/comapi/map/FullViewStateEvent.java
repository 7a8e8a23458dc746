// Stand-in for the native map renderer's event that the map entered or left full view.
package com.baidu.nplatform.comapi.map;

public class FullViewStateEvent {

    public final boolean fullView;

    public FullViewStateEvent(boolean fullView) {
        this.fullView = fullView;
    }
}
