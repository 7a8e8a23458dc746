package com.baidu.navisdk.ui.bubble;

/**
 * Decides whether a bubble may show and hears it show and go.
 */
public interface BubbleListener {
    boolean canShow();

    void onShow(BubbleModel bubbleModel);

    void onDismiss(BubbleModel bubbleModel);
}
