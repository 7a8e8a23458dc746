package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel;

/**
 * A notice of the guidance page's map mode, made on the page's container with the guidance
 * model: it keeps whether it shows, and hiding it hides the voice panel it stands for.
 */
public abstract class MapModeSubview {

    protected final Context mContext;

    protected final ViewGroup mParent;

    protected final RouteGuideModel mModel;

    protected final ViewState mViewState = new ViewState();

    public MapModeSubview(Context context, ViewGroup parent, RouteGuideModel model) {
        mContext = context;
        mParent = parent;
        mModel = model;
    }

    public void show() {
        mViewState.showing = true;
    }

    public void hide() {
        hideVoicePanel();
        mViewState.showing = false;
    }

    /** Hides the voice panel; runs while the notice still counts as showing. */
    protected void hideVoicePanel() {
    }

    /** Whether the notice shows. */
    public static final class ViewState {
        private boolean showing;

        public boolean isShowing() {
            return showing;
        }
    }
}
