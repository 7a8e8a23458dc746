/*
 * Shows and hides the safety guide view inside a given content view, inflating it from its stub on
 * first show, and remembers whether it was last requested visible so restoreIfVisible can show it
 * again in a new content view.
 */
package com.baidu.navisdk.pronavi.ui.other;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.baidu.navisdk.embed.R;

/**
 * 安全引导视图的显示控制
 */
public class SafetyGuideController {

    private View guideView;
    /**
     * Set by show and cleared by hide, even when no view exists yet.
     */
    private boolean visibleRequested = false;

    public void hide() {
        visibleRequested = false;
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    public void restoreIfVisible(ViewGroup contentView) {
        if (visibleRequested) {
            show(contentView);
        }
    }

    public void show(ViewGroup contentView) {
        if (contentView == null) {
            return;
        }
        visibleRequested = true;
        // Looked up again on every show, so a new content view is searched before its stub is
        // tried.
        guideView = contentView.findViewById(R.id.navi_rg_safety_guide);
        if (guideView == null) {
            ViewStub stub = contentView.findViewById(R.id.navi_rg_safety_guide_stub);
            if (stub != null) {
                guideView = stub.inflate();
            }
        }
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reflects the view's actual visibility rather than visibleRequested.
     */
    public boolean isShowing() {
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }
}
