/*
 * Base for navigation logic services that ties the page lifecycle to overridable hooks. Create
 * registers handleApi under getFuncName and then runs onInit. Start and stop add and remove
 * listeners. Destroy runs onRelease and then removes the api. The nav state, load state and route
 * plan models are looked up from the context only on first use and reused after that. Route index
 * changes come in through notifyRouteIndexChanged, which wraps the subclass hook in logging.
 */
package com.baidu.navisdk.b4nav.framework.service;

import com.baidu.navisdk.apicenter.ApiRequest;
import com.baidu.navisdk.apicenter.ApiResult;
import com.baidu.navisdk.b4nav.NavContext;
import com.baidu.navisdk.b4nav.service.NavStateService;
import com.baidu.navisdk.b4nav.service.load.NavLoadState;
import com.baidu.navisdk.pageframe.logic.BNLogicService;
import com.baidu.navisdk.service.routeplan.RoutePlanModel;
import com.baidu.navisdk.util.common.LogModule;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class CoreService<C extends NavContext> extends BNLogicService<C> {

   /**
    * Each field holds a deferred lookup set in the constructor. getValue resolves it on the first
    * call and returns the same model afterwards.
    */
   private Lazy navService;
   private Lazy loadService;
   private Lazy routePlanService;

   protected final NavStateService getNavService() {
      return (NavStateService) navService.getValue();
   }

   protected final RoutePlanModel getRoutePlanService() {
      return (RoutePlanModel) routePlanService.getValue();
   }


   protected void onRouteIndexChanged(int curIndex, boolean isAuto) {
   }

   /**
    * This method is final so the logging always brackets the hook; subclasses override
    * onRouteIndexChanged instead. Both log steps run only while the B4NAV module is enabled.
    */
   public final void notifyRouteIndexChanged(int curIndex, boolean isAuto) {
      if (LogModule.B4NAV.isEnabled()) {
         LogModule.B4NAV.e(getTag(), getTag()
                 + "::routeIndexChanged" + ", curIndex = " + curIndex + ", isAuto = " + isAuto);
         logStart("routeIndexChanged");
      }
      onRouteIndexChanged(curIndex, isAuto);
      if (LogModule.B4NAV.isEnabled()) {
         logEnd("routeIndexChanged");
      }
   }

   /** The page's context, as the b4nav services name it. */
   protected final C getNavContext() {
      return getLogicContext();
   }

   protected final NavLoadState getLoadService() {
      return (NavLoadState) loadService.getValue();
   }

   protected CoreService(C context) {
      super(context);
      navService = LazyKt.lazy(() -> context.getLogicModel(NavStateService.class));
      loadService = LazyKt.lazy(() -> context.getLogicModel(NavLoadState.class));
      routePlanService = LazyKt.lazy(() -> context.getLogicModel(RoutePlanModel.class));
   }

   /** The name this service answers requests under; its service name unless overridden. */
   public String getName() {
      return getServiceName();
   }

   /**
    * The api is registered and removed under this name, so the name must stay the same from create
    * to destroy or the removal misses the entry.
    */
   @Override
   public String getFuncName() {
      return getName();
   }

   /** Answers the requests sent to this service's name; none by default. */
   public ApiResult handleApi(ApiRequest api) {
      return null;
   }

   protected void onInit() {
   }

   protected void registerListeners() {
   }

   protected void unregisterListeners() {
   }

   protected void onRelease() {
   }

   /** Registers the service's api on create, its listeners while started. */
   @Override
   protected void onCreate() {
      getLogicContext().registerApi(getFuncName(), this::handleApi);
      onInit();
   }

   @Override
   protected void onStart() {
      registerListeners();
   }

   @Override
   protected void onStop() {
      unregisterListeners();
   }

   @Override
   protected void onDestroy() {
      onRelease();
      getLogicContext().unregisterApi(getFuncName());
   }
}
