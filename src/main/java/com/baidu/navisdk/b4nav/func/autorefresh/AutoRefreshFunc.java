package com.baidu.navisdk.b4nav.func.autorefresh;

import com.baidu.navisdk.api.routeplan.RoutePlanApi;
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener;
import com.baidu.navisdk.b4nav.NavContext;
import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.b4nav.framework.repository.BaseRepository;
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask;
import com.baidu.navisdk.util.worker.lite.WorkerCenter;

public class AutoRefreshFunc<C extends NavContext> extends CoreFunc<BaseRepository, C> {

  public AutoRefreshFunc(C context) {
    super(context);
    setRepository(new BaseRepository());
  }

  private RoutePlanDataListener routePlanListener;
  private LiteWorkerTask refreshTask;

  @Override
  protected void attachChildren() {
    super.attachChildren();
  }

  @Override
  protected void detachChildren() {
    super.detachChildren();
    // The task is cancelled both here and on stop, so either teardown path stops a pending
    // refresh.
    WorkerCenter.cancelTask(refreshTask);
  }

  @Override
  protected void onStartHook() {
    super.onStartHook();
    // Added on start and removed on stop, so each registration is paired with its removal. No
    // listener is set here, and the route plan service takes none that is null.
    if (routePlanListener != null) {
      RoutePlanApi.INSTANCE.getService().addDataListener(routePlanListener);
    }
  }

  @Override
  protected void onStopHook() {
    super.onStopHook();
    if (routePlanListener != null) {
      RoutePlanApi.INSTANCE.getService().removeDataListener(routePlanListener);
    }
    WorkerCenter.cancelTask(refreshTask);
  }

  @Override
  public String getFuncName() {
    return "AutoRefreshFunc";
  }
}
