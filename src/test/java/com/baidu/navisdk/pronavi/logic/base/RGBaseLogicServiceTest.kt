/*
 * Checks RGBaseLogicService's routing with a single subclass. Service declares 4172 as its message
 * id and records what reaches handleRouteGuideMsg. Its logic func, built by createLogicFunc,
 * records the reroute and sight-change callbacks. The test dispatches through
 * ViewListenerRegistry, drains the main looper and compares the recorded list, whose order follows
 * the order of dispatch.
 */
package com.baidu.navisdk.pronavi.logic.base

import android.app.Activity
import android.os.Looper
import android.os.Message
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.pageframe.logic.BNLogicFrame
import com.baidu.navisdk.vi.ViewListenerRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A pro-navigation logic service in its page's logic frame: the engine's messages of its own ids
 * reach it, the route-guide sub-status 4098 reaches its logic func by arg1, and after destroy
 * nothing does.
 */
@RunWith(RobolectricTestRunner::class)
class RGBaseLogicServiceTest {

    /**
     * heard is shared with the test, so it can assert what the service received and in which
     * order.
     */
    class Service(context: BaseLogicContext, val heard: MutableList<String>) :
        RGBaseLogicService<BaseLogicContext>(context) {
        /**
         * Only 4172 is declared here; 4173 and 4098 reach the logic func without being listed.
         */
        override fun getRouteGuideMsgTypes() = intArrayOf(4172)

        override fun handleRouteGuideMsg(msg: Message) {
            heard.add("msg ${msg.what}")
        }

        /**
         * Only the two overridden callbacks record anything; every other callback keeps
         * BaseRouteGuideLogic's behaviour.
         */
        override fun createLogicFunc() = object : BaseRouteGuideLogic() {
            override fun onReRouteComplete(msg: Message?) {
                heard.add("reroute")
            }

            override fun onNaviSightChanged(msg: Message?) {
                heard.add("sight ${msg?.arg1}")
            }
        }
    }

    @Test
    fun engineMessagesReachTheServiceUntilDestroy() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        val context = BaseLogicContext(activity, "ProNavi", DataCenter.create(), false)
        context.attachBase(AppContext2.create(activity))
        val heard = ArrayList<String>()
        // An empty anonymous BNLogicFrame is enough, because the service is registered before
        // start.
        val frame = object : BNLogicFrame<BaseLogicContext>(context) {}
        frame.registerService(Service(context, heard))
        frame.start()

        ViewListenerRegistry.dispatchMessage(4172, 0, 1)
        ViewListenerRegistry.dispatchMessage(4173, 0, 1)
        ViewListenerRegistry.dispatchMessage(4098, 3, 0)
        ViewListenerRegistry.dispatchMessage(4098, 9, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // One entry per dispatch, in dispatch order: 4172 goes to handleRouteGuideMsg, 4173 to
        // onReRouteComplete, and each 4098 to onNaviSightChanged with its arg1.
        assertEquals(listOf("msg 4172", "reroute", "sight 3", "sight 9"), heard)

        frame.destroy()
        ViewListenerRegistry.dispatchMessage(4172, 0, 1)
        ViewListenerRegistry.dispatchMessage(4098, 3, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Still 4, because the messages sent after destroy reach neither the service nor its logic
        // func.
        assertEquals(4, heard.size)
    }
}
