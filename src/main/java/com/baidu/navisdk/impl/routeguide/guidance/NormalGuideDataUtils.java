/*
 * Copies turn kind, next-next road name, distance to the next guide point and a highway flag from
 * a guidance Bundle into the CrossGuideData held by a shared GuidePanelData. Each field is written
 * only when its key is present. Each write first checks that both the panel data and its cross
 * data exist, so a missing holder makes updateData a no-op.
 */
package com.baidu.navisdk.impl.routeguide.guidance;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData;
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData;
import com.baidu.navisdk.util.common.LogModule;

public final class NormalGuideDataUtils {
    private final String tag = "RGNormalGuideDataUtils";

    /**
     * May be null; each write in updateData checks it before use.
     */
    private GuidePanelData guideData = null;

    public NormalGuideDataUtils(GuidePanelData guideData) {
        this.guideData = guideData;
    }

    /**
     * 更新数据
     */
    public final void updateData(final Bundle bundle) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "update: " + bundle);
        }
        if (bundle == null) {
            return;
        }
        // Stays 0 when the key is absent, so the turn-kind-24 check below can only fire when the
        // bundle carries that kind.
        int turnKind = 0;
        if (bundle.containsKey("NextTurnKind")) {
            turnKind = bundle.getInt("NextTurnKind", 0);
            if (guideData != null) {
                CrossGuideData crossGuideData = guideData.getCrossGuideData();
                if (crossGuideData != null) {
                    crossGuideData.setNextTurnKind(turnKind);
                }
            }
        }
        String nextNextRoadName = null;
        if (bundle.containsKey("next_next_road_name")) {
            nextNextRoadName = bundle.getString("next_next_road_name", null);
            if (guideData != null) {
                CrossGuideData crossGuideData = guideData.getCrossGuideData();
                if (crossGuideData != null) {
                    crossGuideData.setNextNextRoadName(nextNextRoadName);
                }
            }
        }
        // This runs after the road-name step so that it overrides that step. When the turn kind is
        // 24 and the name is null or empty, including when its key was absent, the fixed label
        // replaces it.
        if (turnKind == 24 && TextUtils.isEmpty(nextNextRoadName)) {
            if (guideData != null) {
                CrossGuideData crossGuideData = guideData.getCrossGuideData();
                if (crossGuideData != null) {
                    crossGuideData.setNextNextRoadName("目的地");
                }
            }
        }
        if (bundle.containsKey("DistCur2NextGP")) {
            int distCur2Next = bundle.getInt("DistCur2NextGP",
                    1000);
            if (guideData != null) {
                CrossGuideData crossGuideData = guideData.getCrossGuideData();
                if (crossGuideData != null) {
                    crossGuideData.setDistCur2Next(distCur2Next);
                }
            }
        }
        if (bundle.containsKey("HighwayExCur2NextGP")) {
            int highwayEXCur2_next_gp = bundle.getInt("HighwayExCur2NextGP");
            boolean isHighway = false;
            // Any positive value marks the next stretch as highway; 0 or a negative value gives
            // false.
            if (highwayEXCur2_next_gp > 0) {
                isHighway = true;
            }
            if (guideData != null) {
                CrossGuideData crossGuideData = guideData.getCrossGuideData();
                if (crossGuideData != null) {
                    crossGuideData.setHighwayExCur2Next(isHighway);
                }
            }
        }
    }
}
