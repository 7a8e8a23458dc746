/*
 * Maps the numeric code of an ApiRequest to the action that serves it and binds the page context
 * to that action; BNCommandComponent uses this class as its command router.
 */
package com.baidu.navisdk.pronavi.ui.command

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.BaseJumperHandler
import com.baidu.navisdk.jumper.impl.DefaultJumperAction
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction.CarLogoAction
import com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction.CarManageAction
import com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction.CustomNaviAction
import com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction.OpenSettingAction
import com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction.ParkLotListAction
import com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction.ReportUgcAction
import com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction.RouteSearchAction

class CommandFactory : BaseJumperHandler<PageUiContext>() {
    override fun doJump(context: PageUiContext, api: ApiRequest): ActionHandler {
        // Each call builds a new handler, so no action state carries over from one request to the
        // next; for example, a request with code 10004 yields a new RouteSearchAction.
        return when (val code = api.code) {
            // 自定义导航
            10001 -> CustomNaviAction(context)
            // 车标
            10002 -> CarLogoAction(context)
            // 车辆管理
            10003 -> CarManageAction(context)
            // 切换/选择路线
            10004 -> RouteSearchAction(context)
            // 上报拥堵事件
            10005 -> ReportUgcAction(context)
            // 导航设置
            10006 -> OpenSettingAction(context)
            // 停车场列表
            10016 -> ParkLotListAction(context)
            else -> {
                // Any code outside the seven listed, such as 10007, falls back to
                // DefaultJumperAction, so doJump always returns a handler and never null.
                DefaultJumperAction()
            }
        }
    }
}
