package com.baidu.navisdk.cruise.logic.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 巡航状态: whether cruise guidance is running, so it is started and stopped once.
 */
class CruiseNavState : DataModel<PageLogicContext>() {
    var isRunning: Boolean = false
}
