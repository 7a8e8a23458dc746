/*
 * Base for ASR components tied to a route-guide page; the page is held weakly, so getPage may
 * return null once it has been garbage-collected.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction;

import com.baidu.navisdk.asr.AsrComponent;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;

import java.lang.ref.WeakReference;

public abstract class AsrInstructionBase extends AsrComponent {
    private WeakReference<RouteGuideUiContext> pageRef;

    public AsrInstructionBase(RouteGuideUiContext page) {
        this.pageRef = new WeakReference<>(page);
    }

    public RouteGuideUiContext getPage() {
        return this.pageRef.get();
    }

}
