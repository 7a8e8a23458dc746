/*
 * Decides whether the plate used for traffic limits has changed during navigation, and asks for
 * the plate list once the function has really started. isLimitChanged compares the repository's
 * cached plate with a fresh lookup by trip mode and plate id.
 */
package com.baidu.navisdk.b4nav.func.limit;

import com.baidu.navisdk.api.plate.data.PlateInfo;
import com.baidu.navisdk.b4nav.NavContext;
import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.util.common.LogModule;

/**
 * 限行相关处理功能
 */
public abstract class LimitFunc<R extends LimitRepository, C extends NavContext> extends CoreFunc<R, C> {

    protected LimitFunc(C context) {
        super(context);
    }

    /**
     * The cache is replaced before the load and navigation checks, so even a call that returns
     * false moves the baseline for the next call. When both checks pass, the route-changed flag is
     * cleared, and true means the plates differ.
     */
    public boolean isLimitChanged() {

        PlateInfo curPlateModel = getRepository().getPlateModel();

        PlateInfo latestPlateModel = getRepository().queryPlate(getContext().getTripMode(), getContext().getPlateId());
        getRepository().setPlateModel(latestPlateModel);

        if (!loadService().isLoadReady()) {
            return false;
        }
        if (!navService().isNavigating()) {
            return false;
        }

        navService().setRouteChanged(false);
        if (LogModule.CAR_PLATE.isEnabled()) {
            LogModule.CAR_PLATE.print(getTag(),
                    "isLimitChanged: curPlateModel " + curPlateModel);
            LogModule.CAR_PLATE.print(getTag(),
                    "isLimitChanged: latestPlateModel " + latestPlateModel);
            LogModule.CAR_PLATE.print(getTag(),
                    "isLimitChanged: equals " + isSamePlate(curPlateModel, latestPlateModel));
        }
        return !isSamePlate(curPlateModel, latestPlateModel);
    }

    /**
     * Protected so subclasses can change the comparison; by default it calls equals on the latest
     * plate.
     */
    protected boolean isSamePlate(PlateInfo curPlateModel, PlateInfo latestPlateModel) {
        return latestPlateModel.equals(curPlateModel);
    }

    @Override
    public String getName() {
        return "LimitFunc";
    }

    @Override
    protected void onPostReallyStartImpl() {
        super.onPostReallyStartImpl();
        getRepository().requestMultiPlate(getContext().getTripMode());
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
    }

    @Override
    protected void onPauseHook() {
        super.onPauseHook();
    }

    @Override
    protected void onStopHook() {
        super.onStopHook();
    }
}
