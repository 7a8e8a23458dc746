/*
 * Truck variant of the single-route tab item. It supplies the SingleRouteTabItem base with its own
 * layout, the default tab background, a fixed vehicle type and a log tag. It mirrors the truck
 * multi-route item in the vehicle type "4" and the registry check with 16. It ignores tab data
 * changes.
 */
package com.baidu.navisdk.routetab.view.item.single;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.api.routeplan.data.tab.RouteTabInfo;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.yellowtipdata.model.YellowTipRegistry;

public class TruckSingleRouteTabItem extends SingleRouteTabItem {

    public TruckSingleRouteTabItem(Context context) {
        super(context);
    }

    public TruckSingleRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TruckSingleRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Truck-specific layout, unlike the motor item, which keeps the base layout.
        return R.layout.nsdk_layout_truck_route_single_tab_item;
    }


    @Override
    protected boolean isRouteSupported(YellowTipRegistry.RouteItem routeItem, Boolean isEnableRGInfoFlow) {
        // As in TruckMultiRouteTabItem, the enable flag is ignored and only support for the route
        // type with 16 counts.
        return YellowTipRegistry.instance.isSupported(routeItem.getType(), 16);
    }

    @Override
    protected String getStaticVehicleType() {
        return "4";
    }

    @Override
    protected String getTAG() {
        return "TruckSingleRouteTabItem";
    }

    /**
     * An empty override replaces the base method, so changed RouteTabInfo data does not update
     * this item.
     */
    @Override
    public void onTabDataChanged(RouteTabInfo info) {

    }

    @Override
    protected int getTabBackgroundDrawable() {
        // Same default background drawable as the motor and truck multi-route items.
        return R.drawable.nsdk_drawable_tab_bg_default;
    }

}
