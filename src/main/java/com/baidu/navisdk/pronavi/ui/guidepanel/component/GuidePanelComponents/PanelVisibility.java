package com.baidu.navisdk.pronavi.ui.guidepanel.component.GuidePanelComponents;

public interface PanelVisibility {
    void setPanelVisible(boolean visiable);

    void setPanelEnabled(boolean enabled);

    /**
     * Implementations that don't override this always report state 0.
     */
    default int getPanelState() {
        return Defaults.defaultState(this);
    }

    /** The panel's height in pixels; 0 when the panel does not say. */
    default int getPanelHeight() {
        return 0;
    }

    final class Defaults {
        public static int defaultState(PanelVisibility view) {
            return 0;
        }
    }
}
