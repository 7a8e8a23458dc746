/*
 * Builds a guidance notification from chained setters, many of which are aliases writing the same
 * field. show() displays it now or after the set delay. displayNow builds a card into the
 * container when there is one, tells RouteGuideController by type, notifies every listener and
 * starts the auto-hide timer. hide() cancels everything pending on the handler, removes the card,
 * tells the controller, and ends with the listener's onDismiss and the dismiss runnable. Card
 * buttons call confirm, cancel or close, which notify the listener before hiding.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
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
import com.baidu.navisdk.util.navimageloader.NavImageOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * A notification of the guidance page: an icon, a title, a text and a sub text, with confirm and
 * cancel buttons when it is operable. It is set up through its setters, shown in a container
 * (the page's), registered with the {@link RouteGuideController} by its type while it shows, and
 * hides itself after its auto-hide time, telling its listener what ended it.
 */
public class MapModeSubview3 extends RGMMNotificationBaseView {

    /** What the user or the time did to a notification; every method is optional. */
    public interface SubViewListener {
        /**
         * Sent once the notification has displayed, after any delay.
         */
        default void onShow() {
        }

        /**
         * The defaults chain onConfirm to onConfirmClick to onConfirmBtnClick, so overriding one
         * level is enough, unless a higher level is overridden and does not call down.
         */
        default void onConfirm() {
            onConfirmClick();
        }

        /** The confirm button was pressed (what onConfirm hands on to). */
        default void onConfirmClick() {
            onConfirmBtnClick();
        }

        /** The cancel button was pressed (what onCancel hands on to). */
        default void onCancelClick() {
            onCancelBtnClick();
        }

        default void onConfirmBtnClick() {
        }

        default void onCancelBtnClick() {
        }

        /**
         * Not chained: confirm with a non-null Bundle reaches only this method.
         */
        default void onConfirm(Bundle data) {
        }

        /**
         * onCancel chains to onCancelClick and then onCancelBtnClick, the same way confirm does.
         */
        default void onCancel() {
            onCancelClick();
        }

        default void onClose() {
        }

        /** The auto-hide time passed. */
        default void onAutoHide() {
        }

        /**
         * Sent right after onAutoHide, before the auto-hide's hide().
         */
        default void onTimeout() {
        }

        /**
         * Sent at the end of every hide, including those that follow a confirm, a cancel or the
         * timer.
         */
        default void onDismiss() {
        }

        /** The notification was interrupted with [leftTime] s left on its countdown. */
        default void onInterrupted(int leftTime) {
        }

        /** Its countdown paused, and went on. */
        default void onPause() {
        }

        default void onContinue() {
        }
    }

    private final Context context;
    private final ViewGroup container;
    /**
     * The key under which the controller is told of this notification showing and hiding.
     */
    private final int type;

    /**
     * Runs the delayed display and the auto-hide; hide() clears all of its messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int priority;
    /**
     * With no background resource set, true gives a white card and false a pale red one.
     */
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
    /**
     * Decides whether confirm and cancel hide the notification; close always hides.
     */
    private boolean autoDismiss = true;
    /**
     * In milliseconds, counted from display, not from the show() call; 0 or less starts no timer.
     */
    private long autoHideTime;
    private long delay;
    private SubViewListener listener;
    private View.OnClickListener onClickListener;
    private Runnable dismissListener;
    private NotificationDisplayListener displayListener;
    private SubviewActionListener actionListener;
    private SubviewCallbacks.VisibilityListener visibilityListener;
    private View.OnClickListener closeClickListener;
    private int id;
    private int style;
    private int layoutType;
    private int width;
    private int height;
    private int margin;
    private int backgroundRes;
    private int showScene;
    private boolean cancelable = true;
    private boolean outsideTouchable;
    private boolean cancelOnTimeout;
    private boolean countdownVisible;
    private boolean titleVisible = true;
    private boolean progressVisible;
    private boolean iconVisible = true;
    private int iconWidth;
    private int iconHeight;
    private String iconUrl;
    private int iconPlaceholder;
    private int subTextTopMargin;
    private ImageView iconView;

    private View view;
    /**
     * Becomes true only when the notification actually displays, not when show() posts a delayed
     * display.
     */
    private boolean showing;
    /**
     * Uses elapsedRealtime, which keeps counting while the device sleeps and is not moved by clock
     * changes, so interrupt can measure time shown.
     */
    private long shownAt;

    /**
     * On timeout the listener hears onAutoHide, onTimeout and, with cancelOnTimeout, onCancel
     * (with its default chain); then hide() adds onDismiss.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAutoHide();
                listener.onTimeout();
                if (cancelOnTimeout) {
                    listener.onCancel();
                }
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
        // True when a confirm or a cancel button will be built.
        return showConfirm || showCancel;
    }

    public boolean isShowing() {
        return showing;
    }

    /** In panel mode the notification stands in the page's panel area (a container is given). */
    public boolean isPanelMode() {
        // Without a container no card is built, but show still counts and registers the
        // notification.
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
        // Turns the confirm button on; a later setShowConfirm(false) turns it off again, so the
        // order of calls matters.
        this.confirmText = confirmText;
        showConfirm = true;
        return this;
    }

    public MapModeSubview3 setCancelText(String cancelText) {
        // Turns the cancel button on, with the same ordering rule as the confirm text.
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
        // setTimeout, setDuration, setShowTime and setDisplayDuration all write this field, so the
        // last call wins.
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


    public MapModeSubview3 setIcon(int resId) {
        // A resource id of 0, or no context, clears the icon instead of loading one.
        return setIcon(resId == 0 || context == null ? null : context.getResources().getDrawable(resId, null));
    }

    public MapModeSubview3 setNotificationIcon(Drawable icon) {
        return setIcon(icon);
    }

    public MapModeSubview3 setIconDrawable(Drawable icon) {
        return setIcon(icon);
    }

    public MapModeSubview3 setMainTitle(CharSequence title) {
        return setTitle(title);
    }

    public MapModeSubview3 setMainTitleText(CharSequence title) {
        return setTitle(title);
    }

    public MapModeSubview3 setMainText(CharSequence text) {
        return setText(text);
    }

    public MapModeSubview3 setPositiveText(String text) {
        return setConfirmText(text);
    }

    public MapModeSubview3 setNegativeText(String text) {
        return setCancelText(text);
    }

    public MapModeSubview3 setShowConfirmBtn(boolean show) {
        return setShowConfirm(show);
    }

    public MapModeSubview3 setShowCancelBtn(boolean show) {
        return setShowCancel(show);
    }

    public MapModeSubview3 setShowCloseIcon(boolean show) {
        return setShowClose(show);
    }

    /** Only the confirm button shows. */
    public MapModeSubview3 setSingleButton(boolean single) {
        // The confirm button is always turned on; single=false shows both buttons.
        showConfirm = true;
        showCancel = !single;
        return this;
    }

    public MapModeSubview3 setSingleButton() {
        return setSingleButton(true);
    }

    public MapModeSubview3 setShowSubTitle(boolean show) {
        // false drops the sub text already set; true restores nothing.
        if (!show) {
            subText = null;
        }
        return this;
    }

    public MapModeSubview3 setTitleVisible(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public MapModeSubview3 setCountdownVisible(boolean visible) {
        countdownVisible = visible;
        return this;
    }

    public MapModeSubview3 setProgressVisible(boolean visible) {
        progressVisible = visible;
        return this;
    }

    public MapModeSubview3 setShowTime(long millis) {
        return setAutoHideTime(millis);
    }

    public MapModeSubview3 setDisplayDuration(long millis) {
        return setAutoHideTime(millis);
    }

    public MapModeSubview3 setDisplayPriority(int priority) {
        return setPriority(priority);
    }

    /** Whether the time running out counts as a cancel. */
    public MapModeSubview3 setCancelOnTimeout(boolean cancel) {
        cancelOnTimeout = cancel;
        return this;
    }

    /** Whether the user may dismiss the notification without answering. */
    public MapModeSubview3 setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MapModeSubview3 setCanceledOnTouchOutside(boolean cancel) {
        outsideTouchable = cancel;
        return this;
    }

    public MapModeSubview3 setOutsideTouchable(boolean touchable) {
        return setCanceledOnTouchOutside(touchable);
    }

    public MapModeSubview3 setCloseOnConfirm(boolean close) {
        // Close on confirm, cancel and tap all share one flag, so the last of these calls sets all
        // three.
        return setAutoDismiss(close);
    }

    public MapModeSubview3 setCloseOnCancel(boolean close) {
        return setAutoDismiss(close);
    }

    public MapModeSubview3 setCloseOnTap(boolean close) {
        return setAutoDismiss(close);
    }

    public MapModeSubview3 setCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
        // A null listener leaves the close button on if it was already on.
        showClose = listener != null || showClose;
        return this;
    }

    public MapModeSubview3 setOnCloseClickListener(View.OnClickListener listener) {
        return setCloseClickListener(listener);
    }

    public MapModeSubview3 setId(int id) {
        this.id = id;
        return this;
    }

    public MapModeSubview3 setStyle(int style) {
        this.style = style;
        return this;
    }

    public MapModeSubview3 setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    public MapModeSubview3 setShowScene(int scene) {
        showScene = scene;
        return this;
    }

    /** Width and height in dp; 0 fits the content. */
    public MapModeSubview3 setWidth(int width) {
        // Turned into pixels when the card is built: 300 dp at density 2.0 gives 600 px.
        this.width = width;
        return this;
    }

    public MapModeSubview3 setHeight(int height) {
        this.height = height;
        return this;
    }

    /** The margin from the container's top, in dp. */
    public MapModeSubview3 setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public MapModeSubview3 setIconVisible(boolean visible) {
        iconVisible = visible;
        return this;
    }

    /** The icon's size in pixels; 0 keeps the drawable's. */
    public MapModeSubview3 setIconWidth(int px) {
        iconWidth = px;
        return this;
    }

    public MapModeSubview3 setIconHeight(int px) {
        iconHeight = px;
        return this;
    }

    /** The icon is loaded from [url] once the notification shows. */
    public MapModeSubview3 setIconUrl(String url) {
        iconUrl = url;
        return this;
    }

    public MapModeSubview3 setImage(String url, NavImageOptions options, Object listener) {
        iconUrl = url;
        // Without options there is no placeholder (0) while the URL loads.
        iconPlaceholder = options == null ? 0 : options.getPlaceholderResId();
        return this;
    }

    public MapModeSubview3 setSubTextTopMargin(int px) {
        subTextTopMargin = px;
        return this;
    }

    /** The main text with its spans. */
    public MapModeSubview3 setRichText(CharSequence text) {
        return setText(text);
    }

    /** The icon's view once the notification shows; null before. */
    public ImageView getIconView() {
        return iconView;
    }

    public MapModeSubview3 setBackground(int resId) {
        backgroundRes = resId;
        return this;
    }

    /** A common notification's listener: opened, dismissed, confirmed. */
    public MapModeSubview3 setListener(final CommonNotificationView.SubViewListener listener) {
        // Adapts the common listener: onShow becomes onOpen, and confirm and dismiss pass straight
        // through. Overriding onConfirm here stops the click chain below it. This fills the same
        // field as setListener(SubViewListener), so it replaces any earlier listener.
        return setListener(listener == null ? null : new SubViewListener() {
            @Override
            public void onShow() {
                listener.onOpen();
            }

            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    /** Hears the notification show and hide (with and without animation). */
    public MapModeSubview3 setListener(SubviewActionListener listener) {
        // Kept apart from the SubViewListener; both can be set and both are notified.
        actionListener = listener;
        return this;
    }

    public MapModeSubview3 setCallbacks(NotificationDisplayListener listener) {
        displayListener = listener;
        return this;
    }

    public MapModeSubview3 setVisibilityListener(SubviewCallbacks.VisibilityListener listener) {
        visibilityListener = listener;
        return this;
    }

    /**
     * Same as show().
     */
    public boolean display() {
        return show();
    }

    // endregion

    /** Shows the notification (after its delay); returns whether it will show. */
    @Override
    public boolean show() {
        // A second show while displayed changes nothing and still reports true.
        if (showing) {
            return true;
        }
        // Returns true before anything displays. Each call made while a display is pending posts
        // another runnable; displayNow's guard keeps the card to one.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayNow();
                }
            }, delay);
            return true;
        }
        return displayNow();
    }

    private boolean displayNow() {
        // Guards against a second pending runnable, or a show after an earlier delayed display.
        if (showing) {
            return true;
        }
        showing = true;
        shownAt = SystemClock.elapsedRealtime();
        if (visibilityListener != null) {
            // Sent before the card is added, so the listener can prepare the container.
            visibilityListener.onPreShow();
        }
        // The card is rebuilt on each display from the current setter values.
        if (container != null && context != null) {
            view = createView();
            container.addView(view);
        }
        // The controller is told after the card is in place.
        RouteGuideController.getInstance().onViewShown(type, this);
        if (displayListener != null) {
            displayListener.onShowWithOutAnim();
        }
        if (actionListener != null) {
            actionListener.onShowWithOutAnim();
            actionListener.onShow(false);
        }
        if (visibilityListener != null) {
            visibilityListener.onShow(false);
        }
        if (listener != null) {
            listener.onShow();
        }
        // Delay and auto-hide add up: a delay of 2000 and a time of 5000 give a card shown from
        // about 2 s to 7 s after show().
        if (autoHideTime > 0) {
            handler.postDelayed(autoHide, autoHideTime);
        }
        return true;
    }

    /** Hides the notification; the listener's onDismiss and the dismiss listener run. */
    public void hide() {
        // Runs before the showing check, so a hide during the delay also cancels the pending
        // display and the notification never appears.
        handler.removeCallbacksAndMessages(null);
        if (!showing) {
            return;
        }
        // Cleared first, so a listener that calls hide again while being notified returns at the
        // check above.
        showing = false;
        if (visibilityListener != null) {
            visibilityListener.onPreHide();
        }
        // The card is removed from whatever parent holds it; the icon view goes with it and is
        // null until the next display.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        iconView = null;
        // Unregistered before the listeners hear of the hide.
        RouteGuideController.getInstance().onViewHidden(type, this);
        if (displayListener != null) {
            displayListener.onHideWithOutAnim();
        }
        if (actionListener != null) {
            actionListener.onHideWithOutAnim();
            actionListener.onHide(false);
        }
        if (visibilityListener != null) {
            visibilityListener.onHide(false);
        }
        // The subclass hook runs before the listener's onDismiss and the dismiss runnable.
        clearRouteState();
        if (listener != null) {
            listener.onDismiss();
        }
        if (dismissListener != null) {
            dismissListener.run();
        }
    }

    /**
     * Goes through hide directly, so the listener gets no onClose.
     */
    public void dismiss() {
        hide();
    }

    /** Another notice cuts this one short: the listener hears the seconds left, then it hides. */
    public void interrupt() {
        if (showing && listener != null) {
            // The seconds left are truncated. With a time of 8000 ms shown 3500 ms ago, (8000 -
            // 3500) / 1000 gives 4. With no timer the result is negative and clamps to 0.
            listener.onInterrupted((int) Math.max(0, (autoHideTime - (SystemClock.elapsedRealtime() - shownAt)) / 1000));
        }
        hide();
    }

    /** Called when the notification has hidden; a page mode resets its route state here. */
    protected void clearRouteState() {
    }

    /** The confirm button (or the Bundle-carrying confirm of a caller) was pressed. */
    public void confirm(Bundle data) {
        // A null Bundle takes the chained onConfirm; a non-null one takes only onConfirm(Bundle).
        if (listener != null) {
            if (data != null) {
                listener.onConfirm(data);
            } else {
                listener.onConfirm();
            }
        }
        // With autoDismiss false the card stays and keeps its timer.
        if (autoDismiss) {
            hide();
        }
    }

    public void cancel() {
        // Goes through the default chain to onCancelClick and onCancelBtnClick unless the listener
        // overrides onCancel.
        if (listener != null) {
            listener.onCancel();
        }
        if (autoDismiss) {
            hide();
        }
    }

    public void close() {
        if (listener != null) {
            // Closing hides whatever autoDismiss says.
            listener.onClose();
        }
        hide();
    }

    /** A plain card: icon, texts and buttons, on a light or (failure) pale red background. */
    private View createView() {
        // A vertical card holds a row of icon and texts, then an optional button bar.
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        if (backgroundRes != 0) {
            card.setBackgroundResource(backgroundRes);
        } else {
            card.setBackgroundColor(success ? Color.WHITE : Color.rgb(255, 235, 235));
        }
        // Sizes in dp are scaled by density: a 12 dp padding at density 2.75 gives 33 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        card.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The icon view is made only if it is visible and there is a drawable or a URL; its size
        // falls back to wrap_content.
        if (iconVisible && (icon != null || iconUrl != null)) {
            iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            row.addView(iconView, new LinearLayout.LayoutParams(
                    iconWidth > 0 ? iconWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    iconHeight > 0 ? iconHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
            if (iconUrl != null) {
                // Glide loads the URL into the same view, showing the placeholder while loading if
                // one was set.
                RequestBuilder<Drawable> request = Glide.with(context).load(iconUrl);
                if (iconPlaceholder != 0) {
                    request = request.placeholder(iconPlaceholder);
                }
                request.into(iconView);
            }
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Sizes are in sp, the unit setTextSize uses by default; an empty text adds no view.
        if (titleVisible) {
            addText(texts, title, 18);
        }
        addText(texts, text, 16);
        TextView sub = addText(texts, subText, 13);
        // A child added to a LinearLayout without params gets LinearLayout.LayoutParams, so this
        // cast holds.
        if (sub != null && subTextTopMargin > 0) {
            ((LinearLayout.LayoutParams) sub.getLayoutParams()).topMargin = subTextTopMargin;
        }
        row.addView(texts);
        card.addView(row);
        // The bar is added only when at least one button will be on it; the buttons line up at the
        // end as cancel, confirm, close.
        if (isOperable() || showClose) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            if (showCancel) {
                // The built-in label is used when no cancel text was set.
                addButton(buttons, cancelText != null ? cancelText : "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            }
            if (showConfirm) {
                // Confirm from the card passes no Bundle, so it takes the chained onConfirm.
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
                        // The caller's close listener runs first, then close() sends onClose and
                        // hides.
                        if (closeClickListener != null) {
                            closeClickListener.onClick(v);
                        }
                        close();
                    }
                });
            }
            card.addView(buttons);
        }
        // Clicking the card itself runs this listener and neither hides nor tells the
        // SubViewListener.
        if (onClickListener != null) {
            card.setOnClickListener(onClickListener);
        }
        // The card sits at the container's top with a margin in dp. 0 width fills the container
        // and 0 height wraps the content; 200 dp high at density 2.0 gives 400 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width > 0 ? Math.round(width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? Math.round(height * density) : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.topMargin = Math.round(margin * density);
        card.setLayoutParams(params);
        return card;
    }

    private TextView addText(LinearLayout parent, CharSequence value, int sizeSp) {
        // Null or empty text makes no view and returns null, which callers must check.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.rgb(34, 34, 34));
        parent.addView(textView);
        return textView;
    }

    private void addButton(LinearLayout parent, String label, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(click);
        parent.addView(button);
    }

    @Override
    public String toString() {
        // Shows type, priority and text, the fields that tell notifications apart in logs.
        return "MapModeSubview3(type=" + type + ", priority=" + priority + ", text=" + text + ")";
    }
}
