/*
 * Process-wide registry of host-supplied callbacks, keyed by the name constants above. The host
 * calls register, and guidance code reads through typed getters that all go through find. find
 * returns null when the name is absent or the stored object is of another type. getMab,
 * obtainCommonInterface and obtainGuidePageInterface instead return do-nothing fallbacks, so their
 * callers need no null check. clear drops every registration, so hosts must register again
 * afterwards.
 */
package com.baidu.navisdk.framework.interfaces;

import com.baidu.navisdk.framework.interfaces.pronavi.IntervalSpeedItem;
import com.baidu.voicesquare.interfaces.VoiceInterfaceImplProxy;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 宿主接口管理：宿主按名字注册它实现的接口，导航各模块按名字或类型取用。
 */
public class InterfaceManager {
    public static final String NAV_STATUS = "NavStatusInterface";
    public static final String PRO_NAVI = "ProNaviInterface";
    public static final String ROUTE_GUIDE = "RouteGuide";
    public static final String MAB = "Mab";
    public static final String VOICE_PROXY = "VoiceProxy";
    public static final String MAP_STATUS_CENTER = "MapStatusCenter";
    public static final String NAV_STATISTICS = "NavStatistics";
    public static final String COMMON = "CommonInterface";
    public static final String GUIDE_PAGE = "GuidePageInterface";

    /**
     * Eagerly created singleton; every getter reads this one map, so registrations are shared
     * across the whole process.
     */
    private static final InterfaceManager INSTANCE = new InterfaceManager();

    /**
     * A concurrent map, so register, clear and lookups may come from different threads without
     * extra locking; a null name throws here.
     */
    private final ConcurrentHashMap<String, Object> interfaces = new ConcurrentHashMap<>();

    public static InterfaceManager getInstance() {
        return INSTANCE;
    }

    /** 宿主注册接口；传 null 即注销 */
    public void register(String name, Object impl) {
        // ConcurrentHashMap rejects null values, so a null impl removes the entry instead of being
        // stored; registering again under the same name replaces the earlier impl.
        if (impl == null) {
            interfaces.remove(name);
        } else {
            interfaces.put(name, impl);
        }
    }

    public Object get(String name) {
        return interfaces.get(name);
    }

    /** 导航开始前调用：宿主注册的接口保持可用 */
    public void init() {
    }

    /** 导航结束：注销全部接口 */
    public void clear() {
        interfaces.clear();
    }

    @SuppressWarnings("unchecked")
    private <T> T find(String name, Class<T> type) {
        Object o = interfaces.get(name);
        // isInstance is false for null, so a missing name and a wrong-typed registration both give
        // null; e.g. a String registered under ROUTE_GUIDE makes getRouteGuide return null.
        return type.isInstance(o) ? (T) o : null;
    }

    public NavStatusInterface getNavStatusInterface() {
        return find(NAV_STATUS, NavStatusInterface.class);
    }

    /**
     * Same lookup as getNavStatusInterface under another name.
     */
    public NavStatusInterface getNavStatus() {
        return getNavStatusInterface();
    }

    /** 逻辑层回调即宿主的导航状态接口 */
    public NavStatusInterface getLogicCallback() {
        return getNavStatusInterface();
    }

    public IntervalSpeedItem getProNaviInterface() {
        return find(PRO_NAVI, IntervalSpeedItem.class);
    }

    public RouteGuideInterface getRouteGuide() {
        return find(ROUTE_GUIDE, RouteGuideInterface.class);
    }

    /** 未注册时给一个不做事的实现，调用方直接使用 */
    public MabInterface getMab() {
        MabInterface mab = find(MAB, MabInterface.class);
        // When nothing is registered, a new lambda is made on each call, and it ignores the type
        // it is given.
        return mab != null ? mab : type -> { };
    }

    public VoiceInterfaceImplProxy getVoiceProxy() {
        return find(VOICE_PROXY, VoiceInterfaceImplProxy.class);
    }

    public MapStatusCenter getMapStatusCenter() {
        return find(MAP_STATUS_CENTER, MapStatusCenter.class);
    }

    public NavStatisticsInterface getNavStatistics() {
        return find(NAV_STATISTICS, NavStatisticsInterface.class);
    }

    /** 未注册时：没有当前城市 */
    public CommonInterface obtainCommonInterface() {
        CommonInterface common = find(COMMON, CommonInterface.class);
        // The fallback reports no city: hasCurCity false, an empty name and code 0; a new instance
        // is made on each call.
        return common != null ? common : new CommonInterface() {
            @Override
            public boolean hasCurCity() {
                return false;
            }

            @Override
            public String getCurCityName() {
                return "";
            }

            @Override
            public int getCurCityCode() {
                return 0;
            }
        };
    }

    /** 未注册时：诱导页未显示 */
    public GuidePageInterface obtainGuidePageInterface() {
        GuidePageInterface page = find(GUIDE_PAGE, GuidePageInterface.class);
        // The fallback answers false on every call.
        return page != null ? page : () -> false;
    }
}
