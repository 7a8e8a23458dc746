/*
 * Inflates the general fuzzy guide panel from a ViewStub in the parent view, styles it through
 * NewGuideManager at setup and after each orientation change, and tells CommonDialog before each
 * show.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.module.newguide.NewGuideManager;
import com.baidu.navisdk.ui.routeguide.control.CommonDialog;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;
import com.baidu.navisdk.util.common.LogModule;

public class NewFuzzyGuideView extends FuzzyGuideBase {

    public NewFuzzyGuideView(Context context, ViewGroup parent) {
       this(context, parent, null);
    }

    public NewFuzzyGuideView(Context context, ViewGroup parent, RouteGuideSubView subView) {
        super(context, parent, subView);
    }

    @Override
    protected String getLogTag() {
        return "RGMMFuzzyGuideViewNew";
    }

    @Override
    protected void setupViews(boolean mIsLandscape) {
        // do-while(false) acts as a breakable block, so a missing parent or panel exits early and
        // leaves panel and its child views unset.
        do {
            if (mParentView == null) {
                break;
            }
            ViewStub fuzzyTip = mParentView.findViewById(R.id.nsdk_layout_rg_mapmode_main_sub_fuzzy_guide_stub);
            // An inflated ViewStub replaces itself in the hierarchy, so a later lookup finds no
            // stub and the layout is not inflated twice.
            if (fuzzyTip != null) {
                fuzzyTip.inflate();
            }
            panel = mParentView.findViewById(R.id.nsdk_layout_rg_mapmode_main_sub_fuzzy_guide_panel);
            if (panel == null) {
                break;
            }
            // 拦截点击，避免穿透到底层地图
            panel.setOnClickListener((__) -> {

            });
            updatePanel();
            logoImage = panel.findViewById(R.id.fuzzy_logo);
            tipText = panel.findViewById(R.id.fuzzy_tv);
        } while (false);
    }

    private void updatePanel() {
        if (panel != null) {
            NewGuideManager.getInstance().applyStyle(panel);
        }
    }

    @Override
    public void onOrientationChanged(boolean mIsLandscape) {
        super.onOrientationChanged(mIsLandscape);
        updatePanel();
    }

    @Override
    public boolean show() {
        if (LogModule.PRO_NAV.isLoggable()) {
            // Logs under a fixed tag equal to what getLogTag returns.
            LogModule.PRO_NAV.log("RGMMFuzzyGuideViewNew", "RGMMFuzzyGuideView show()");
        }
        // The dialog hears of the show before the parent's show runs; this method returns the
        // parent's result unchanged.
        CommonDialog.getInstance().onFuzzyGuideShow();
        return super.show();
    }
}
