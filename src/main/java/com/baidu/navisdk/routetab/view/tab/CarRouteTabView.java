package com.baidu.navisdk.routetab.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of car route tabs; tab items find it in their root view by the tag "CarRouteTabView".
 */
public class CarRouteTabView extends LinearLayout {

    public CarRouteTabView(Context context) {
        this(context, null);
    }

    public CarRouteTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("CarRouteTabView");
    }
}
