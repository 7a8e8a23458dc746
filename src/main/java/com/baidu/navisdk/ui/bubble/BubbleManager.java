/*
 * Shows one BubbleModel as a white-text TextView added to a FrameLayout. Builder.build constructs
 * the manager and calls show at once, so a manager comes back either showing or having declined to
 * show. show asks the model's listener canShow, places the view under the anchor, calls onShow and
 * schedules dismiss when the duration is positive. dismiss cancels that task, removes the view and
 * calls onDismiss. bubbleView is the state both share: it is set after addView and cleared once
 * dismiss removes the view, and isShowing reads it.
 */
package com.baidu.navisdk.ui.bubble;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;

/**
 * Shows one bubble tip in a frame layout: below its anchor view (or at the top when it has none),
 * when its listener lets it, and takes it away after its duration or on dismiss.
 */
public class BubbleManager {

    private final Context context;
    private final FrameLayout container;
    private final BubbleModel bubble;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView bubbleView;
    /**
     * Kept as a single Runnable so that removeCallbacks in dismiss cancels exactly what
     * postDelayed queued on the main-looper handler.
     */
    private final Runnable dismissTask = this::dismiss;

    private BubbleManager(Context context, FrameLayout container, BubbleModel bubble) {
        this.context = context;
        this.container = container;
        this.bubble = bubble;
    }

    /** Collects the bubble and where it shows. */
    public static class Builder {
        private final Context context;
        private final FrameLayout container;
        private BubbleModel bubble;

        public Builder(Context context, FrameLayout container) {
            this.context = context;
            this.container = container;
        }

        public Builder setBubble(BubbleModel bubble) {
            this.bubble = bubble;
            return this;
        }

        /** Shows the bubble now if it may show. */
        public BubbleManager build() {
            BubbleManager manager = new BubbleManager(context, container, bubble);
            manager.show();
            return manager;
        }
    }

    private void show() {
        // A missing model or container shows nothing and leaves isShowing false. A null listener
        // means the bubble shows without any canShow check.
        if (bubble == null || container == null) {
            return;
        }
        BubbleListener listener = bubble.getListener();
        if (listener != null && !listener.canShow()) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(bubble.getText());
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundResource(R.drawable.nsdk_rg_bubble_bg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        View anchor = bubble.getAnchorView();
        Rect anchorRect = new Rect();
        Rect containerRect = new Rect();
        // Both rects are in screen coordinates, so their difference places the bubble's top-left
        // at the anchor's bottom-left. For example, an anchor at (100,400)-(300,460) in a
        // container whose top-left is (0,80) gives leftMargin 100 and topMargin 380. If either
        // rect is not visible, the margins stay 0 and the bubble sits at the container's top-start
        // corner.
        if (anchor != null && anchor.getGlobalVisibleRect(anchorRect) && container.getGlobalVisibleRect(containerRect)) {
            params.leftMargin = anchorRect.left - containerRect.left;
            params.topMargin = anchorRect.bottom - containerRect.top;
        }
        container.addView(view, params);
        bubbleView = view;
        if (listener != null) {
            listener.onShow(bubble);
        }
        // A duration of 0 or less is never auto-dismissed; only an explicit dismiss removes it.
        if (bubble.getDuration() > 0) {
            handler.postDelayed(dismissTask, bubble.getDuration());
        }
    }

    /** True while a bubble of [type] shows. */
    public boolean isShowing(int type) {
        return bubbleView != null && bubble != null && bubble.getType() == type;
    }

    public boolean isShowing() {
        return bubbleView != null;
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        // A second dismiss does nothing here, so onDismiss fires once per shown bubble.
        if (bubbleView == null) {
            return;
        }
        container.removeView(bubbleView);
        bubbleView = null;
        if (bubble.getListener() != null) {
            bubble.getListener().onDismiss(bubble);
        }
    }
}
