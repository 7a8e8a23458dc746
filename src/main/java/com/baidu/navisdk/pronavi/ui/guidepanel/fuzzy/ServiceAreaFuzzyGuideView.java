/*
 * Fuzzy guide panel for service areas: setupViews inflates the highway fuzzy guide stub and keeps
 * the panel and its text view, and updatePanelData writes the next road name from a
 * GuidePanelShowModel into that text.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;
import com.baidu.navisdk.util.common.LogModule;

public class ServiceAreaFuzzyGuideView extends AbstractFuzzyGuideView {
    /**
     * No initializer, because setupViews assigns it during the super constructor; an initializer
     * would reset it to null afterwards.
     */
    protected TextView tipText;
    public ServiceAreaFuzzyGuideView(Context context, ViewGroup parent) {
        this(context, parent, null);
    }

    public ServiceAreaFuzzyGuideView(Context context, ViewGroup parent, RouteGuideSubView galleryView) {
        super(context, parent, galleryView);
    }

    @Override
    protected String getLogTag() {
        return "RGServiceAreaFuzzyGuideView";
    }

    @Override
    protected void setupViews(boolean mIsLandscape) {
        do {
            if (mParentView == null) {
                break;
            }
            ViewStub fuzzyTip = mParentView.findViewById(R.id.nsdk_layout_rg_mapmode_main_sub_highway_fuzzy_guide_stub);
            if (fuzzyTip != null) {
                fuzzyTip.inflate();
            }
            panel = mParentView.findViewById(R.id.nsdk_layout_rg_mapmode_main_sub_highway_fuzzy_guide_panel);
            if (panel == null) {
                break;
            }
            // 拦截点击，避免穿透到底层地图
            panel.setOnClickListener((__) -> {

            });
            // releasePanel styles the found panel through NewGuideManager, the same call made
            // after an orientation change.
            releasePanel();
            tipText = panel.findViewById(R.id.fuzzy_tv);
        } while (false);
    }
    public void updatePanelData(GuidePanelShowModel data) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log("RGServiceAreaFuzzyGuideView", "updatePanelData: " + data);
        }
        // Updates are ignored when setup found no panel; data itself is dereferenced without a
        // check, so callers pass a non-null model.
        if (panel == null) {
            return;
        }
        tipText.setText(data.getNextRoadName());
    }
}
