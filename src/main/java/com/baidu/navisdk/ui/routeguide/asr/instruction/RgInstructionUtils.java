/*
 * Helpers for route-guide voice instructions: finding highway service areas by type, building
 * spoken text for the passed node and for remaining time and distance, and deciding whether a
 * reroute request is intercepted. Each helper reads models or view models from the page or logic
 * context passed in. When a model is missing, the lookups return null and the node name formats 0.
 * The arrival text appends nothing, and the intercept check returns false unless VDR guidance is
 * active.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction;

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo;
import com.baidu.navisdk.ui.routeguide.asr.AsrManager;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.module.asr.instructions.AsrInstructions;
import com.baidu.navisdk.pageframe.ui.PageUiContext;
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel;
import com.baidu.navisdk.pronavi.data.model.NavEventData;
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel;
import com.baidu.navisdk.pronavi.data.vm.DestShowViewModel;
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext;
import com.baidu.navisdk.pronavi.logic.service.vdr.VdrService;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.util.ViewUtils;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.common.StringUtils;

import java.util.List;

public class RgInstructionUtils {

    public static RouteBoardInfo findPrevTollServiceArea(RouteBoardInfo item,
                                                         HighServicePanelModel panelModel) {
        if (item == null) return null;
        if (panelModel == null) {
            return null;
        }
        List<RouteBoardInfo> list = panelModel.getValidServiceAreaList(false);
        if (list == null) {
            return null;
        }
        // 从 item 之前向前查找类型为 2 的项
        int index = list.indexOf(item);
        // Searches backwards from item's position in the list fetched with false and returns the
        // nearest earlier type-2 entry. With item at index 3 it checks 2, 1, then 0. If item is
        // absent, indexOf gives -1, the pre-decrement makes it -2, and nothing is checked.
        while (--index >= 0) {
            RouteBoardInfo board = list.get(index);
            int type = board.getType();
            if (type == 2) {
                return board;
            }
        }
        return null;
    }

    public static RouteBoardInfo findPrevServiceAreaFromFirstType(BaseLogicContext context) {
        RouteBoardInfo item = findServiceAreaByType(context, 1);
        if (item == null) {
            return null;
        }
        HighServicePanelModel panelModel = context.getModel(HighServicePanelModel.class);
        if (panelModel == null) {
            return null;
        }
        // item comes from the list fetched with true, but the backward search locates it by equals
        // in the list fetched with false.
        return findPrevTollServiceArea(item, panelModel);
    }

    public static RouteBoardInfo findServiceAreaByType(BaseLogicContext context, int type) {
        HighServicePanelModel panelModel = context.getModel(HighServicePanelModel.class);
        if (panelModel == null) {
            return null;
        }
        List<RouteBoardInfo> list = panelModel.getValidServiceAreaList(true);
        if (list == null) {
            return null;
        }
        // 取第一个
        for (int i = 0; i < list.size(); i++) {
            // Null entries are skipped and the first match in list order wins.
            RouteBoardInfo board = list.get(i);
            if (board == null) {
                continue;
            }
            if (type == board.getType()) {
                return board;
            }
        }
        return null;
    }

    public static String getNodeName(PageUiContext page) {
        int passNode = 0;
        NavEventData eventData;
        // Without a page or NavEventData, passNode stays 0 and is still formatted.
        if (page == null
                || (eventData = page.getModel(NavEventData.class)) == null) {
        } else {
            passNode = eventData.getNodeInfo().value;
        }

        String nodeName = StringUtils.formatValue(passNode);
        if (!StringUtils.isEmpty(nodeName)) {
            // Every occurrence of 点2 in the formatted text is replaced by 点二.
            if (nodeName.contains("点2")) {
                nodeName = nodeName.replaceAll("点2", "点二");
            }
        }
        if (StringUtils.isEmpty(nodeName)) {
            nodeName = "";
        }
        return nodeName;
    }

    public static StringBuilder appendArrivalInfo(PageUiContext page, StringBuilder sb) {
        DestShowViewModel destShowVm = null;
        if (page != null) {
            destShowVm = page.getViewModel(DestShowViewModel.class);
        }
        String remainTime = "";
        String remainDistance = "";
        if (destShowVm != null) {
            remainTime = destShowVm.getRemainTime();
        }
        if (!StringUtils.isEmpty(remainTime)) {
            // Cuts the text just after the first 分 when more follows it, so 12分30秒 becomes 12分 and
            // then 12分钟; text already ending in 分 is kept whole.
            remainTime = remainTime.contains("分") && !remainTime.endsWith("分")
                    ? remainTime.substring(0, remainTime.indexOf("分") + 1) : remainTime;
            sb.append(remainTime);
            sb.append("钟");
        }
        if (destShowVm != null) {
            remainDistance = destShowVm.getRemainDistance();
        }
        if (!StringUtils.isEmpty(remainDistance)) {
            // Distance is added only when present, giving text such as 12分钟,预计 followed by the
            // distance.
            sb.append(",预计");
            sb.append(remainDistance);
        }
        return sb;
    }

    /**
     * 尝试展示重算路线提示
     *
     * @param page 用于UI显示
     * @return 是否已展示提示
     */
    public static boolean tryShowRecalRouteIntercept(PageUiContext page) {
        int resId;
        if (VdrService.isVdrGuiding(page)) {
            if (LogModule.ASR.isEnabled()) {
                LogModule.ASR.e("XDVoice",
                        "isInterceptRecalRouteForVdrGuide: ");
            }
            resId = R.string.nsdk_vdr_intercept_recal_route_tip;
        } else {
            RouteGuideModel guideModel = page.getModel(RouteGuideModel.class);
            if (guideModel == null || guideModel.getGuideState() == null) {
                return false;
            }
            // Outside VDR guidance, a reroute is intercepted only while the guide state is
            // pre-yawing; false means no tip was shown or spoken.
            if (guideModel.getGuideState().isPreYawing()) {
                resId = R.string.nsdk_intercept_pre_yawing_route_tip;
            } else {
                return false;
            }
        }
        // The same tip goes to the RGInstructionComponent target as message 11268 and back to the
        // speech side as an ASR response; the cast requires page to be a RouteGuideUiContext.
        String tip = ViewUtils.getString(resId);
        ((RouteGuideUiContext) page).getMessageDispatcher().target("RGInstructionComponent")
                .what(11268)
                .obj(tip)
                .arg1(0)
                .send();
        AsrManager.getInstance().sendResponse(AsrInstructions.createResponse(tip));
        return true;
    }
}
