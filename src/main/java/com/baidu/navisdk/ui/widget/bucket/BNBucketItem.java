package com.baidu.navisdk.ui.widget.bucket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One view of a {@link BNViewPriorityBucket}: it has an id, a priority (the higher one wins when
 * the column is short of room or two items exclude each other), an index (its place in the
 * column) and a side. The item builds its view once, on the first add to a bucket, and says on
 * each refresh whether it wants to be seen.
 */
public abstract class BNBucketItem {

    private final int id;
    private final int priority;
    private final int index;
    private final BNViewPriorityBucket.ItemLocation location;

    private View view;
    private BNViewPriorityBucket bucket;
    private boolean available = true;
    private boolean goneByPriority;
    private int orientation;

    public BNBucketItem(int id, int priority, int index, BNViewPriorityBucket.ItemLocation location) {
        this.id = id;
        this.priority = priority;
        this.index = index;
        this.location = location;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public int getIndex() {
        return index;
    }

    public BNViewPriorityBucket.ItemLocation getLocation() {
        return location;
    }

    /** The context the item's view is built with. */
    protected abstract Context getItemContext();

    /** Builds the item's view for the given orientation; null for none. */
    protected abstract View createView(ViewGroup parentView, int orientation, Context context, boolean nightMode);

    /** VISIBLE when the item wants to be seen; its priority is passed for reference. */
    public int computeVisibility(int priorityLevel) {
        return View.VISIBLE;
    }

    /** True when the given visible item keeps this one hidden. */
    public boolean isExcludedBy(BNBucketItem other) {
        return false;
    }

    public boolean isNightMode() {
        return false;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return null;
    }

    /** Builds the view if there is none yet. */
    public void initView() {
        if (view != null) {
            return;
        }
        Context context = getItemContext();
        if (context == null) {
            return;
        }
        ViewGroup parent = bucket != null ? bucket : new FrameLayout(context);
        view = createView(parent, orientation, context, isNightMode());
        if (view != null && getOnLongClickListener() != null) {
            view.setOnLongClickListener(getOnLongClickListener());
        }
    }

    public void createView() {
        initView();
    }

    public View getView() {
        return view;
    }

    public View getItemView() {
        return view;
    }

    public boolean isViewCreated() {
        return view != null;
    }

    /** Whether the item wanted to be seen on the last refresh. */
    public boolean isAvailable() {
        return available;
    }

    /** Whether the item's view is shown in its bucket. */
    public boolean isShown() {
        return view != null && bucket != null && view.getParent() == bucket && view.getVisibility() == View.VISIBLE;
    }

    public boolean isItemVisible() {
        return isAvailable();
    }

    public boolean isShowing() {
        return isShown();
    }

    public boolean isGoneByPriority() {
        return goneByPriority;
    }

    public void setGoneByPriority(boolean gone) {
        goneByPriority = gone;
    }

    public int getOrientation() {
        return orientation;
    }

    public BNViewPriorityBucket getBucket() {
        return bucket;
    }

    void attach(BNViewPriorityBucket bucket, int orientation) {
        this.bucket = bucket;
        this.orientation = orientation;
    }

    void setAvailable(boolean available) {
        this.available = available;
    }

    /** Asks the bucket to lay out its items again, for example when this item's data changed. */
    public void refreshVisible() {
        if (bucket != null) {
            bucket.refreshAllViewVisibility();
        }
    }

    /** Takes the view out of the bucket so that it can be added again; the item stays. */
    public void removeFromParent() {
        if (bucket != null) {
            bucket.detach(this);
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Told before the items are added again for a new orientation. */
    public void onOrientationChangePre(int orientation) {
        this.orientation = orientation;
    }

    /** Whether the view is built anew on an orientation change. */
    public boolean needRebuildOnOrientationChange() {
        return isViewCreated();
    }

    /** The bucket changed this item's visibility. */
    public void onVisibleChange(int visibility) {
        if (visibility == View.VISIBLE) {
            onShow();
        } else {
            onHide();
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /** The bucket's component showed or hid. */
    public void onParentVisibilityChanged(boolean visible) {
        onVisibilityChanged(visible);
    }

    public void updateStyle(boolean nightMode) {
    }

    public void onRefreshViewStyle(int orientation) {
        updateStyle(isNightMode());
    }

    /** Drops the view; on an orientation change it is built again afterwards. */
    public void onDestroy(boolean isOrientationChange) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
