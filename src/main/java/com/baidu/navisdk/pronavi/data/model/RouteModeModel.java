/*
 * Holds two flags for a route mode: running, which is volatile so a read on another thread sees
 * the latest write, and switchedOn. isEnabled combines switchedOn with the global navi mode.
 */
package com.baidu.navisdk.pronavi.data.model;

import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;

public final class RouteModeModel extends DataModel<PageLogicContext> {

    private volatile boolean running;
    private boolean switchedOn;

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final void setSwitchedOn(boolean switchedOn) {
        this.switchedOn = switchedOn;
    }

    public final boolean isRunning() {
        return running;
    }

    public final boolean isEnabled() {
        // naviMode 2 enables it whatever switchedOn holds; in any other mode switchedOn decides.
        return com.baidu.navisdk.module.pronavi.ProNaviConfig.naviMode == 2 || switchedOn;
    }
}
