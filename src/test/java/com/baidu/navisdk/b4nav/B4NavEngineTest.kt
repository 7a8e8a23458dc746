/*
 * Hosts a before-navigation engine on a Robolectric activity. It registers two services and a
 * function before start, then checks that the IDSS API is published once the engine starts. It
 * sends an instruction request by name through the API center and sees its parameter land in
 * AsrResultModel. After destroy, both service names must be gone from the context.
 */
package com.baidu.navisdk.b4nav

import android.app.Activity
import com.baidu.navisdk.b4nav.framework.B4NavEngine
import com.baidu.navisdk.b4nav.func.autorefresh.AutoRefreshFunc
import com.baidu.navisdk.b4nav.model.AsrResultModel
import com.baidu.navisdk.b4nav.service.idss.IdssService
import com.baidu.navisdk.b4nav.service.instruction.ResultInstructionService
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.init.InitChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A before-navigation page hosted in an activity: its engine starts the b4nav services, which
 * answer requests sent to their names through the context, and stops them again.
 */
@RunWith(RobolectricTestRunner::class)
class B4NavEngineTest {

    /**
     * A NavContext named "b4nav" with a fresh DataCenter, based on an AppContext2 built from the
     * activity.
     */
    class PageContext(activity: Activity) : NavContext(activity, "b4nav", DataCenter.create()) {
        init {
            setBaseContext(AppContext2.create(activity))
        }
    }

    /**
     * A concrete subclass so the generic engine can be created.
     */
    class PageEngine(context: PageContext) : B4NavEngine<PageContext>(context)

    @Test
    fun engineStartsServicesThatAnswerRequests() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        /**
         * Initialization is reported as succeeded before any context, engine or service is built.
         */
        InitChecker.onInitResult(true)
        val context = PageContext(activity)
        val engine = PageEngine(context)
        engine.registerService(IdssService(context))
        engine.registerService(ResultInstructionService(context))
        engine.registerFunc(AutoRefreshFunc(context))

        engine.start()
        assertTrue(context.hasApi("IdssService"))
        /**
         * The parameter 7 sent here is the value read back from the volume data below.
         */
        context.getApiCenter().service("InstructionService").setType(2).setParamA(7).send()
        assertEquals(7, context.getModel(AsrResultModel::class.java).volumeData.value)

        engine.destroy()
        /**
         * After destroy, neither service name resolves through the context.
         */
        assertFalse(context.hasApi("InstructionService"))
        assertFalse(context.hasApi("IdssService"))
    }
}
