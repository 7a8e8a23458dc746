package com.baidu.navisdk.pronavi.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.logic.service.core.RGStartCoreService
import com.baidu.navisdk.pronavi.page.RGDefaultPage
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.util.common.RouteGuideThread
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The tests' host of the guidance pages: an activity showing a root view, the route Home → Office
 * planned, the page started as a host starts it (the guidance core first, then the page's views and
 * lifecycle), the engine's messages, and what the page shows.
 */
class GuidancePageHost {

    /** The page a host shows: its container, guide config and host views set before it starts. */
    class HostPage(root: FrameLayout, config: GuideConfig, host: RouteGuideSubView?) : RGDefaultPage() {
        init {
            container = root
            navParams = config
            if (host != null) subView = host
        }
    }

    val activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val root = FrameLayout(activity)
    var page: RGDefaultPage? = null
        private set
    val uiContext: RouteGuideUiContext get() = page!!.getUiFrameBase()!!

    init {
        AppContextHolder.getInstance().setContext(activity)
        AppContextHolder.getInstance().setCurrentActivity(activity)
        InitChecker.onInitResult(true)
        activity.setContentView(root)
    }

    /** Plans Home → ([via]) → [end], as the host does before the page opens. */
    fun planRoute(via: RoutePlanNode? = null, end: RoutePlanNode = RoutePlanNode(GeoPoint(3990000, 11640000), 1, "Office", "end-uid")) {
        BNRoutePlaner.getInstance().setEnabled(true)
        BNRoutePlaner.getInstance().calcRoute(RoutePlanParams().apply {
            startNode = RoutePlanNode(GeoPoint(3980000, 11630000), 3, "Home", null)
            via?.let { approachNodes = arrayListOf(it) }
            endNode = end
        }, true)
        idle()
    }

    /**
     * Opens the page: [beforeGuidance] runs once the page is created, the guidance core starts the
     * guidance on its thread, then the views.
     */
    fun open(config: GuideConfig = GuideConfig(), host: RouteGuideSubView? = null, beforeGuidance: () -> Unit = {}): RGDefaultPage {
        val page = HostPage(root, config, host)
        this.page = page
        page.onCreate(activity, null)
        beforeGuidance()
        page.getLogicFrame()!!.getService<RGStartCoreService<*>>("RGStartCoreService")!!
            .initGuide(null, null, null, null, null, null, null, null)
        shadowOf(RouteGuideThread.getInstance().looper).idle()
        idle()
        page.onCreateView(activity, null, root)
        page.onStart()
        page.onResume()
        idle()
        return page
    }

    /** Plans the route and opens the page. */
    fun start(config: GuideConfig = GuideConfig(), host: RouteGuideSubView? = null, via: RoutePlanNode? = null): RGDefaultPage {
        planRoute(via)
        return open(config, host)
    }

    /** Leaves the page and releases the guidance api, as the host does when the user quits. */
    fun leave() {
        page?.apply {
            onPause()
            onStop()
            onDestroy()
        }
        page = null
        idle()
        RouteGuideApi.release()
    }

    /** Runs what the guidance thread and then the main thread have queued. */
    fun idle() {
        RouteGuideThread.getInstance().looper?.let { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) {
        BNRouteGuider.getInstance().messageCallback(what, arg1, arg2, data)
        idle()
    }

    fun <T : View> views(view: View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        if (type.isInstance(view)) found.add(type.cast(view)!!)
        if (view is ViewGroup) (0 until view.childCount).forEach { found.addAll(views(view.getChildAt(it), type)) }
        return found
    }

    fun shownTexts(view: View = root): List<String> =
        views(view, TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    fun shownText(id: Int): String? =
        views(root, TextView::class.java).firstOrNull { it.id == id && it.isShown }?.text?.toString()

    /** The first shown view in [view]'s tree that passes [test]. */
    fun findShown(view: View, test: (View) -> Boolean): View? = when {
        !view.isShown -> null
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findShown(view.getChildAt(it), test) }
        else -> null
    }

    /** [view]'s rect on the root, as [draw] laid it out. */
    fun rectOf(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
        return Rect(at[0] - rootAt[0], at[1] - rootAt[1], at[0] - rootAt[0] + view.width, at[1] - rootAt[1] + view.height)
    }

    /** Lays [view] (the root at [width]×[height]) out and draws it into target/[name].png. */
    fun draw(name: String, view: View = root, width: Int = 1080, height: Int = 1920): Bitmap {
        if (view === root) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }
}
