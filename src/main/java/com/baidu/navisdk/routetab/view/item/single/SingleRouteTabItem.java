package com.baidu.navisdk.routetab.view.item.single;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.api.routeplan.data.tab.RouteTabInfo;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.view.item.RouteTabItem;

/**
 * A route tab shown alone, when the plan has one route: its layout per vehicle, and a hook told
 * each bound route.
 */
public abstract class SingleRouteTabItem extends RouteTabItem {

    public SingleRouteTabItem(Context context) {
        super(context);
    }

    public SingleRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The car tab's layout unless a vehicle gives its own. */
    protected int getLayoutId() {
        return R.layout.nsdk_layout_car_route_single_tab_item;
    }

    @Override
    protected int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public void bindTabData(RouteTabInfo tabInfo) {
        onTabDataChanged(tabInfo);
    }

    /** Told each route bound to the tab. */
    public void onTabDataChanged(RouteTabInfo info) {
    }

    protected int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_selected_bg;
    }
}
