/*
 * Merges each bundle from the engine into one stored Bundle and reports whether any key is new or
 * has a new value.
 */
package com.baidu.platform.comapi.wnplatform.model;

import android.os.Bundle;

/**
 * 引擎给出的诱导信息，保存最近一次的内容
 */
public class NaviInfoModel extends NavModelBase {
    private final Bundle info = new Bundle();

    /**
     * 合入新的诱导信息，返回是否有变化
     */
    public boolean update(Bundle bundle) {
        boolean changed = false;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!info.containsKey(key) || !java.util.Objects.equals(info.get(key), value)) {
                changed = true;
            }
        }
        // Keys missing from the new bundle keep their earlier values; an empty bundle returns
        // false.
        info.putAll(bundle);
        return changed;
    }
}
