/*
 * Sets up a RouteGuideController in special mode. It accepts every event and treats ASR as
 * inactive whenever AsrManager is not running. It narrows the primary action to code 1 and refuses
 * command 104. Its enter, exit and reset state hooks do nothing.
 */
package com.baidu.navisdk.pronavi.jmode.ui.notification;

import com.baidu.navisdk.ui.routeguide.asr.AsrManager;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;

public final class VoiceNotificationGuard extends RouteGuideController {
    public VoiceNotificationGuard() {
        mIsSpecialMode = true;
    }

    @Override
    protected boolean canHandleEvent(int action, boolean autoAdvance) {
        return true;
    }

    @Override
    protected boolean isAsrInactive(int action) {
        return !AsrManager.getInstance().isRunning();
    }

    @Override
    public boolean isPrimaryAction(int action) {
        // An action counts as primary only if the base class agrees and its code is 1.
        return super.isPrimaryAction(action) && action == 1;
    }

    @Override
    protected boolean isAllowedCommand(int action) {
        // Every action code is allowed except 104.
        return action != 104;
    }

    @Override
    protected void onResetState() {

    }

    @Override
    protected void onEnterState() {

    }

    @Override
    protected void onExitState() {

    }
}
