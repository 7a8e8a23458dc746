package com.baidu.navisdk.ui.routeguide.fsm;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.pronavi.logic.control.NaviLogicController;
import com.baidu.navisdk.pronavi.logic.control.RGInterceptor;
import com.baidu.navisdk.pronavi.state.RGUiStateListener;
import com.baidu.navisdk.util.common.LogModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The guidance page's state machine. States are named ("SimpleGuide", "BrowseMap", "EnlargeRoadmap",
 * "DynamicLayer", "HUD"...) and kept on a stack over the glass state, the map state guidance rests on
 * ("Car3D", "North2D", or the user's overview "Fullview"), with plain guidance ("SimpleGuide") always next above it; an event, named as the page's callers name it, enters a state on top of
 * the stack or leaves one; the overview event puts the overview under plain guidance, and
 * continuing the guidance ("继续导航") leaves every state above plain guidance and the overview.
 * Each state is an {@link RGBaseState}, found by its name
 * (RGState + name in this package, a plain state otherwise): the state left is exited, the state
 * entered is entered and run, and the UI listeners are told, the event under "run_event".
 */
public final class RouteGuideFSM implements NaviLogicController {

    private static final String TAG = "RouteGuideFSM";

    /** The map (glass) state the stack rests on. */
    public static final String BASE_STATE = "Car3D";

    /** Plain guidance: the state above the glass state that no event leaves. */
    public static final String NAVI_STATE = "SimpleGuide";

    /** The user's overview of the whole route: a glass state. */
    public static final String FULL_VIEW_STATE = "Fullview";

    /** The event that shows the overview. */
    public static final String FULL_VIEW_EVENT = "[全览]按钮点击";

    /** The event that goes back to plain guidance on the map state. */
    public static final String CONTINUE_EVENT = "继续导航";

    private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

    /** Event name to the state it enters. */
    private final Map<String, String> enterEvents = new HashMap<>();

    /** Event name to the state it leaves; null leaves whatever state is on top. */
    private final Map<String, String> exitEvents = new HashMap<>();

    private final List<String> stack = new ArrayList<>();

    private final Map<String, RGBaseState> states = new HashMap<>();

    private final List<RGUiStateListener> listeners = new CopyOnWriteArrayList<>();

    private final List<RGInterceptor> interceptors = new CopyOnWriteArrayList<>();

    /** Whether a guidance page runs the machine; the glass state is empty otherwise. */
    private boolean started;

    private boolean fullViewByUser;

    /** The map state the overview goes back to. */
    private String backMapState = BASE_STATE;

    /** States that stand one instead of the other (entering one leaves the other). */
    private final Map<String, String> alternates = new HashMap<>();

    private RouteGuideFSM() {
        enterEvents.put("触碰地图", "BrowseMap");
        enterEvents.put("拖动地图", "BrowseMap");
        enterEvents.put("进入HUD", "HUD");
        enterEvents.put("从HUD去HUD镜像页", "HUDMirror");
        enterEvents.put("从HUD镜像页回到HUD", "HUD");
        alternates.put("HUD", "HUDMirror");
        alternates.put("HUDMirror", "HUD");
        enterEvents.put("收到放大图显示消息", "EnlargeRoadmap");
        enterEvents.put("进入动态图层状态", "DynamicLayer");
        enterEvents.put("进入沿途搜索V2态", "OnWaySearch");
        enterEvents.put("进入室内停车场", "IndoorPark");
        exitEvents.put("退出游览态", "BrowseMap");
        exitEvents.put("收到放大图隐藏消息", "EnlargeRoadmap");
        exitEvents.put("退出动态图层状态", "DynamicLayer");
        exitEvents.put("退出沿途搜索V2态", "OnWaySearch");
        exitEvents.put("退出室内停车场", "IndoorPark");
        exitEvents.put("[返回]按钮点击", null);
        stack.add(BASE_STATE);
        stack.add(NAVI_STATE);
    }

    public static RouteGuideFSM getInstance() {
        return INSTANCE;
    }

    /** A guidance page starts: the machine rests on the base state. */
    public synchronized void start() {
        started = true;
        backMapState = BASE_STATE;
        stack.clear();
        stack.add(BASE_STATE);
        stack.add(NAVI_STATE);
    }

    /** The page is gone: the states, listeners and full-view flag are dropped. */
    public synchronized void reset() {
        started = false;
        stack.clear();
        stack.add(BASE_STATE);
        stack.add(NAVI_STATE);
        states.clear();
        listeners.clear();
        interceptors.clear();
        fullViewByUser = false;
        backMapState = BASE_STATE;
    }

    @Override
    public boolean run(String event) {
        return run(event, null);
    }

    /**
     * Runs an event: an entering event puts its state on top (once), a leaving event takes its
     * state and those above it off the stack; the glass and plain guidance states stay. A state to be entered may
     * refuse (its intercept). Returns whether the state changed.
     */
    @Override
    public boolean run(String event, Bundle bundle) {
        if (FULL_VIEW_EVENT.equals(event) || CONTINUE_EVENT.equals(event)) {
            return runGlass(event, bundle);
        }
        String before;
        String after;
        synchronized (this) {
            before = getTopState();
            List<String> next = new ArrayList<>(stack);
            if (enterEvents.containsKey(event)) {
                String state = enterEvents.get(event);
                if (getState(state).intercept(bundle) || isIntercepted(state, bundle, before)) {
                    return false;
                }
                next.remove(state);
                next.remove(alternates.get(state));
                next.add(state);
            } else if (exitEvents.containsKey(event)) {
                String state = exitEvents.get(event);
                int index = state == null ? next.size() - 1 : next.lastIndexOf(state);
                if (index > 1) {
                    next.subList(index, next.size()).clear();
                }
            }
            stack.clear();
            stack.addAll(next);
            after = getTopState();
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "run " + event + ": " + before + " -> " + after);
        }
        if (before.equals(after)) {
            return false;
        }
        changeState(before, after, withEvent(bundle, event));
        return true;
    }

    /**
     * The overview event shows the overview under plain guidance (the user set it); continuing
     * leaves every state above plain guidance, then the overview for the map state it came from.
     */
    private boolean runGlass(String event, Bundle bundle) {
        Bundle params = withEvent(bundle, event);
        boolean changed = CONTINUE_EVENT.equals(event) && leaveStatesOverNavi(params);
        String glass = FULL_VIEW_EVENT.equals(event) ? FULL_VIEW_STATE : backMapState;
        String before;
        synchronized (this) {
            before = stack.get(0);
            if (before.equals(glass) || (FULL_VIEW_EVENT.equals(event)
                    && (getState(glass).intercept(bundle) || isIntercepted(glass, bundle, getTopState())))) {
                return changed;
            }
            if (FULL_VIEW_STATE.equals(glass)) {
                backMapState = before;
            }
            fullViewByUser = FULL_VIEW_STATE.equals(glass);
            stack.set(0, glass);
        }
        changeState(before, glass, params);
        return true;
    }

    /** The bundle the listeners get: the caller's, with the event under "run_event". */
    private static Bundle withEvent(Bundle bundle, String event) {
        Bundle params = bundle != null ? bundle : new Bundle();
        params.putString("run_event", event);
        return params;
    }

    /** Leaves [before] for [after]: exit, listeners told, enter and run. */
    private void changeState(String before, String after, Bundle bundle) {
        Bundle params = bundle != null ? bundle : new Bundle();
        getState(before).exit();
        for (RGUiStateListener listener : listeners) {
            listener.onExitState(before, after, params);
        }
        RGBaseState state = getState(after);
        state.enter(bundle);
        state.excute(bundle);
        for (RGUiStateListener listener : listeners) {
            listener.onEnterState(before, after, params);
        }
    }

    /** Back to plain guidance: every state over it is left. */
    public void enterNaviState() {
        leaveStatesOverNavi(null);
    }

    /** Leaves every state over plain guidance; false when there was none. */
    private boolean leaveStatesOverNavi(Bundle bundle) {
        String before;
        String after;
        synchronized (this) {
            before = getTopState();
            stack.subList(2, stack.size()).clear();
            after = getTopState();
        }
        if (before.equals(after)) {
            return false;
        }
        changeState(before, after, bundle);
        return true;
    }

    /**
     * The map state guidance goes back to ("Car3D", "North2D"): it becomes the glass state under
     * the stack, or, during the overview, the state the overview goes back to.
     */
    public synchronized void cacheBackMapState(String mapState) {
        if (!TextUtils.isEmpty(mapState)) {
            backMapState = mapState;
            if (!FULL_VIEW_STATE.equals(stack.get(0))) {
                stack.set(0, mapState);
            }
        }
    }

    /** The state object of [name]. */
    public synchronized RGBaseState getState(String name) {
        RGBaseState state = states.get(name);
        if (state == null) {
            state = RGBaseState.create(name);
            states.put(name, state);
        }
        return state;
    }

    /** The state on top of the stack. */
    public synchronized String getTopState() {
        return stack.get(stack.size() - 1);
    }

    public synchronized boolean isTopState(String state) {
        return getTopState().equals(state);
    }

    @Override
    public String getCurrentState() {
        return getTopState();
    }

    /** The map state under the stack; empty while no page runs the machine. */
    @Override
    public synchronized String getCurrentGlassState() {
        return started ? stack.get(0) : "";
    }

    public boolean isBrowseState() {
        return "BrowseMap".equals(getTopState());
    }

    public void addUiStateListener(RGUiStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeUiStateListener(RGUiStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setInterceptor(RGInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    @Override
    public void removeInterceptor(RGInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    /** Whether an interceptor keeps the machine from entering [state]. */
    private boolean isIntercepted(String state, Bundle bundle, String from) {
        for (RGInterceptor interceptor : interceptors) {
            if (interceptor.interceptFsmState(state, bundle, from)) {
                return true;
            }
        }
        return false;
    }

    /** Whether [state] is on the stack (the top or under the states above it). */
    public synchronized boolean hasState(String state) {
        return stack.contains(state);
    }

    /** State changes animate unless an interceptor turns animation off. */
    public boolean isAnimationEnabled() {
        for (RGInterceptor interceptor : interceptors) {
            if (!interceptor.isAnimationEnabled()) {
                return false;
            }
        }
        return true;
    }

    public boolean isFullViewByUser() {
        return fullViewByUser;
    }

    public boolean isSetFullViewByUser() {
        return isFullViewByUser();
    }

    @Override
    public void setFullViewByUser(boolean fullViewByUser) {
        this.fullViewByUser = fullViewByUser;
    }
}
