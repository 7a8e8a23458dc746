/*
 * Truck variant of the multi-route tab item. It gives the MultiRouteTabItem base its own layout,
 * the default tab background, a fixed vehicle type string and a log tag. It accepts route items
 * only when the registry supports their type with 16. On selection it may swap the tab's
 * background before the base selection handling runs.
 */
package com.baidu.navisdk.routetab.view.item.multi;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.yellowtipdata.model.YellowTipRegistry;

public class TruckMultiRouteTabItem extends MultiRouteTabItem {

    public TruckMultiRouteTabItem(Context context) {
        super(context);
    }

    public TruckMultiRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TruckMultiRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TruckMultiRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nsdk_layout_truck_multi_route_tabs_item;
    }

    @Override
    protected int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_bg_default;
    }


    @Override
    public void updateSelectionState(boolean isSelected, int side, float transfer) {
        // The background changes only when transfer is positive and the view already has one.
        // Selected tabs get getTextBackgroundDrawable() and others get the normal time-text
        // drawable. A transfer of 0 or below, or a null background, leaves it unchanged.
        if (transfer > 0 && tabView.getBackground() != null) {
            int backState = isSelected ? getTextBackgroundDrawable() : R.drawable.nsdk_drawable_time_text_normal;
            tabView.setBackgroundResource(backState);
        }

        // The base handling runs after any swap, whichever branch was taken, so the background
        // choice adds to it rather than replacing it.
        super.updateSelectionState(isSelected, side, transfer);
    }

    @Override
    protected boolean isRouteSupported(YellowTipRegistry.RouteItem routeItem, Boolean isEnableRGInfoFlow) {
        // The enable flag is ignored. Support depends only on the route type checked with 16, the
        // same value TruckSingleRouteTabItem uses.
        return YellowTipRegistry.instance.isSupported(routeItem.getType(), 16);
    }

    @Override
    protected String getStaticVehicleType() {
        return "4";
    }

    @Override
    protected String getTAG() {
        return "TruckRouteTabItem";
    }
}
