/*
 * Exits cruise when the auto-exit LiveData of CruiseExitModel emits true and the layout is not
 * landscape. The observer is registered with observeForever in observeData, so it is not tied to a
 * lifecycle and has to be removed explicitly in onViewDestroyed.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component

import androidx.lifecycle.Observer
import com.baidu.navisdk.cruise.logic.model.CruiseExitModel
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.util.common.LogModule

/**
 * @Description: 退出游览处理Component
 */
class TLCruiseAutoExitComponent(
    context: TLCruiseUiContext,
) : CruiseComponent<TLCruiseUiContext>(context) {

    /**
     * Null when the context has no CruiseExitModel; in that case nothing is observed or removed.
     */
    private val cruiseModel: CruiseExitModel? by lazy {
        context.getLogicModel(CruiseExitModel::class.java)
    }

    /**
     * Lazy, so observeData and onViewDestroyed use the same Observer instance; removeObserver only
     * detaches the exact instance that was added.
     */
    private val exitObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { autoExit ->
            if (LogModule.CRUISE.isEnabled()) LogModule.CRUISE.e(
                TAG,
                "autoExit: $autoExit"
            )
            //自动退出巡航
            if (autoExit && !context.isLandscapeLayout()) {
                AccountManager.exitCruise(context.isLandscapeLayout())
            }
        }
    }

    override fun getComponentName(): String {
        return "CruiseAutoExitComponent"
    }

    override fun observeData() {
        cruiseModel?.let {
            it.getAutoExitData().observeForever(exitObserver)
        }
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        cruiseModel?.let {
            it.getAutoExitData().removeObserver(exitObserver)
        }
    }
}
