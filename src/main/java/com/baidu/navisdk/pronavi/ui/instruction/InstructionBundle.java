/*
 * Wraps an Android Bundle as a BundleSource so it can be passed wherever that interface is
 * expected.
 */
package com.baidu.navisdk.pronavi.ui.instruction;

import android.os.Bundle;

import com.baidu.navisdk.framework.interfaces.BundleSource;

public final class InstructionBundle implements BundleSource {
    public final Bundle bundle;

    public InstructionBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
