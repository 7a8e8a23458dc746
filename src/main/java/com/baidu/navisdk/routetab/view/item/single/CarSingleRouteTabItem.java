/*
 * Car variant of the single-route tab item. It supplies the SingleRouteTabItem base with its own
 * layout, a fixed vehicle type string and a log tag. Its route-support check is the only one of
 * these items whose result depends on the enable flag.
 */
package com.baidu.navisdk.routetab.view.item.single;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.yellowtipdata.model.YellowTipRegistry;

public class CarSingleRouteTabItem extends SingleRouteTabItem {

    public CarSingleRouteTabItem(Context context) {
        super(context);
    }

    public CarSingleRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarSingleRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.nsdk_layout_car_route_single_tab_item;
    }

    @Override
    protected boolean isRouteSupported(YellowTipRegistry.RouteItem routeItem, Boolean isEnableRGInfoFlow) {
        // The flag picks the registry value: true checks the route type with 2 and false with 1.
        // The Boolean is unboxed here, so a null flag throws NullPointerException.
        return isEnableRGInfoFlow ?
                YellowTipRegistry.instance.isSupported(routeItem.getType(), 2) :
                YellowTipRegistry.instance.isSupported(routeItem.getType(), 1);
    }

    @Override
    protected String getStaticVehicleType() {
        // Fixed vehicle type string; the motor and truck items return "3" and "4" instead.
        return "1";
    }

    @Override
    protected String getTAG() {
        return "CarSingleRouteTabItem";
    }
}
