package com.baidu.navisdk.module.plate.view;

/**
 * The screen a limit setting controller (BaseLimitView) works on; the controller is handed it when
 * it is made.
 */
public interface LimitView {
}
