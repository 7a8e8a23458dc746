/*
 * Page-level UI context for cruise. It answers layout questions (landscape layout, tablet, car,
 * foldable, screen orientation) and forwards map-event listeners to a logic function that it looks
 * up by name. The landscape-layout flag is fixed at construction, while the screen and tablet
 * checks query the activity on each call.
 */
package com.baidu.navisdk.cruise.ui

import android.app.Activity
import android.content.res.Configuration
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.cruise.logic.CruiseLogicFrame
import com.baidu.navisdk.cruise.logic.func.mapevent.CruiseMapEventFunc
import com.baidu.navisdk.cruise.logic.func.mapevent.CruiseMapEventListener
import com.baidu.navisdk.cruise.ui.screenutil.CruiseScreenUtil
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.ui.util.UiScreenUtil
import com.baidu.navisdk.util.common.ScreenUtil

/**
 * 巡航ui context
 */
open class CruiseUiContext(
    activity: Activity,
    bizName: String,
    landScape: Int,
    dataCenter: DataCenter,
    logicFrame: CruiseLogicFrame<*>
) :
    PageUiContext(activity, bizName, dataCenter, logicFrame) {

    /**
     * True only when landScape is exactly 1; any other value keeps this context in portrait layout
     * for its whole life.
     */
    private val landscape: Boolean = landScape == 1

    fun forwardBaseEvent(baseContext: BaseContext) {
        setBaseContext(baseContext)
    }

    /**
     * The map-event function is looked up by name on every call. When it is absent the call does
     * nothing, and removeListener behaves the same way.
     */
    fun addListener(listener: CruiseMapEventListener?) {
        (getLogicFunc<CruiseMapEventFunc<*>>("CruiseMapEventFunc") as CruiseMapEventFunc<*>?)?.addListener(listener)
    }

    fun removeListener(listener: CruiseMapEventListener?) {
        (getLogicFunc<CruiseMapEventFunc<*>>("CruiseMapEventFunc") as CruiseMapEventFunc<*>?)?.removeListener(listener)
    }

    // 是否是车联网模式
    fun isCarMode(): Boolean {
        return CruiseScreenUtil.isCarMode()
    }

    /**
     * Reports the foldable-screen check, not the aspect-ratio wide-screen state that
     * CruiseScreenUtil keeps.
     */
    fun isWideScreen(): Boolean {
        return UiScreenUtil.isFoldableScreen(activity)
    }

    /**
     * The JvmName annotations stop these getters from clashing on the JVM with the same-named
     * functions below, which they delegate to.
     */
    val isLandscapeLayout: Boolean @JvmName("landscapeLayout") get() = isLandscapeLayout()
    val isTabletMode: Boolean @JvmName("tabletMode") get() = isTabletMode()
    val isLandscapeScreen: Boolean @JvmName("landscapeScreen") get() = isLandscapeScreen()

    fun isLandscapeLayout(): Boolean {
        return landscape
    }

    // 是否是平板模式
    fun isTabletMode(): Boolean {
        // In landscape layout any tablet counts. In portrait a foldable tablet does not count, but
        // car mode always does. Example: a foldable tablet in portrait layout that is not in car
        // mode gives false.
        return if (isLandscapeLayout()) {
            isTablet()
        } else {
            isTabletNotWide() || isCarMode()
        }
    }

    fun isLandscapeScreen(): Boolean {
        return (ScreenUtil.getInstance()
            .getScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE)
    }

    fun isTablet(): Boolean {
        return ScreenUtil.isTablet(activity.resources.configuration)
    }

    fun isTabletNotWide(): Boolean {
        return isTablet() && !UiScreenUtil.isFoldableScreen(activity)
    }

}
