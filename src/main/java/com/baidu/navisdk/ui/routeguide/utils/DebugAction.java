package com.baidu.navisdk.ui.routeguide.utils;

/** One action of a debug panel, run when its row is clicked. */
public interface DebugAction {
    void execute();
}
