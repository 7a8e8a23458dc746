package com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;

/**
 * A fuzzy guide panel: while the route ahead is not certain it shows a hint text (the road the
 * guidance names) beside its logo instead of a turn and a distance.
 */
public abstract class FuzzyGuideBase extends AbstractFuzzyGuideView {

    /** Assigned by setupViews from the superclass constructor: no initializer. */
    protected ImageView logoImage;
    protected TextView tipText;

    public FuzzyGuideBase(Context context, ViewGroup parent, RouteGuideSubView subView) {
        super(context, parent, subView);
    }

    /** Shows the model's hint: its loading text while one is given, else the road's name. */
    public void refreshData(GuidePanelShowModel model) {
        if (tipText == null || model == null) {
            return;
        }
        String text = model.getLoadingContent();
        tipText.setText(text != null && !text.isEmpty() ? text : model.getNextRoadName());
    }
}
