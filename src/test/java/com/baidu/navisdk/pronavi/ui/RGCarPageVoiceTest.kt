package com.baidu.navisdk.pronavi.ui

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.asr.i.AsrCallback
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.interfaces.asr.AsrResponse
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The voice assistant on the car page (its "asr" feature set by the host): a recognised page
 * command runs its action on the page, an engine command is carried out by the engine, and an
 * unknown command is answered as not supported.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGCarPageVoiceTest {

    /** The assistant's callback: the delay of the synced action, or of the given-up one. */
    private class Callback : AsrCallback {
        var synced: Long? = null
        var cancelled: Long? = null
        override fun onActionSync(delay: Long) { synced = delay }
        override fun onActionCancel(delay: Long) { cancelled = delay }
    }

    private lateinit var host: GuidancePageHost
    private val callback = Callback()

    @Before
    fun startTheCarPage() {
        FeatureSwitch.set("asr", true)
        host = GuidancePageHost()
        host.start()
    }

    @After
    fun leaveThePage() {
        host.leave()
        FeatureSwitch.set("asr", false)
    }

    /** The user said [said]; the assistant recognised the page command [what]. */
    private fun pageCommand(what: Int, said: String): AsrResponse? =
        AsrManager.getInstance().handleResult("api_command", AsrResult().apply {
            instruction = said
            ttsText = "好的"
            callback = this@RGCarPageVoiceTest.callback
            apiParams = JSONObject().put("receiver", "ui").put("target", "BNCommandComponent").put("what", what)
        })

    private fun lastAnswer(): AsrResponse = AsrManager.getInstance().getResponses().last()

    private fun shownViews(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownViews(g.getChildAt(it)) } } ?: emptyList())

    /** "Open settings" recognised: the views it brought up on the page, outermost first. */
    private fun openSettings(): List<View> {
        host.draw("voice-before-settings")
        val before = shownViews(host.root).toSet()
        pageCommand(10006, "打开导航设置")
        host.draw("voice-open-settings")
        return shownViews(host.root).filter { it !in before }
    }

    @Test
    fun openSettingsShowsTheSettingsMenuOverThePage() {
        val opened = openSettings()

        assertTrue(opened.isNotEmpty())
        // The menu covers the page, across its whole width.
        assertEquals(host.root.width, opened.first().width)
        assertEquals("好的", lastAnswer().tips)
        assertTrue(lastAnswer().isShowPanel)
        assertEquals(0L, callback.synced)
    }

    @Test
    fun routeAndCongestionCommandsRunTheirActionsAndOnlySpeak() {
        val menu = openSettings().first()

        // Report congestion: its action takes the open menu away.
        assertNull(pageCommand(10005, "上报拥堵"))
        assertFalse(menu.isShown)
        assertEquals("好的", lastAnswer().tips)
        assertFalse(lastAnswer().isShowPanel)

        // Switch route: its action runs, the answer is spoken without the panel.
        callback.synced = null
        assertNull(pageCommand(10004, "切换路线"))
        assertEquals(0L, callback.synced)
        assertFalse(lastAnswer().isShowPanel)
        assertNull(callback.cancelled)
    }

    @Test
    fun quitNavigationEndsTheGuidanceInTheEngine() {
        assertTrue(BNRouteGuider.getInstance().isGuiding())

        val answer = AsrManager.getInstance().handleResult("engine_api_command", AsrResult().apply {
            instruction = "退出导航"
            ttsText = "已退出导航"
            engineCommand = "quit_navi"
            callback = this@RGCarPageVoiceTest.callback
        })

        assertFalse(BNRouteGuider.getInstance().isGuiding())
        assertEquals("已退出导航", answer!!.tips)
        assertEquals(0L, callback.synced)
    }

    @Test
    fun unknownCommandsAreAnsweredAsNotSupported() {
        assertEquals("暂不支持该指令", pageCommand(10099, "唱首歌")!!.tips)
        assertEquals(500L, callback.synced)

        // An engine command the engine does not know is given up, with the instruction said.
        val answer = AsrManager.getInstance().handleResult("engine_api_command", AsrResult().apply {
            instruction = "飞起来"
            engineCommand = "fly"
            callback = this@RGCarPageVoiceTest.callback
        })
        assertEquals("飞起来", answer!!.tips)
        assertEquals(0L, callback.cancelled)
        assertTrue(BNRouteGuider.getInstance().isGuiding())
    }
}
