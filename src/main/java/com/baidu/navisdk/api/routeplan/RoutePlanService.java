/*
 * Contract for the route-planning service. Callers register interceptors, result listeners and
 * data listeners, then start a plan with calcRoute; they can also cancel it, read the route count
 * or read back the request. Car-rule results reach DataListener either through plain registration
 * or through addResultListenerSticky, which also passes the current results at once. The
 * DefaultImpls helpers hand init and release to ApiModule.ApiLifecycle and fill in defaults for
 * arguments a caller leaves out.
 */
package com.baidu.navisdk.api.routeplan;

import com.baidu.navisdk.api.ApiModule;
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam;
import com.baidu.navisdk.api.routeplan.data.limit.RouteLimitInfo;
import com.baidu.navisdk.api.routeplan.interceptor.RoutePlanInterceptor;
import com.baidu.navisdk.api.routeplan.interfaces.RoutePlanCalcMode;
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener;
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanListener;

/**
 * <p> 算路服务
 */
public interface RoutePlanService extends ApiModule {
    void addInterceptor(RoutePlanInterceptor interceptor);    //  添加 算路拦截器
    void removeInterceptor(RoutePlanInterceptor interceptor);       //  移除 算路拦截器

    void addRoutePlanDataListener(RoutePlanListener<?> listener, boolean isSticky);     // 添加 算路结果监听器
    void removeRoutePlanDataListener(RoutePlanListener<?> listener);     // 移除 算路结果监听器
    void addDataListener(RoutePlanDataListener listener);    //  添加 算路数据监听器
    void removeDataListener(RoutePlanDataListener listener); //  移除 算路数据监听器

    boolean calcRoute(BNRouteSearchParam params, RoutePlanCalcMode mode); // 算路（计算 or 动态请求）
    void cancelRoutePlan();                                 // 取消算路
    int getRouteCount();                                    // 获取线路数量
    BNRouteSearchParam getRequest();                        // 获取 算路请求

    /** Receives the results of each plan by kind: the car rules (limits) of each route. */
    interface DataListener {
        default void onGetCarRulesByCarNum(int requestId, String carNum, java.util.ArrayList<RouteLimitInfo> limitInfos) {
        }
    }

    void registerCallback(DataListener callback);           // 添加 算路结果回调
    void unregisterCallback(DataListener callback);         // 移除 算路结果回调

    /** Registers the callback and hands it the current plan's results at once. */
    void addResultListenerSticky(DataListener callback);

    // 接口方法的默认实现及带默认参数的调用
    final class DefaultImpls {
        /**
         * Only forwards to ApiModule.ApiLifecycle; the module setup itself happens there, and
         * release below is its teardown counterpart.
         */
        public static void init(RoutePlanService service) {
            ApiModule.ApiLifecycle.initModule(service);
        }

        public static void addRoutePlanDataListener$default(RoutePlanService service, RoutePlanListener<?> listener, boolean isSticky, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addRoutePlanDataListener");
            }
            // Bit 2 of mask marks isSticky as omitted, so it becomes false; with mask 0 the
            // caller's value is passed unchanged. A non-null handler is refused before the service
            // is called.
            service.addRoutePlanDataListener(listener, (mask & 2) != 0 ? false : isSticky);
        }

        public static boolean calcRoute$default(RoutePlanService service, BNRouteSearchParam params, RoutePlanCalcMode mode, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: calcRoute");
            }
            // Same rule for mode: mask 0 keeps the caller's mode, while mask 2 puts
            // RoutePlanCalcMode.CALC in its place whatever mode was passed. The returned boolean
            // comes straight from the service's calcRoute.
            return service.calcRoute(params, (mask & 2) != 0 ? RoutePlanCalcMode.CALC : mode);
        }

        public static void release(RoutePlanService service) {
            ApiModule.ApiLifecycle.releaseModule(service);
        }
    }
}
