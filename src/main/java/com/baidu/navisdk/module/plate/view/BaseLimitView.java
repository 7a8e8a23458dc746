package com.baidu.navisdk.module.plate.view;

import android.content.Context;
import android.os.Bundle;

/**
 * Drives one plate-limit setting screen: it is loaded (restoring saved data first), told when the
 * user picks a plate or asks to add a car, hands actions on to its callback, and is destroyed.
 *
 * @param <V> the screen it works on
 */
public abstract class BaseLimitView<V extends LimitView> {

    /** Told the actions of the screen: type, action and its data. */
    public interface ActionCallback {
        void onAction(int type, int action, Bundle data);
    }

    protected final V providers;
    protected ActionCallback actionCallback;
    /** The page that opened the screen, for statistics. */
    protected int sourcePage;
    protected int limitType;

    public BaseLimitView(Context context, V providers) {
        this.providers = providers;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    protected void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    /** Restores saved data when there is any, then loads. */
    public void load(Bundle savedData) {
        if (savedData != null) {
            onRestoreData(savedData);
        }
        onLoad();
    }

    public void destroy() {
        onDestroy();
    }

    protected void onLoad() {
    }

    protected void onRestoreData(Bundle data) {
    }

    protected void onDestroy() {
    }

    /** The user asks to add a car, on the sub page given. */
    public abstract void gotoAddCarPage(int subPage);

    /** The user picked the plate with this number. */
    public abstract void onPlateSelected(String value);
}
