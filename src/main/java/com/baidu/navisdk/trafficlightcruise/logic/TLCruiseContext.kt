/*
 * Gives traffic-light cruise its own context type; all constructor arguments go unchanged to
 * CruiseContext, and nothing is added.
 */
package com.baidu.navisdk.trafficlightcruise.logic

import android.app.Activity
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.framework.data.DataCenter

class TLCruiseContext(
    activity: Activity,
    bizName: String,
    id: Int,
    dataCenter: DataCenter
) : CruiseContext(activity, bizName, id, dataCenter) {

}
