/*
 * Navigation feature that switches the Aoi service on when started and refreshes it when stopped,
 * keeping an empty repository of its own.
 */
package com.baidu.navisdk.b4nav.func.aoi;

import com.baidu.navisdk.api.aoi.AoiApi;
import com.baidu.navisdk.b4nav.NavContext;
import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.b4nav.framework.repository.BaseRepository;
import com.baidu.navisdk.util.common.LogModule;

public class AoiFunc<C extends NavContext> extends CoreFunc<BaseRepository, C> {

  public AoiFunc(C context) {
    super(context);
    setRepository(new BaseRepository());
  }

  @Override
  protected void attachChildren() {
    super.attachChildren();
  }

  public void renderAoi(boolean isRenderStart) {
    if (LogModule.B4NAV.isEnabled()) {
      LogModule.B4NAV.e(getTag(), "renderAoi --> isRenderStart = "
              + isRenderStart);
    }
    AoiApi.INSTANCE.getService().setEnabled(true);
  }

  @Override
  protected void onStartHook() {
    super.onStartHook();
    // The service is turned on only for a route whose via points are sorted and which is not a
    // third-point route.
    if (loadService().isViaSorted() && !loadService().isThirdPointRoute()) {
      renderAoi(true);
    }
  }

  @Override
  protected void onStopHook() {
    super.onStopHook();
    // Once navigation has set its finished flag, stopping no longer refreshes the service.
    if (!navService().isFinishedFlag()) {
      AoiApi.INSTANCE.getService().refresh();
    }
  }

  @Override
  public String getFuncName() {
    return "AoiFunc";
  }

}
