/*
 * Callbacks for the safety guide showing or hiding, some of them carrying a bottom bar view mode.
 */
package com.baidu.navisdk.pronavi.ui.safety.interfaces;

public interface SafetyGuideListener {

    void onGuideShow();
    void onGuideShowType(int bottombarViewMode);
    void onGuideHide();
    void onGuideHideType(int bottombarViewMode);

}
