/*
 * A plain mutable holder that BubbleManager reads when it shows a bubble: the text, anchor view,
 * duration and listener drive placement and timing, and type answers isShowing(type).
 * BubbleManager does not read style, priority or arrow. Every field starts at 0 or null.
 */
package com.baidu.navisdk.ui.bubble;

import android.view.View;

/**
 * One bubble tip: its type, style, priority, text, the view it points at, how long it shows (ms)
 * and its arrow.
 */
public class BubbleModel {

    /** Where the arrow sits on the bubble's edge: 0 at the start. */
    public class Arrow {
        /**
         * Arrow is an inner, non-static class, so each instance is made from a BubbleModel, as in
         * model.new Arrow(). position starts at 0.
         */
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    private int type;
    private int style;
    private int priority;
    private CharSequence text;
    private View anchorView;
    /**
     * In milliseconds. Auto-dismiss is scheduled only when this is above 0, so the default 0 keeps
     * the bubble until it is dismissed.
     */
    private long duration;
    private Arrow arrow;
    /**
     * May stay null: the bubble then shows without a canShow check, and nothing is told when it
     * shows or is dismissed.
     */
    private BubbleListener listener;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Arrow getArrow() {
        return arrow;
    }

    public void setArrow(Arrow arrow) {
        this.arrow = arrow;
    }

    public BubbleListener getListener() {
        return listener;
    }

    public void setListener(BubbleListener listener) {
        this.listener = listener;
    }
}
