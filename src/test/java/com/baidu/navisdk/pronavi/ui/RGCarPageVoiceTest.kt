package com.baidu.navisdk.pronavi.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.asr.i.AsrCallback
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.interfaces.asr.AsrResponse
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.pronavi.logic.service.core.RGStartCoreService
import com.baidu.navisdk.pronavi.ui.RGCarPageGuidanceTest.CarPage
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.util.common.RouteGuideThread
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Starts the car page as a host does: the route planned, [beforeGuidance] run, the guidance core started, the page's lifecycle. */
internal fun startCarPage(activity: ComponentActivity, root: FrameLayout, beforeGuidance: () -> Unit = {}): CarPage {
    AppContextHolder.getInstance().setContext(activity)
    InitChecker.onInitResult(true)
    activity.setContentView(root)
    BNRoutePlaner.getInstance().setEnabled(true)
    BNRoutePlaner.getInstance().calcRoute(RoutePlanParams().apply {
        startNode = RoutePlanNode(GeoPoint(3980000, 11630000), 3, "Home", null)
        endNode = RoutePlanNode(GeoPoint(3990000, 11640000), 1, "Office", "end-uid")
    }, true)
    shadowOf(Looper.getMainLooper()).idle()
    val page = CarPage(root)
    page.onCreate(activity, null)
    beforeGuidance()
    page.getLogicFrame()!!.getService<RGStartCoreService<*>>("RGStartCoreService")!!
        .initGuide(null, null, null, null, null, null, null, null)
    shadowOf(RouteGuideThread.getInstance().looper).idle()
    shadowOf(Looper.getMainLooper()).idle()
    page.onCreateView(activity, null, root)
    page.onStart()
    page.onResume()
    shadowOf(Looper.getMainLooper()).idle()
    return page
}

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

    private lateinit var activity: ComponentActivity
    private lateinit var root: FrameLayout
    private lateinit var page: CarPage
    private val callback = Callback()

    @Before
    fun startTheCarPage() {
        FeatureSwitch.set("asr", true)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        root = FrameLayout(activity)
        page = startCarPage(activity, root)
    }

    @After
    fun leaveThePage() {
        page.onPause()
        page.onStop()
        page.onDestroy()
        shadowOf(Looper.getMainLooper()).idle()
        RouteGuideApi.release()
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

    private fun screen(name: String) {
        val width = activity.resources.displayMetrics.widthPixels
        val height = activity.resources.displayMetrics.heightPixels
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** "Open settings" recognised: the views it brought up on the page, outermost first. */
    private fun openSettings(): List<View> {
        screen("voice-before-settings")
        val before = shownViews(root).toSet()
        pageCommand(10006, "打开导航设置")
        screen("voice-open-settings")
        return shownViews(root).filter { it !in before }
    }

    @Test
    fun openSettingsShowsTheSettingsMenuOverThePage() {
        val opened = openSettings()

        assertTrue(opened.isNotEmpty())
        // The menu covers the page, across its whole width.
        assertEquals(root.width, opened.first().width)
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
