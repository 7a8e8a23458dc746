/*
 * Motor variant of the single-route tab item. It does not override getLayoutId, so it keeps the
 * base layout. It supplies the default tab background, a fixed vehicle type, a log tag and a
 * registry check with 32. It ignores tab data changes.
 */
package com.baidu.navisdk.routetab.view.item.single;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.api.routeplan.data.tab.RouteTabInfo;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.yellowtipdata.model.YellowTipRegistry;

public class MotorSingleRouteTabItem extends SingleRouteTabItem {

    public MotorSingleRouteTabItem(Context context) {
        super(context);
    }

    public MotorSingleRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotorSingleRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isRouteSupported(YellowTipRegistry.RouteItem routeItem, Boolean isEnableRGInfoFlow) {
        // The enable flag is not read, so the result depends only on whether the registry supports
        // the route type with 32.
        return YellowTipRegistry.instance.isSupported(routeItem.getType(), 32);
    }

    @Override
    protected String getStaticVehicleType() {
        return "3";
    }

    @Override
    protected String getTAG() {
        return "MotorSingleRouteTabItem";
    }

    @Override
    protected int getTabBackgroundDrawable() {
        // Same default background drawable that both truck items return.
        return R.drawable.nsdk_drawable_tab_bg_default;
    }

    /**
     * The empty body stands in place of the base method, so none of the base handling for a new
     * RouteTabInfo runs for this item.
     */
    @Override
    public void onTabDataChanged(RouteTabInfo info) {

    }

}
