/*
 * Hides the voice panel from a map-mode subview. If the subview is showing, it clears the
 * setting-page flag on the current UI context. In every case it then resets the shared
 * RouteGuideController singleton and marks it as not showing.
 */
package com.baidu.navisdk.pronavi.jmode.ui.notification;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview;
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel;

public final class HideVoicePanelNotification extends MapModeSubview {

    public HideVoicePanelNotification(Context context, ViewGroup parent, RouteGuideModel model) {
        super(context, parent, model);
    }

    @Override
    protected void hideVoicePanel() {
        // The setting-page flag is cleared only while this subview reports itself as showing; the
        // two controller calls below run in every case.
        if (mViewState.isShowing()) {
            RouteGuideUiContext uiContext = RouteGuideManager.getInstance().getUiContext();
            // When no UI context is available the flag step is skipped, and the controller is
            // still reset.
            if (uiContext != null) {
                uiContext.setSettingPageShown(false);
            }
        }
        RouteGuideController.getInstance().reset();
        RouteGuideController.getInstance().setShowing(false);
    }
}
