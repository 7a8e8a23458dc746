package com.baidu.navisdk.ui.routeguide.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;

/**
 * A widget of the navigation page: a part of a view held in its parent view, shown and hidden by
 * its component; the sub view hears what the user does on it.
 */
public abstract class RGWidget implements View.OnClickListener {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected RouteGuideSubView mSubViewListener;
    protected boolean mIsShowing;

    public RGWidget(Context context, ViewGroup parent) {
        this(context, parent, null);
    }

    public RGWidget(Context context, ViewGroup parent, RouteGuideSubView subView) {
        mContext = context;
        mParentView = parent;
        mSubViewListener = subView;
    }

    /** Shows the widget; true when it shows. */
    public boolean show() {
        mIsShowing = true;
        refreshContent();
        return true;
    }

    public void hide() {
        mIsShowing = false;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /** Brings the shown content up to date. */
    public void refreshContent() {
    }

    public void onOrientationChanged(boolean isLandscape) {
    }

    /** Drops the views and listeners; the widget is not shown again. */
    public void dispose() {
        hide();
        mSubViewListener = null;
    }

    @Override
    public void onClick(View v) {
    }
}
