/*
 * Builds Cars protobuf answers in code, converts them with CarsConvertUtil.parseRouteTabModel, and
 * hands the resulting tab infos to a TruckMultiRouteTabItem. Each check counts or reads the label
 * views in the item's labelContainer. The first test covers a nameless label and the selection
 * state; the second covers switching from a route with labels to one without.
 */
package com.baidu.navisdk.routetab.view.item

import com.baidu.entity.pb.Cars
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.impl.routeplan.utils.CarsConvertUtil
import com.baidu.navisdk.routetab.view.item.multi.TruckMultiRouteTabItem
import com.baidu.navisdk.ui.widget.BNMultiTabLabelTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A route of the engine's Cars answer becomes a tab (CarsConvertUtil) and a multi-route tab item
 * shows its labels: all of them when selected, at most two when not.
 */
@RunWith(RobolectricTestRunner::class)
class RouteTabItemTest {

    @Test
    fun tabItemShowsTheLabelsOfARoute() {
        val route = Cars.Content.Routes().setName("推荐")
        for (name in listOf("躲避拥堵", "高速优先", "少收费")) {
            route.addRouteLabel(Cars.Content.Routes.RouteLabelUnit().setLabelName(name))
        }
        route.addRouteLabel(Cars.Content.Routes.RouteLabelUnit())
        val tabInfo = CarsConvertUtil.parseRouteTabModel(Cars().setContent(Cars.Content().addRoutes(route)))
            .getTabInfo(0)!!
        assertEquals("推荐", tabInfo.prefer)

        // AppContextHolder gets the application before the item is built.
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
        val item = TruckMultiRouteTabItem(RuntimeEnvironment.getApplication())
        // Selection is set before the tab info, so the labels are laid out as selected and all
        // three appear.
        item.updateSelectionState(true, 1, 0f)
        item.setTabInfo(tabInfo, 1)
        val container = item.labelContainer
        assertEquals(listOf("躲避拥堵", "高速优先", "少收费"),
            (0 until container.childCount).map { (container.getChildAt(it) as BNMultiTabLabelTextView).text.toString() })

        item.updateSelectionState(false, 1, 0f)
        // After deselecting, binding the same tab info again cuts the three labels down to two.
        item.bindTabData(tabInfo)
        assertEquals(2, container.childCount)
    }

    @Test
    fun aRouteWithoutLabelsShowsNoneOfThoseOfTheRouteBefore() {
        val labelled = Cars.Content.Routes().setName("推荐")
            .addRouteLabel(Cars.Content.Routes.RouteLabelUnit().setLabelName("躲避拥堵"))
        val cars = Cars().setContent(Cars.Content().addRoutes(labelled).addRoutes(Cars.Content.Routes().setName("时间短")))
        val tabs = CarsConvertUtil.parseRouteTabModel(cars)

        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
        val item = TruckMultiRouteTabItem(RuntimeEnvironment.getApplication())
        item.setTabInfo(tabs.getTabInfo(0), 2)
        assertEquals(1, item.labelContainer.childCount)

        // The second route has no labels, so the one label view left from the first route must be
        // removed.
        item.setTabInfo(tabs.getTabInfo(1), 2)
        assertEquals(0, item.labelContainer.childCount)
    }
}
