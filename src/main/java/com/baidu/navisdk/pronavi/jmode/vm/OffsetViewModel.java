/*
 * Stores a pixel offset and publishes each change through SafeLiveData. It resolves a caller's
 * offset by preferring a stored positive value. A static helper substitutes the 80dp default when
 * bit 1 of a mask is set.
 */
package com.baidu.navisdk.pronavi.jmode.vm;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.framework.lifecycle.SafeLiveData;
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel;
import com.baidu.navisdk.util.jar.JarUtils;

public final class OffsetViewModel extends ProNaviIndoorParkModel {

    private final int defaultOffset = JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_80dp);

    private final SafeLiveData<Integer> offsetData = new SafeLiveData<>(0);

    private int offset;

    private final void notifyOffsetChanged() {
        offsetData.setValue(offset);
    }

    /**
     * An unchanged value is ignored, so observers are not notified again for the same offset.
     */
    public final void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            notifyOffsetChanged();
        }
    }

    /**
     * A stored value wins only if it is positive. Example: with 0 stored, an argument of 40 gives
     * 40; with 30 stored, it gives 30.
     */
    public final int resolveOffset(int offset) {
        return this.offset > 0 ? this.offset : offset;
    }

    /**
     * 当 mask 的第 1 位被置位时，使用默认偏移量代替传入的 offset
     */
    public static int resolveOffset(OffsetViewModel viewModel, int offset, int mask, Object marker) {
        // Example: with mask 1 the default offset is passed on and the argument is ignored; with
        // mask 0 the argument is passed on. Either value can still be overridden by a positive
        // stored offset.
        return viewModel.resolveOffset((mask & 1) != 0 ? viewModel.defaultOffset : offset);
    }
}
