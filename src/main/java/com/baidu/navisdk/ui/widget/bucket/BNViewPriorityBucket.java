package com.baidu.navisdk.ui.widget.bucket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of item views (buttons, panels) on one side of the guidance screen. Items are kept in
 * the order of their index; on each refresh an item is shown when it wants to be seen and no shown
 * item excludes it, and, once the column has a height, the shown items fit in it: items of the
 * lowest priority give way first.
 */
public class BNViewPriorityBucket extends LinearLayout {

    /** The side of the screen an item belongs to. */
    public enum ItemLocation {
        START, END
    }

    /** Told when the first shown item changes and when an item leaves the bucket. */
    public abstract static class OnStatueChangeListener {
        public void onVisibleChange(BNBucketItem firstVisibleItem) {
        }

        public void onRemoveView(BNBucketItem item, boolean isUserExecute) {
        }
    }

    private final List<BNBucketItem> items = new ArrayList<>();
    private OnStatueChangeListener statusChangeListener;
    private BNBucketItem firstVisible;
    private boolean refreshing;

    private final OnLayoutChangeListener layoutChangeListener = (v, l, t, r, b, ol, ot, or, ob) -> {
        if (b - t != ob - ot) {
            post(this::refreshAllViewVisibility);
        }
    };
    private boolean layoutListenerAdded;

    public BNViewPriorityBucket(Context context) {
        this(context, null);
    }

    public BNViewPriorityBucket(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStatusChangeListener(OnStatueChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Stops refitting the items when the column's height changes, until an item is added. */
    public void removeBucketLayoutChangeListener() {
        removeOnLayoutChangeListener(layoutChangeListener);
        layoutListenerAdded = false;
    }

    public List<BNBucketItem> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Adds the item in the place of its index, building its view if needed, and lays the column
     * out again. False when the item has no view.
     */
    public boolean addItem(BNBucketItem item, int orientation) {
        if (item == null) {
            return false;
        }
        detach(item);
        item.attach(this, orientation);
        item.initView();
        View view = item.getView();
        if (view == null) {
            return false;
        }
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        int position = 0;
        while (position < items.size() && items.get(position).getIndex() <= item.getIndex()) {
            position++;
        }
        items.add(position, item);
        addView(view, position);
        if (!layoutListenerAdded) {
            addOnLayoutChangeListener(layoutChangeListener);
            layoutListenerAdded = true;
        }
        refreshAllViewVisibility();
        return true;
    }

    /** Removes the item for good, destroys it and tells the listener. */
    public void removeItem(BNBucketItem item, boolean isUserExecute) {
        if (!items.contains(item)) {
            return;
        }
        item.removeFromParent();
        item.onDestroy(false);
        if (statusChangeListener != null) {
            statusChangeListener.onRemoveView(item, isUserExecute);
        }
        refreshAllViewVisibility();
    }

    void detach(BNBucketItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            if (item.getView() != null) {
                removeView(item.getView());
            }
        }
    }

    /** Decides again which items are shown. */
    public void refreshAllViewVisibility() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        try {
            List<BNBucketItem> shown = new ArrayList<>();
            for (BNBucketItem item : items) {
                item.setGoneByPriority(false);
                boolean wanted = item.computeVisibility(item.getPriority()) == View.VISIBLE;
                item.setAvailable(wanted);
                if (wanted) {
                    shown.add(item);
                }
            }
            List<BNBucketItem> kept = resolveExclusions(shown);
            fitHeight(kept);
            BNBucketItem first = null;
            for (BNBucketItem item : items) {
                boolean show = kept.contains(item);
                int visibility = show ? View.VISIBLE : View.GONE;
                View view = item.getView();
                if (view != null && view.getVisibility() != visibility) {
                    view.setVisibility(visibility);
                    item.onVisibleChange(visibility);
                }
                if (show && first == null) {
                    first = item;
                }
            }
            if (first != firstVisible) {
                firstVisible = first;
                if (statusChangeListener != null) {
                    statusChangeListener.onVisibleChange(first);
                }
            }
        } finally {
            refreshing = false;
        }
    }

    /**
     * An item gives way to any shown item that excludes it. Items are decided once all their
     * excluders are; where exclusions form a ring, the one of highest priority is shown first.
     */
    private static List<BNBucketItem> resolveExclusions(List<BNBucketItem> wanted) {
        List<BNBucketItem> undecided = sortedByPriority(wanted);
        List<BNBucketItem> kept = new ArrayList<>();
        while (!undecided.isEmpty()) {
            BNBucketItem next = null;
            boolean hidden = false;
            for (BNBucketItem item : undecided) {
                boolean ready = true;
                hidden = false;
                for (BNBucketItem other : wanted) {
                    if (other != item && item.isExcludedBy(other)) {
                        if (undecided.contains(other)) {
                            ready = false;
                            break;
                        }
                        hidden |= kept.contains(other);
                    }
                }
                if (ready) {
                    next = item;
                    break;
                }
            }
            if (next == null) {
                next = undecided.get(0);
                hidden = false;
            }
            undecided.remove(next);
            if (hidden) {
                next.setGoneByPriority(true);
            } else {
                kept.add(next);
            }
        }
        return kept;
    }

    /** Once the column has a height, drops the lowest priority items until the rest fit. */
    private void fitHeight(List<BNBucketItem> kept) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        if (getHeight() <= 0) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (BNBucketItem item : kept) {
            total += measured(item, widthSpec, heightSpec);
        }
        List<BNBucketItem> byPriority = sortedByPriority(kept);
        for (int i = byPriority.size() - 1; i >= 0 && total > available; i--) {
            BNBucketItem loser = byPriority.get(i);
            total -= measured(loser, widthSpec, heightSpec);
            loser.setGoneByPriority(true);
            kept.remove(loser);
        }
    }

    private static int measured(BNBucketItem item, int widthSpec, int heightSpec) {
        View view = item.getView();
        view.measure(widthSpec, heightSpec);
        int height = view.getMeasuredHeight();
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            height += params.topMargin + params.bottomMargin;
        }
        return height;
    }

    /** Highest priority first; equal priorities keep the column's order. */
    private static List<BNBucketItem> sortedByPriority(List<BNBucketItem> list) {
        List<BNBucketItem> sorted = new ArrayList<>(list);
        java.util.Collections.sort(sorted, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        return sorted;
    }

    /** Lets each item restyle itself, then decides again which items are shown. */
    public void refreshAllViewStyle() {
        for (BNBucketItem item : new ArrayList<>(items)) {
            item.onRefreshViewStyle(item.getOrientation());
        }
        refreshAllViewVisibility();
    }

    /** Destroys every item and empties the column. */
    public void destroy() {
        removeBucketLayoutChangeListener();
        for (BNBucketItem item : new ArrayList<>(items)) {
            item.onDestroy(false);
        }
        items.clear();
        removeAllViews();
        firstVisible = null;
        statusChangeListener = null;
    }
}
