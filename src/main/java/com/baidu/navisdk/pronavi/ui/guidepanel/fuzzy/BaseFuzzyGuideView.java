/*
 * RGWidget subclass that passes its constructor arguments straight through and adds
 * onDisplayChanged, an empty hook subclasses may override.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;
import com.baidu.navisdk.ui.routeguide.widget.RGWidget;

public abstract class BaseFuzzyGuideView extends RGWidget {
    public BaseFuzzyGuideView(Context context, ViewGroup parent, RouteGuideSubView galleryView) {
        super(context, parent, galleryView);
    }

    public void onDisplayChanged(boolean show) {

    }
}
