package com.baidu.navisdk.ui.routeguide.fsm;

import android.os.Bundle;

import com.baidu.navisdk.framework.ActivityBizContext;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.util.common.LogModule;

/**
 * A state of the guidance page's state machine. Entering it runs its actions on the UI, the map
 * layers and the map status, in that order; a state may refuse to be entered (intercept). The
 * machine finds a state's class by its name, RGState + name in this package, and uses a plain
 * state for names without one.
 */
public class RGBaseState {

    private static final String PREFIX = "RGState";

    private final String name;

    public RGBaseState() {
        String simpleName = getClass().getSimpleName();
        name = simpleName.startsWith(PREFIX) ? simpleName.substring(PREFIX.length()) : simpleName;
    }

    public RGBaseState(String name) {
        this.name = name;
    }

    /** The state of [name]: its own class when there is one, a plain state otherwise. */
    static RGBaseState create(String name) {
        try {
            Class<?> clazz = Class.forName(RGBaseState.class.getPackage().getName() + "." + PREFIX + name);
            if (RGBaseState.class.isAssignableFrom(clazz)) {
                return (RGBaseState) clazz.newInstance();
            }
        } catch (ClassNotFoundException e) {
            // a plain state
        } catch (ReflectiveOperationException e) {
            LogModule.PRO_NAV.e("RGBaseState", "state " + name + ": " + e);
        }
        return new RGBaseState(name);
    }

    public String getName() {
        return name;
    }

    /** True refuses entering the state. */
    public boolean intercept(Bundle bundle) {
        return false;
    }

    public void enter(Bundle bundle) {
    }

    /** Runs the state's actions. */
    public void excute(Bundle bundle) {
        onActionUI();
        onActionLayers();
        onActionMapStatus();
    }

    public void excute() {
        excute(null);
    }

    public void exit() {
    }

    protected void onActionUI() {
    }

    protected void onActionLayers() {
    }

    protected void onActionMapStatus() {
    }

    /** The page's UI context; null without a page. */
    protected RouteGuideUiContext getUiContext() {
        return RouteGuideManager.getInstance().getUiContext();
    }

    /** The page's logic context; null without a page. */
    protected ActivityBizContext getLogicContext() {
        return RouteGuideManager.getInstance().getRouteBizContext();
    }

    @Override
    public String toString() {
        return name;
    }
}
