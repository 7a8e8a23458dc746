/*
 * Builds a bucket item's view as a single ImageView with a fixed image and an optional background,
 * sized from the subclass's sizes for the item's priority. The space under the item comes from
 * getVerticalOffset of the maximum size rather than from the default spacing.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig;

/**
 * A bucket item that shows one image (a logo): at least getMinSize and at most getMaxSize for the
 * bucket's priority, with getVerticalOffset below it.
 */
public abstract class BucketItem2 extends BucketItem {

    protected final RouteGuideUiContext uiContext;

    private final int imageRes;

    private final int backgroundRes;

    public BucketItem2(RouteGuideUiContext uiContext, BucketItemConfig config, int imageRes, int backgroundRes,
                       LifecycleOwner owner) {
        super(uiContext, config, owner);
        this.uiContext = uiContext;
        this.imageRes = imageRes;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public View createItemView(ViewGroup parentView, int orientation, Context context, boolean bNightMode) {
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        // A backgroundRes of 0 leaves the image with no background.
        if (backgroundRes != 0) {
            image.setBackgroundResource(backgroundRes);
        }
        Size min = getMinSize(getPriority());
        Size max = getMaxSize(getPriority());
        image.setMinimumWidth(min.getWidth());
        image.setMinimumHeight(min.getHeight());
        // The maximum size becomes the exact width and height. These are MarginLayoutParams, so
        // BucketItem.initView keeps this width and only adjusts the margins.
        image.setLayoutParams(new ViewGroup.MarginLayoutParams(max.getWidth(), max.getHeight()));
        return image;
    }

    @Override
    protected int getVerticalMargin(int orientation, int defaultSpacing) {
        // defaultSpacing is ignored. For example, a 48x48 maximum gives getVerticalOffset(48, 48),
        // which is 0 unless a subclass overrides it.
        Size max = getMaxSize(getPriority());
        return getVerticalOffset(max.getWidth(), max.getHeight());
    }

    /** The space under the image of the given size. */
    protected int getVerticalOffset(int fixedWidth, int fixedHeight) {
        return 0;
    }

    protected abstract Size getMinSize(int bucketPriority);

    protected abstract Size getMaxSize(int bucketPriority);
}
