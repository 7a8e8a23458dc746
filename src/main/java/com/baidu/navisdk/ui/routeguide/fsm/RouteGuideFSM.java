package com.baidu.navisdk.ui.routeguide.fsm;

import android.os.Bundle;

import com.baidu.navisdk.util.common.LogModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The guidance page's state machine. States are named ("Car3D", "BrowseMap", "EnlargeRoadmap",
 * "DynamicLayer"...) and kept on a stack over the base guidance state; an event, named as the
 * page's callers name it, enters a state on top of the stack or leaves one.
 */
public final class RouteGuideFSM {

    private static final String TAG = "RouteGuideFSM";

    /** The guidance state the stack rests on. */
    public static final String BASE_STATE = "Car3D";

    private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

    /** Event name to the state it enters. */
    private final Map<String, String> enterEvents = new HashMap<>();

    /** Event name to the state it leaves; null leaves whatever state is on top. */
    private final Map<String, String> exitEvents = new HashMap<>();

    private final List<String> stack = new ArrayList<>();

    private boolean fullViewByUser;

    private RouteGuideFSM() {
        enterEvents.put("触碰地图", "BrowseMap");
        enterEvents.put("收到放大图显示消息", "EnlargeRoadmap");
        enterEvents.put("进入动态图层状态", "DynamicLayer");
        exitEvents.put("退出游览态", "BrowseMap");
        exitEvents.put("收到放大图隐藏消息", "EnlargeRoadmap");
        exitEvents.put("退出动态图层状态", "DynamicLayer");
        exitEvents.put("[返回]按钮点击", null);
        stack.add(BASE_STATE);
    }

    public static RouteGuideFSM getInstance() {
        return INSTANCE;
    }

    public boolean run(String event) {
        return run(event, null);
    }

    /**
     * Runs an event: an entering event puts its state on top (once), a leaving event takes its
     * state and those above it off the stack; the base state stays. Returns whether the state
     * changed.
     */
    public synchronized boolean run(String event, Bundle bundle) {
        String before = getTopState();
        if (enterEvents.containsKey(event)) {
            String state = enterEvents.get(event);
            stack.remove(state);
            stack.add(state);
        } else if (exitEvents.containsKey(event)) {
            String state = exitEvents.get(event);
            int index = state == null ? stack.size() - 1 : stack.lastIndexOf(state);
            if (index > 0) {
                stack.subList(index, stack.size()).clear();
            }
        }
        String after = getTopState();
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "run " + event + ": " + before + " -> " + after);
        }
        return !before.equals(after);
    }

    /** The state on top of the stack. */
    public synchronized String getTopState() {
        return stack.get(stack.size() - 1);
    }

    public String getCurrentState() {
        return getTopState();
    }

    public boolean isBrowseState() {
        return "BrowseMap".equals(getTopState());
    }

    public boolean isFullViewByUser() {
        return fullViewByUser;
    }

    public void setFullViewByUser(boolean fullViewByUser) {
        this.fullViewByUser = fullViewByUser;
    }
}
