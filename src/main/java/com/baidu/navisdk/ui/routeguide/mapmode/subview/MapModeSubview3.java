package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;

/**
 * A notification of the guidance page: an icon, a title, a text and a sub text, with confirm and
 * cancel buttons when it is operable. It is set up through its setters, shown in a container
 * (the page's), registered with the {@link RouteGuideController} by its type while it shows, and
 * hides itself after its auto-hide time, telling its listener what ended it.
 */
public class MapModeSubview3 {

    /** What the user or the time did to a notification; every method is optional. */
    public interface SubViewListener {
        default void onShow() {
        }

        default void onConfirm() {
        }

        default void onConfirm(Bundle data) {
        }

        default void onCancel() {
        }

        default void onClose() {
        }

        /** The auto-hide time passed. */
        default void onAutoHide() {
        }

        default void onTimeout() {
        }

        default void onDismiss() {
        }
    }

    private final Context context;
    private final ViewGroup container;
    private final int type;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int priority;
    private boolean success = true;
    private CharSequence title;
    private CharSequence text;
    private CharSequence subText;
    private Drawable icon;
    private String confirmText;
    private String cancelText;
    private boolean showConfirm;
    private boolean showCancel;
    private boolean showClose;
    private boolean autoDismiss = true;
    private long autoHideTime;
    private long delay;
    private SubViewListener listener;
    private View.OnClickListener onClickListener;
    private Runnable dismissListener;

    private View view;
    private boolean showing;

    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAutoHide();
                listener.onTimeout();
            }
            hide();
        }
    };

    public MapModeSubview3(Context context, ViewGroup container, int type) {
        this.context = context;
        this.container = container;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    /** Operable notifications carry buttons the user answers. */
    public boolean isOperable() {
        return showConfirm || showCancel;
    }

    public boolean isShowing() {
        return showing;
    }

    /** In panel mode the notification stands in the page's panel area (a container is given). */
    public boolean isPanelMode() {
        return container != null;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }

    // region setters

    public MapModeSubview3 setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public MapModeSubview3 setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public MapModeSubview3 setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MapModeSubview3 setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public MapModeSubview3 setContent(CharSequence text) {
        return setText(text);
    }

    public MapModeSubview3 setMessage(CharSequence text) {
        return setText(text);
    }

    public MapModeSubview3 setSubText(CharSequence subText) {
        this.subText = subText;
        return this;
    }

    public MapModeSubview3 setSubTitle(CharSequence subText) {
        return setSubText(subText);
    }

    public MapModeSubview3 setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public MapModeSubview3 setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        showConfirm = true;
        return this;
    }

    public MapModeSubview3 setCancelText(String cancelText) {
        this.cancelText = cancelText;
        showCancel = true;
        return this;
    }

    public MapModeSubview3 setButtonText(String text) {
        return setConfirmText(text);
    }

    public MapModeSubview3 setShowConfirm(boolean show) {
        showConfirm = show;
        return this;
    }

    public MapModeSubview3 setShowCancel(boolean show) {
        showCancel = show;
        return this;
    }

    public MapModeSubview3 setShowClose(boolean show) {
        showClose = show;
        return this;
    }

    /** Whether a button press hides the notification. */
    public MapModeSubview3 setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** Hides the notification [millis] after it shows; 0 keeps it. */
    public MapModeSubview3 setAutoHideTime(long millis) {
        autoHideTime = millis;
        return this;
    }

    public MapModeSubview3 setTimeout(long millis) {
        return setAutoHideTime(millis);
    }

    public MapModeSubview3 setDuration(long millis) {
        return setAutoHideTime(millis);
    }

    /** Shows the notification [millis] after show() is called. */
    public MapModeSubview3 setDelay(long millis) {
        delay = millis;
        return this;
    }

    public MapModeSubview3 setListener(SubViewListener listener) {
        this.listener = listener;
        return this;
    }

    public MapModeSubview3 setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /** Run once the notification has hidden. */
    public MapModeSubview3 setDismissListener(Runnable dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    // endregion

    /** Shows the notification (after its delay); returns whether it will show. */
    public boolean show() {
        if (showing) {
            return true;
        }
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    display();
                }
            }, delay);
            return true;
        }
        return display();
    }

    private boolean display() {
        if (showing) {
            return true;
        }
        showing = true;
        if (container != null && context != null) {
            view = createView();
            container.addView(view);
        }
        RouteGuideController.getInstance().onViewShown(type, this);
        if (listener != null) {
            listener.onShow();
        }
        if (autoHideTime > 0) {
            handler.postDelayed(autoHide, autoHideTime);
        }
        return true;
    }

    /** Hides the notification; the listener's onDismiss and the dismiss listener run. */
    public void hide() {
        handler.removeCallbacksAndMessages(null);
        if (!showing) {
            return;
        }
        showing = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        RouteGuideController.getInstance().onViewHidden(type, this);
        clearRouteState();
        if (listener != null) {
            listener.onDismiss();
        }
        if (dismissListener != null) {
            dismissListener.run();
        }
    }

    public void dismiss() {
        hide();
    }

    /** Called when the notification has hidden; a page mode resets its route state here. */
    protected void clearRouteState() {
    }

    /** The confirm button (or the Bundle-carrying confirm of a caller) was pressed. */
    public void confirm(Bundle data) {
        if (listener != null) {
            if (data != null) {
                listener.onConfirm(data);
            } else {
                listener.onConfirm();
            }
        }
        if (autoDismiss) {
            hide();
        }
    }

    public void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
        if (autoDismiss) {
            hide();
        }
    }

    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        hide();
    }

    /** A plain card: icon, texts and buttons, on a light or (failure) pale red background. */
    private View createView() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(success ? Color.WHITE : Color.rgb(255, 235, 235));
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            row.addView(iconView);
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        addText(texts, title, 18);
        addText(texts, text, 16);
        addText(texts, subText, 13);
        row.addView(texts);
        card.addView(row);
        if (isOperable() || showClose) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            if (showCancel) {
                addButton(buttons, cancelText != null ? cancelText : "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            }
            if (showConfirm) {
                addButton(buttons, confirmText != null ? confirmText : "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm(null);
                    }
                });
            }
            if (showClose) {
                addButton(buttons, "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
            }
            card.addView(buttons);
        }
        if (onClickListener != null) {
            card.setOnClickListener(onClickListener);
        }
        card.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return card;
    }

    private void addText(LinearLayout parent, CharSequence value, int sizeSp) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.rgb(34, 34, 34));
        parent.addView(textView);
    }

    private void addButton(LinearLayout parent, String label, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(click);
        parent.addView(button);
    }

    @Override
    public String toString() {
        return "MapModeSubview3(type=" + type + ", priority=" + priority + ", text=" + text + ")";
    }
}
