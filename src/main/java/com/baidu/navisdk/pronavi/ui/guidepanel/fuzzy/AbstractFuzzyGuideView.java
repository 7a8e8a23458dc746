/*
 * Shared base for fuzzy guide panels: the constructor runs the subclass's setupViews, which finds
 * the panel, then initPanel. show and hide switch the panel between VISIBLE and GONE after the
 * widget's own handling, and an orientation change restyles it through NewGuideManager.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.module.newguide.NewGuideManager;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;
import com.baidu.navisdk.util.common.LogModule;

public abstract class AbstractFuzzyGuideView extends BaseFuzzyGuideView {
    protected ViewGroup panel;

    public AbstractFuzzyGuideView(Context context, ViewGroup parent, RouteGuideSubView galleryView) {
        super(context, parent, galleryView);
        RouteGuideManager.getInstance().isLandscape();
        // Called with false during the super constructor, before subclass field initializers run,
        // so any field a subclass sets here must have no initializer of its own or it is
        // overwritten.
        setupViews(false);
        initPanel();
    }


    protected abstract void setupViews(boolean mIsLandscape);

    protected abstract String getLogTag();

    protected void releasePanel() {
        if (panel != null) {
            NewGuideManager.getInstance().applyStyle(panel);
        }
    }

    protected void initPanel() {
        // Restores with no saved state; onRestoreState does nothing unless overridden.
        onRestoreState(null);
    }

    @Override
    public void hide() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(getLogTag(), "RGMMFuzzyGuideView hide()");
        }
        super.hide();

        // panel stays null when setupViews could not find it, so both show and hide check it.
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }


    @Override
    public void dispose() {
        super.dispose();
    }

    public void onRestoreState(Bundle state) {

    }



    @Override
    public void onOrientationChanged(boolean mIsLandscape) {
        super.onOrientationChanged(mIsLandscape);
        releasePanel();
    }

    @Override
    public boolean show() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(getLogTag(), "RGMMFuzzyGuideView show()");
        }
        super.show();
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
        // Reports true whatever the widget's own show did.
        return true;

    }
}
